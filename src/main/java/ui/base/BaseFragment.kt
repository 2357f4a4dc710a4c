/*
 * Base fragment that inflates a layout chosen by the subclass and runs setup hooks in a fixed
 * order once the view exists. On each resume it checks connectivity and calls onNetworkAvailable
 * only when the device reports a usable network. It owns one activity-result launcher whose
 * results go to onResultReceived along with the stored requestCode. It also acts as the click
 * listener for any views passed to setOnClickListeners.
 */
package ui.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts

abstract class BaseFragment : Fragment(), View.OnClickListener {

    private var requestCode: Int = 0

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * fragment is created, which the result API requires.
     */
    private val activityResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onResultReceived(requestCode, result.resultCode, result.data)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null layout id leaves the fragment with no view.
        val layoutId = getLayoutId() ?: return null
        return inflater.inflate(layoutId, container, false)
    }

    override fun onResume() {
        super.onResume()

        checkNetworkConnection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, null)

        // Views are set up first, then data, then listeners, so data loading can use the views and
        // listeners attach after both.
        initViews()
        initData()
        initListeners()
    }

    abstract fun getLayoutId(): Int?

    fun getFragmentActivity(): FragmentActivity = requireActivity()

    open fun initViews() {}

    open fun initData() {}

    open fun initListeners() {}

    open fun onResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onNetworkAvailable() {}

    fun checkNetworkConnection() {
        val connectivityManager =
            getFragmentActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        //Actual checking of network connection calculation
        val netWorkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above a network counts only if its capabilities report VALIDATED; no
            // active network yields null capabilities and so false.
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ?: false
        } else {
            try {
                // Older devices fall back to NetworkInfo, and any exception while querying it
                // counts as no network.
                val activeNetwork = connectivityManager.activeNetworkInfo
                activeNetwork?.isConnected == true && activeNetwork.isAvailable
            } catch (e: Exception) {
                false
            }
        }

        // When offline nothing is called, so subclasses get no callback for that case.
        if (netWorkAvailable)
            onNetworkAvailable()
    }

    /**
     * Each view gets this fragment as its listener, so taps arrive in onClick for subclasses to
     * handle.
     */
    open fun setOnClickListeners(vararg fViews: View) {
        fViews.forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        //override in subclasses
    }

}
