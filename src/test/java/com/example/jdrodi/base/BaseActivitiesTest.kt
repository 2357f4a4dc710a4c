/*
 * Checks the plain BaseActivity and the view-binding BaseVBActivity through subclasses that record
 * each hook call. Setup must call the four init hooks in a fixed order, with onBindingCreated
 * first for the bound screen. Both bases must also drop a click that comes less than a second
 * after the last accepted one. The click test reads the private lastClickTime field by reflection
 * from each base class, so renaming that field breaks it.
 */
package com.example.jdrodi.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

class PlainScreen : BaseActivity() {
    val calls = mutableListOf<String>()
    override fun getActivity(): Activity = this
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(android.R.layout.simple_list_item_1)
    }
    override fun onPreInit() { calls += "onPreInit" }
    override fun onInitReady() { calls += "onInitReady" }
    override fun initViews() { calls += "initViews" }
    override fun initData() { calls += "initData" }
}

class FrameBinding(private val frame: FrameLayout) : ViewBinding {
    override fun getRoot(): View = frame
}

class BoundScreen : BaseVBActivity<FrameBinding>() {
    val calls = mutableListOf<String>()
    override fun getActivity(): Activity = this
    /**
     * Returns a binding over a fresh FrameLayout, so the bound screen needs no layout resource.
     */
    override fun getInflater(): (LayoutInflater) -> FrameBinding = { FrameBinding(FrameLayout(it.context)) }
    override fun onBindingCreated(savedInstanceState: Bundle?) { calls += "onBindingCreated" }
    override fun onPreInit() { calls += "onPreInit" }
    override fun onInitReady() { calls += "onInitReady" }
    override fun initViews() { calls += "initViews" }
    override fun initData() { calls += "initData" }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivitiesTest {

    private val hooks = listOf("onPreInit", "onInitReady", "initViews", "initData")

    @Test
    fun hooksRunInOrder() {
        assertEquals(hooks, Robolectric.buildActivity(PlainScreen::class.java).setup().get().calls)
        val bound = Robolectric.buildActivity(BoundScreen::class.java).setup().get()
        assertEquals(listOf("onBindingCreated") + hooks, bound.calls)
    }

    @Test
    fun tapsWithinASecondAreDropped() {
        listOf(BaseActivity::class.java to Robolectric.buildActivity(PlainScreen::class.java).setup().get(),
            BaseVBActivity::class.java to Robolectric.buildActivity(BoundScreen::class.java).setup().get()
        ).forEach { (base, screen) ->
            val last = base.getDeclaredField("lastClickTime").apply { isAccessible = true }
            val view = View(screen)
            // Moves the clock two seconds on, so the first click falls outside the one-second
            // window and is accepted.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
            (screen as View.OnClickListener).onClick(view)
            val accepted = last.getLong(screen)
            // At 600 ms after the accepted click the tap is dropped and lastClickTime stays put.
            // At 1200 ms the tap is accepted and lastClickTime moves on by exactly 1200, which
            // shows it stores the clock time of each accepted click.
            ShadowSystemClock.advanceBy(Duration.ofMillis(600))
            screen.onClick(view)
            assertEquals(accepted, last.getLong(screen))
            ShadowSystemClock.advanceBy(Duration.ofMillis(600))
            screen.onClick(view)
            assertEquals(accepted + 1200, last.getLong(screen))
        }
    }
}
