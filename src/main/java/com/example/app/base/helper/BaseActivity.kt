package com.example.app.base.helper

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

abstract class BaseActivity : AppCompatActivity(), CoroutineScope,
    View.OnClickListener {

    var job: Job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    @Suppress("PropertyName")
    val TAG: String = javaClass.simpleName

    abstract fun getLayoutId(): Int?

    abstract fun getActivity(): FragmentActivity

    val mActivity: FragmentActivity
        get() = getActivity()

    private val resultLauncher: ActivityResultLauncher<Intent>

    init {
        // Registered in init because result launchers must be registered before the activity is
        // started; the callback passes the request code given to launchActivityForResult.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            handleActivityResult(
                requestCode,
                result.resultCode,
                result.data
            )
        }
    }

    open fun setClickListeners(vararg fViews: View) {
        for (v in fViews) {
            v.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {}

    private var requestCode = 0

    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /** Starts [intent]; its result comes back to handleActivityResult with [requestCode]. */
    fun launchActivityForResult(intent: Intent, requestCode: Int) {
        this.requestCode = requestCode
        resultLauncher.launch(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onPreCreate()
        // Passes null instead of savedInstanceState, so saved state is not handed to the
        // superclass on recreation.
        super.onCreate(null)

        // inflate layout only if id is available
        getLayoutId()?.let { setContentView(it) }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initLayout()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        initLayout()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onResume() {
        super.onResume()
        // Swaps in a fresh SupervisorJob only once the current one was cancelled, so coroutines
        // started before the resume stay under the job that onDestroy cancels.
        if (job.isCancelled) resetJob()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    fun resetJob() {
        job = SupervisorJob()
    }

    /**
     * Runs on every setContentView call, so the hooks and the network check repeat if the content
     * view is set more than once.
     */
    fun initLayout() {
        onPrepare()
        checkNetwork()
        onLoadData()
        onLayoutReady()
    }

    /**
     * Callback for activity before layout creation
     */
    open fun onPreCreate() {}

    /**
     * Called right after the content view is set, before the network check
     */

    open fun onPrepare() {}

    /**
     * Loads activity data, called after the network check
     */
    open fun onLoadData() {}

    /**
     * Callback for activity after layout creation
     */
    open fun onLayoutReady() {

    }

    /**
     * Callback when network connection is available
     */
    open fun onConnected() {}

    fun checkNetwork() {
        val connectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var isNetworkAvailable = false
        // getNetworkCapabilities and activeNetwork need API 23; older releases fall back to the
        // deprecated NetworkInfo check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Counts the network as available only when it is validated, not merely connected; a
            // null active network or capabilities leaves the flag false.
            val isValidated = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
            isValidated?.let { isNetworkAvailable = it }
        } else {
            @Suppress("DEPRECATION")
            try {
                // Any exception from the legacy lookup is swallowed and treated as no network.
                connectivityManager.activeNetworkInfo?.apply {
                    isNetworkAvailable = isConnected && isAvailable
                }
            } catch (e: java.lang.Exception) {
            }
        }
        // onConnected fires only when a network is found; nothing is called when offline.
        if (isNetworkAvailable) {
            onConnected()
        }
    }
}
