/*
 * Shows a tabbed catalogue of apps for a package name passed in the launching intent, styled by
 * colour and icon extras from the same intent. onPreCreate tints the status bar, and onPrepare
 * stores the package name and colours and tints the views. onLoadData then chooses between a
 * network fetch, the last response saved in ModelStore, or the no-internet panel. A fetch result
 * reaches the activity through FetchCallback: success caches the model and builds one page per
 * category plus an optional home page, failure shows the error panel. The retry buttons rerun the
 * connectivity check and onLoadData, and onDestroy cancels the job handed to the fetch.
 */
package com.example.app.appcenter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.example.app.R
import com.example.app.appcenter.model.MoreAppMainModel
import com.example.app.appcenter.newAPI.APICallEnqueue
import com.example.app.base.helper.BaseBindingActivity
import com.google.android.material.tabs.TabLayout
import adapter.AppAdapter
import databinding.ActivityMoreAppsBinding
import fragment.CategoryFragment
import app.home.banner.HomeBannerFragment
import utils.ContextUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import listener.FetchListener
import pager.TabPagerAdapter
import requests.IntHolder
import utils.AppShare
import utils.ModelStore
import utils.Toaster

class MoreAppsActivity : BaseBindingActivity<ActivityMoreAppsBinding>() {

    /**
     * Set only in handleFetchSuccess. Its two callbacks route to shareApp and finish.
     */
    private var adapter: AppAdapter? = null


    override fun getActivity(): AppCompatActivity = this

    override fun onPreCreate() {
        super.onPreCreate()
        changeStatusBarColor()
    }

    /**
     * Uses the "theme_color" extra, the same one onPrepare reads for the loader colour, so the
     * status bar matches the rest of the screen.
     */
    private fun changeStatusBarColor() {
        val window: Window = this@MoreAppsActivity.window
        // Without this flag the window does not draw the status bar background, and the colour set
        // below has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // If the extra is missing or is not a format Color.parseColor accepts, parseColor throws
        // and the app's primary colour is used instead.
        val statusBarColor = try {
            Color.parseColor(intent.getStringExtra("theme_color"))
        } catch (e: Exception) {
            Log.e(TAG, "changeStatusBarColor: ThemeColor: $e")
            ContextCompat.getColor(mActivity, R.color.colorPrimary)
        }
        window.statusBarColor = statusBarColor
    }

    override fun onPrepare() {
        super.onPrepare()
        // When the extra is absent, AppShare keeps the package name it already holds.
        AppShare.setPackageName(
            this@MoreAppsActivity.intent.getStringExtra("app_package_name") ?: AppShare.getPackageName()
        )

        Log.e(TAG, "initView: PKG_NAME::" + AppShare.getPackageName())

        // An id of 0 means the extra was not supplied, so the icon from the layout stays.
        val shareIcon = this@MoreAppsActivity.intent.getIntExtra("share_icon", 0)
        if (shareIcon != 0) mBinding.maIvShare.setImageDrawable(ContextUtils.getDrawableRes(mActivity, shareIcon))

        val backIcon = this@MoreAppsActivity.intent.getIntExtra("back_icon", 0)
        if (backIcon != 0) mBinding.maIvBack.setImageDrawable(ContextUtils.getDrawableRes(mActivity, backIcon))

        val loaderColor = try {
            Color.parseColor(intent.getStringExtra("theme_color"))
        } catch (e: Exception) {
            Log.e(TAG, "initView: ThemeColor: $e")
            ContextCompat.getColor(mActivity, R.color.colorPrimary)
        }
        // Stored in IntHolder.value, which is read back below for the background, tabs, spinner
        // and both retry buttons.
        IntHolder.value = loaderColor

        // Defaults to white when "text_color" is missing or unparseable.
        val textColor = try {
            Color.parseColor(intent.getStringExtra("text_color"))
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "initView: TextColor: $e")
            ContextCompat.getColor(mActivity, android.R.color.white)
        }
        IntHolder.sink(textColor)

        val color = IntHolder.value
        // All the tinting below is skipped when the stored value is null.
        if (color != null) {
            mBinding.mainContainer.setBackgroundColor(color)

            mBinding.maTabs.setBackgroundColor(color)
            // SRC_IN keeps the spinner's shape and replaces its pixels with the theme colour.
            mBinding.layoutProgress.layoutProgressbar.indeterminateDrawable.colorFilter =
                PorterDuffColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )

            mBinding.layoutNoInternet.tvNoInternetRetry.background = ContextUtils.getDrawableRes(
                mActivity,
                R.drawable.shape_category_selected
            )?.let {
                val value = IntHolder.value
                if (value != null) {
                    // The drawable is wrapped before setTint so the tint also takes effect on
                    // platform versions without native drawable tinting.
                    val drawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(drawable, value)
                    drawable
                } else {
                    it
                }
            }

            mBinding.layoutWentWrong.tvWentWrongRetry.background = ContextUtils.getDrawableRes(
                mActivity,
                R.drawable.shape_category_selected
            )?.let {
                val value = IntHolder.value
                if (value != null) {
                    val drawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(drawable, value)
                    drawable
                } else {
                    it
                }
            }
        }
    }

    /**
     * Resets the screen to the loading state before deciding where the data comes from. The retry
     * buttons call this method again.
     */
    override fun onLoadData() {
        super.onLoadData()
        if (mBinding.layoutNoInternet.layoutClNoInternet.visibility != View.GONE) {
            mBinding.layoutNoInternet.layoutClNoInternet.visibility = View.GONE
        }

        if (mBinding.layoutWentWrong.layoutWentWrong.visibility != View.GONE) {
            mBinding.layoutWentWrong.layoutWentWrong.visibility = View.GONE
        }

        if (mBinding.layoutProgress.layoutProgressbar.visibility != View.VISIBLE) {
            mBinding.layoutProgress.layoutProgressbar.visibility = View.VISIBLE
        }

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From API 23 a network counts only when the system has validated internet access on it.
        // Older versions fall back to NetworkInfo, and any exception there counts as offline.
        val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        } else {
            try {
                val networkInfo = connectivityManager.activeNetworkInfo
                networkInfo?.isConnected == true && networkInfo.isAvailable
            } catch (_: Exception) {
                false
            }
        }

        if (isConnected) {
            // The activity's job is passed to the fetch so onDestroy can cancel it. The result
            // comes back through FetchCallback.
            MainScope().launch(coroutineContext) {
                APICallEnqueue.fetchMoreApps(mActivity, job, FetchCallback(this@MoreAppsActivity))
            }


        } else if (ModelStore.load(this@MoreAppsActivity) != null) {
            // Offline with a saved model: the cached response is shown as if it had just been
            // fetched, and handleFetchSuccess saves it again.
            handleFetchSuccess(ModelStore.load(this@MoreAppsActivity)!!)
        } else {
            showNoInternet()
        }

    }

    /**
     * Shows only the no-internet panel and hides the error panel and spinner.
     */
    private fun showNoInternet() {
        Log.i(TAG, ContextUtils.getStringRes(this@MoreAppsActivity, R.string.mah_label_offline))
        MainScope().launch(coroutineContext) {
            if (mBinding.layoutNoInternet.layoutClNoInternet.visibility != View.VISIBLE) {
                mBinding.layoutNoInternet.layoutClNoInternet.visibility = View.VISIBLE
            }

            if (mBinding.layoutWentWrong.layoutWentWrong.visibility != View.GONE) {
                mBinding.layoutWentWrong.layoutWentWrong.visibility = View.GONE
            }

            if (mBinding.layoutProgress.layoutProgressbar.visibility != View.GONE) {
                mBinding.layoutProgress.layoutProgressbar.visibility = View.GONE
            }
        }
    }

    /**
     * Mirrors showNoInternet but shows the went-wrong panel instead.
     */
    private fun showFetchError() {
        MainScope().launch(coroutineContext) {
            if (mBinding.layoutNoInternet.layoutClNoInternet.visibility != View.GONE) {
                mBinding.layoutNoInternet.layoutClNoInternet.visibility = View.GONE
            }

            if (mBinding.layoutWentWrong.layoutWentWrong.visibility != View.VISIBLE) {
                mBinding.layoutWentWrong.layoutWentWrong.visibility = View.VISIBLE
            }

            if (mBinding.layoutProgress.layoutProgressbar.visibility != View.GONE) {
                mBinding.layoutProgress.layoutProgressbar.visibility = View.GONE
            }
        }
    }

    /**
     * The response is saved before any view work. This means a response whose message says the
     * package does not exist is cached too, and it is replayed when the app is offline.
     */
    private fun handleFetchSuccess(response: MoreAppMainModel) {
        ModelStore.save(this@MoreAppsActivity, response)
        MainScope().launch(coroutineContext) {
            Log.e(TAG, ContextUtils.getStringRes(this@MoreAppsActivity, R.string.mah_label_success))
            if (mBinding.layoutNoInternet.layoutClNoInternet.visibility != View.GONE) {
                mBinding.layoutNoInternet.layoutClNoInternet.visibility = View.GONE
            }

            if (mBinding.layoutWentWrong.layoutWentWrong.visibility != View.GONE) {
                mBinding.layoutWentWrong.layoutWentWrong.visibility = View.GONE
            }

            if (mBinding.layoutProgress.layoutProgressbar.visibility != View.GONE) {
                mBinding.layoutProgress.layoutProgressbar.visibility = View.GONE
            }

            if (mBinding.tvNoPackage.visibility != View.GONE) {
                mBinding.tvNoPackage.visibility = View.GONE
            }

            // The message is compared with a string resource. On a match only tvNoPackage is
            // shown, and no pages or tabs are built.
            if (response.message == ContextUtils.getStringRes(
                    this@MoreAppsActivity,
                    R.string.mah_pkg_not_exist
                )
            ) {
                if (mBinding.tvNoPackage.visibility != View.VISIBLE) {
                    mBinding.tvNoPackage.visibility = View.VISIBLE
                }
            } else {
                // The first callback shares the app and the second closes the screen.
                adapter = AppAdapter(mActivity, response.data, {
                    shareApp()
                }, {
                    finish()
                })
                setupViewPager(response)
                mBinding.maTabs.setupWithViewPager(mBinding.maViewPager)
            }
        }
    }

    /**
     * Page order is the optional "HOME" page first, then one CategoryFragment per appCenter entry
     * in list order, each titled with its category name.
     */
    private fun setupViewPager(response: MoreAppMainModel) {
        val adapter = TabPagerAdapter(supportFragmentManager)
        Log.i(TAG, "setupViewPager: isHomeEnable::" + response.isHomeEnable)
        if (response.isHomeEnable) {
            adapter.addFragment(
                HomeBannerFragment.newInstance(response.home),
                "HOME"
            )
        }
        if (response.appCenter.isNotEmpty()) {
            for (category in response.appCenter) {
                adapter.addFragment(
                    CategoryFragment.newInstance(category.subCategory),
                    category.name
                )
            }
        }
        mBinding.maViewPager.adapter = adapter
        // Set to the category count plus one. For example, 3 categories give a limit of 4, whether
        // or not the home page was added.
        mBinding.maViewPager.offscreenPageLimit = response.appCenter.size + 1 //Home Tab

        // The tabs are hidden first and shown again only when there is more than one page. This
        // way a single page, such as home alone or one category, shows no tab strip.
        if (mBinding.maTabs.visibility != View.GONE) {
            mBinding.maTabs.visibility = View.GONE
        }
        if (adapter.count > 1) {
            if (mBinding.maTabs.visibility != View.VISIBLE) {
                mBinding.maTabs.visibility = View.VISIBLE
            }
        }
        // Worked example: home plus one category gives 2 pages, so the tabs are fixed. Home plus
        // three categories gives 4 pages, so the tabs scroll.
        mBinding.maTabs.tabMode = if (adapter.count > 2) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
    }

    override fun createBinding(): ActivityMoreAppsBinding = ActivityMoreAppsBinding.inflate(layoutInflater)

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Back, share and both retry buttons all route to onClick below.
        setClickListeners(mBinding.maIvBack, mBinding.maIvShare, mBinding.layoutNoInternet.tvNoInternetRetry,
            mBinding.layoutWentWrong.tvWentWrongRetry)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onClick(v: View) {
        // Every view except the back icon also goes through the base class onClick before the
        // handling below.
        if (v != mBinding.maIvBack) {
            super.onClick(v)
        }
        when (v) {
            mBinding.maIvBack -> finish()
            mBinding.maIvShare -> shareApp()
            // Both retry buttons reload only after a fresh connectivity check, done the same way
            // as in onLoadData. Otherwise they show a toast and the current panel stays.
            mBinding.layoutNoInternet.tvNoInternetRetry, mBinding.layoutWentWrong.tvWentWrongRetry -> {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network = connectivityManager.activeNetwork
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
                } else {
                    try {
                        val networkInfo = connectivityManager.activeNetworkInfo
                        networkInfo?.isConnected == true && networkInfo.isAvailable
                    } catch (_: Exception) {
                        false
                    }
                }

                if (isConnected) {
                    onLoadData()
                } else {
                    Toaster.showMessage(
                        mActivity, ContextUtils.getStringRes(
                            this@MoreAppsActivity, R.string.mah_label_check_internet
                        )
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the same job given to APICallEnqueue.fetchMoreApps, after the base teardown.
        job.cancel()
    }

    private fun shareApp() {
        // Does nothing when the launching intent has no "share_msg" extra. Otherwise the share
        // icon is disabled so repeated taps do not open several share sheets.
        intent.getStringExtra("share_msg")?.let { message ->
            mBinding.maIvShare.isEnabled = false
            AppShare.shareText(this@MoreAppsActivity, message)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the share icon when the user comes back, for example after the share sheet
        // closes.
        mBinding.maIvShare.isEnabled = true
    }

    /**
     * Holds a reference to the activity. Success goes to handleFetchSuccess and errors go to
     * showFetchError, and each is logged with the activity's tag first.
     */
    private class FetchCallback(private val activity: MoreAppsActivity) : FetchListener<MoreAppMainModel>{
        override fun onSuccess(fResponse: MoreAppMainModel) {
            Log.e(activity.TAG, "onSuccess: response::$fResponse")
            activity.handleFetchSuccess(fResponse)
        }

        override fun onError(error: String?) {
            Log.e(activity.TAG, "onError: $error")
            activity.showFetchError()
        }

    }
}
