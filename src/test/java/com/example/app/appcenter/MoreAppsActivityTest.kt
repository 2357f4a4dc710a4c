/*
 * Robolectric tests of the app centre screen against a catalogue served by MoreAppsRig, with the
 * network state set through network(). They cover how the home screen opens it, and the tabs and
 * links built from the reply. They also cover share and back, the unknown-package, failed and
 * single-page states, and going offline, where a kept earlier reply is still shown.
 */
package com.example.app.appcenter

import android.content.Intent
import android.graphics.Color
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.home.banner.HomeBannerFragment
import app.overlay.CursorOverlay
import com.example.app.R
import com.example.app.appcenter.MoreAppsRig.NOTES_LINK
import com.example.app.appcenter.MoreAppsRig.PAD_LINK
import com.example.app.appcenter.MoreAppsRig.PKG
import com.example.app.appcenter.MoreAppsRig.app
import com.example.app.appcenter.MoreAppsRig.network
import com.example.app.appcenter.MoreAppsRig.next
import com.example.app.appcenter.MoreAppsRig.waitUntil
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ReachabilityCursorApplicationClass
import com.telririx.cursor.computer.mouse.pointer.phone.hand.activity.MainHomeActivity
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share
import fragment.CategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.telririx.cursor.computer.mouse.pointer.phone.hand.enableAccessibilityService

@RunWith(RobolectricTestRunner::class)
class MoreAppsActivityTest {
    /**
     * Each test starts online with the catalogue served. Calling network() with no capability is
     * how a test goes offline.
     */
    @Before
    fun online() {
        MoreAppsRig.serve()
        network(NET_CAPABILITY_VALIDATED)
    }

    /**
     * Starts the centre with only a package and a share message as extras, and runs it through
     * setup to resumed.
     */
    private fun open(pkg: String): MoreAppsActivity {
        val intent = Intent(app, MoreAppsActivity::class.java).putExtra("app_package_name", pkg).putExtra("share_msg", "try it")
        return Robolectric.buildActivity(MoreAppsActivity::class.java, intent).setup().get()
    }

    /**
     * Loading has ended, whether it succeeded or failed, once the progress layout is gone. The
     * later asserts need that.
     */
    private fun loaded(activity: MoreAppsActivity) = activity.apply {
        waitUntil { mBinding.layoutProgress.layoutProgressbar.visibility == View.GONE }
    }

    @Test
    fun homeMoreAppsButtonOpensTheCentreWithItsExtras() {
        ShadowSettings.setCanDrawOverlays(true)
        enableAccessibilityService(app)
        // Zeroing the last home click time and moving the clock a second ahead lets this click go
        // through.
        ReachabilityCursorApplicationClass.lastHomeClickTime = 0
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        try {
            Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
                .findViewById<View>(R.id.ivMoreApp).performClick()
        } finally {
            // Destroying the overlay in finally keeps its windows out of later tests, even when
            // the click throws.
            CursorOverlay.getInstance().destroy()
        }
        val intent = next()!!
        assertEquals(MoreAppsActivity::class.java.name, intent.component!!.className)
        assertEquals(PKG, intent.getStringExtra("app_package_name"))
        assertEquals(Share.shareMsg, intent.getStringExtra("share_msg"))
        // The colour extras are strings. The theme colour parses to the primary colour, and the
        // text colour is opaque white.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), Color.parseColor(intent.getStringExtra("theme_color")))
        assertEquals("#FFFFFFFF", intent.getStringExtra("text_color"))
        assertEquals(R.drawable.share, intent.getIntExtra("share_icon", 0))
        assertEquals(R.drawable.ic_back, intent.getIntExtra("back_icon", 0))
    }

    @Test
    fun onlineShowsHomeAndCategoryTabsAndTheirLinksOpen() {
        val activity = loaded(open(PKG))
        val tabs = activity.mBinding.maTabs
        assertEquals(View.VISIBLE, tabs.visibility)
        // The first tab is the home page, and each further tab is a category from the reply, in
        // order.
        assertEquals(listOf("HOME", "Tools", "Productivity"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val fragments = { activity.supportFragmentManager.fragments }
        // The test waits until all three pages have views before reading their bindings.
        waitUntil { fragments().count { it.view != null && (it is HomeBannerFragment || it is CategoryFragment) } == 3 }
        val home = fragments().filterIsInstance<HomeBannerFragment>().single().mBinding
        assertEquals(listOf("Top Picks", "New Apps"), (home.appList.adapter as adapter.AppsAdapter).items.map { it.name })
        // Download opens the link of the slider page on show: page 0 gives PAD_LINK and page 1
        // gives NOTES_LINK.
        home.sliderCardView.downloadLayout.performClick()
        assertEquals(PAD_LINK, next()!!.dataString)
        (home.sliderCardView.imageSlider.getChildAt(0) as ViewPager).currentItem = 1
        home.sliderCardView.downloadLayout.performClick()
        assertEquals(NOTES_LINK, next()!!.dataString)
        // Tapping the first app of the first category opens its link.
        val list = fragments().filterIsInstance<CategoryFragment>().first().mBinding.rvCategoryApps
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(PAD_LINK, next()!!.dataString)
    }

    @Test
    fun homeWithoutBannersOpensNothingOnDownload() {
        val activity = loaded(open("com.example.nobanner"))
        val fragments = { activity.supportFragmentManager.fragments.filterIsInstance<HomeBannerFragment>() }
        waitUntil { fragments().any { it.view != null } }
        fragments().single().mBinding.sliderCardView.downloadLayout.performClick()
        assertEquals(null, next())
    }

    @Test
    fun shareSharesTheMessageAndBackCloses() {
        val activity = loaded(open(PKG))
        activity.mBinding.maIvShare.performClick()
        val chooser = next()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share message comes back as EXTRA_TEXT inside the intent the chooser wraps.
        assertEquals("try it", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        activity.mBinding.maIvBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownPackageFailedFetchAndSinglePageStates() {
        // Three replies in turn. An unknown package shows the no-package text without tabs, an
        // empty package shows the went-wrong layout, and a one-page reply hides the tabs.
        val unknown = loaded(open("com.example.unknown")).mBinding
        assertEquals(View.VISIBLE, unknown.tvNoPackage.visibility)
        assertEquals(View.GONE, unknown.maTabs.visibility)
        val failed = loaded(open("")).mBinding
        assertEquals(View.VISIBLE, failed.layoutWentWrong.layoutWentWrong.visibility)
        val single = loaded(open("com.example.single")).mBinding
        assertEquals(1, single.maViewPager.adapter!!.count)
        assertEquals(View.GONE, single.maTabs.visibility)
    }

    @Test
    fun offlineShowsNoInternetRetryToastsThenReloadsAndTheKeptReplyIsShownOffline() {
        network()
        val activity = loaded(open(PKG))
        val noInternet = activity.mBinding.layoutNoInternet
        assertEquals(View.VISIBLE, noInternet.layoutClNoInternet.visibility)
        // Retry while still offline only toasts the check-internet message.
        noInternet.tvNoInternetRetry.performClick()
        assertEquals(app.getString(R.string.mah_label_check_internet), ShadowToast.getTextOfLatestToast())
        network(NET_CAPABILITY_VALIDATED)
        // Back online, retry reloads: the no-internet layout hides and the tabs show.
        noInternet.tvNoInternetRetry.performClick()
        loaded(activity)
        assertEquals(View.GONE, noInternet.layoutClNoInternet.visibility)
        assertEquals(View.VISIBLE, activity.mBinding.maTabs.visibility)
        // Offline again, a new screen shows the kept reply with all three pages instead of the
        // no-internet layout.
        network()
        val kept = loaded(open(PKG)).mBinding
        assertEquals(View.GONE, kept.layoutNoInternet.layoutClNoInternet.visibility)
        assertEquals(3, kept.maViewPager.adapter!!.count)
    }
}
