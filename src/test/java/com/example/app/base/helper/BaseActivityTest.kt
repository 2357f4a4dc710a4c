/*
 * Checks two BaseActivity duties through the minimal WorkScreen subclass. Coroutine work launched
 * from onLoadData must be cancelled when the activity is destroyed. A screen started with
 * launchActivityForResult must hand its result to handleActivityResult with the request code.
 * WorkScreen records each delivered result as a list of request code, result code and the data
 * intent's action.
 */
package com.example.app.base.helper

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class WorkScreen : BaseActivity() {
    lateinit var work: Job
    val results = mutableListOf<List<Any?>>()
    override fun getLayoutId(): Int = android.R.layout.simple_list_item_1
    override fun getActivity(): FragmentActivity = this
    override fun onLoadData() {
        // launch is called on the activity itself, so BaseActivity is a coroutine scope. The job
        // never completes on its own, so only cancellation of that scope can end it.
        work = launch { awaitCancellation() }
    }
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        results += listOf(requestCode, resultCode, data?.action)
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun workStartedWithTheLayoutEndsWhenTheScreenIsDestroyed() {
        val controller = Robolectric.buildActivity(WorkScreen::class.java).setup()
        val work = controller.get().work
        controller.pause().resume().destroy()
        assertTrue(work.isCancelled)
    }

    @Test
    fun aLaunchedScreensResultComesBackWithItsRequestCode() {
        val screen = Robolectric.buildActivity(WorkScreen::class.java).setup().get()
        screen.launchActivityForResult(Intent("pick"), 7)
        val started = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent("picked"))
        assertEquals(listOf(listOf(7, Activity.RESULT_OK, "picked")), screen.results)
    }
}
