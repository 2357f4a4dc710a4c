/*
 * Drives TopsMoreAppsView in a Robolectric activity against the served catalogue. It checks the
 * title styled from attributes, the four-column grid and a tap that opens a store link, the
 * no-package and went-wrong panels, and the offline panel with its fallback to a saved reply.
 * online() prepares every test, view() builds the widget, and loaded() waits until the progress
 * layout is gone before a result view is read.
 */
package com.example.app.appcenter.widgets

import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.app.R
import com.example.app.appcenter.MoreAppsRig
import com.example.app.appcenter.MoreAppsRig.PAD_LINK
import com.example.app.appcenter.MoreAppsRig.PKG
import com.example.app.appcenter.MoreAppsRig.app
import com.example.app.appcenter.MoreAppsRig.network
import com.example.app.appcenter.MoreAppsRig.next
import com.example.app.appcenter.MoreAppsRig.waitUntil
import com.example.app.appcenter.model.MoreAppMainModel
import com.example.app.appcenter.model.SubCategory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import requests.IntHolder
import utils.ModelStore

@RunWith(RobolectricTestRunner::class)
class TopsMoreAppsViewTest {
    /**
     * Runs before each test, so every view starts with the server up and an active network that
     * offers internet; the offline test overrides this by calling network() with no capabilities.
     */
    @Before
    fun online() {
        MoreAppsRig.serve()
        network(NET_CAPABILITY_INTERNET)
    }

    /**
     * Builds the view from an attribute set as if inflated from XML. It is then set as the content
     * of a fresh activity, so it is attached and can lay out its grid.
     */
    private fun view(pkg: String): TopsMoreAppsView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.app_package_name, pkg)
            .addAttribute(R.attr.title_text, "Our apps")
            .addAttribute(R.attr.theme_color, "#FF2E7D32")
            .addAttribute(R.attr.text_gravity, "left")
            .build()
        return TopsMoreAppsView(activity, attrs).also { activity.setContentView(it) }
    }

    /**
     * The progress layout going to GONE marks the end of loading whatever the outcome, so success,
     * error and offline panels can all be reached through this.
     */
    private fun <T : View> TopsMoreAppsView.loaded(id: Int): T {
        waitUntil { findViewById<View>(R.id.layout_progress).visibility == View.GONE }
        return findViewById(id)
    }

    @Test
    fun showsTheCatalogueInAFourColumnGridAndATapOpensTheApp() {
        val view = view(PKG)
        val grid = view.loaded<RecyclerView>(R.id.ma_rv_more_apps)
        val title = view.findViewById<TextView>(R.id.tv_more_apps)
        assertEquals("Our apps", title.text.toString())
        assertEquals(Gravity.CENTER_VERTICAL or Gravity.LEFT, title.gravity)
        // The theme_color attribute #FF2E7D32 is expected in IntHolder.value as a signed int,
        // hence the Long literal converted with toInt.
        assertEquals(0xFF2E7D32.toInt(), IntHolder.value)
        assertEquals(View.VISIBLE, grid.visibility)
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(5, grid.adapter!!.itemCount)
        // A view holder exists only after the RecyclerView has laid out, so the test waits for
        // position 0 before clicking it.
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(PAD_LINK, next()!!.dataString)
    }

    @Test
    fun unknownPackageAndFailedFetchStates() {
        assertEquals(View.VISIBLE, view("com.example.unknown").loaded<View>(R.id.tv_no_package).visibility)
        // An empty package name ends in the went-wrong panel, not the no-package panel shown for
        // an unrecognised name.
        assertEquals(View.VISIBLE, view("").loaded<View>(R.id.layout_went_wrong).visibility)
    }

    @Test
    fun offlineShowsNoInternetRetryToastsAndTheKeptReplyIsShown() {
        network()
        val offline = view(PKG)
        assertEquals(View.VISIBLE, offline.loaded<View>(R.id.layout_no_internet).visibility)
        offline.findViewById<View>(R.id.tv_no_internet_retry).performClick()
        assertEquals(app.getString(R.string.mah_label_check_internet), ShadowToast.getTextOfLatestToast())
        // With a successful one-item reply saved through ModelStore and the network still offline,
        // a new view shows that single item instead of the no-internet panel.
        ModelStore.save(app, MoreAppMainModel(isSuccess = true, data = arrayListOf(SubCategory("Pad"))))
        assertEquals(1, view(PKG).loaded<RecyclerView>(R.id.ma_rv_more_apps).adapter!!.itemCount)
    }
}
