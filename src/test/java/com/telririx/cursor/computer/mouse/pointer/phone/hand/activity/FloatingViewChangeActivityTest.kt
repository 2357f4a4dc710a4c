/*
 * Exercises FloatingViewChangeActivity in the two modes chosen by the "Where" extra. The cursor
 * picker saves CursorImagePosition. The pad picker saves a colour from a dialog or a gallery image
 * path, together with CursorPadImagePosition. Changes are kept only when the user leaves through
 * the save dialog, and a live CursorOverlay must then show them. Overlay views are found among the
 * windows held by the shadow window manager. The share, rate and gift controls are checked as
 * well.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.overlay.CursorOverlay
import com.airbnb.lottie.LottieAnimationView
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ReachabilityCursorApplicationClass
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import prefs.PrefsHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingViewChangeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The two permissions the gallery asks for, in the order it requests them.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The debounce clock is process-wide; a new process starts it at 0. */
    @Before
    fun setUp() {
        ReachabilityCursorApplicationClass.clickTimer.lastClickTime = 0
    }

    /**
     * The overlay is a singleton that outlives a test, so it is destroyed to keep its window out
     * of the next test.
     */
    @After
    fun tearDown() = CursorOverlay.getInstance().destroy()

    private fun launch(where: String): ActivityController<FloatingViewChangeActivity> =
        Robolectric.buildActivity(
            FloatingViewChangeActivity::class.java,
            Intent(app, FloatingViewChangeActivity::class.java).putExtra("Where", where)
        ).setup()

    /** Taps as the user would, past the screen's 800 ms debounce. */
    private fun tap(view: View) {
        // Advancing the main looper one second clears the debounce. Idling after the click runs
        // any work the click posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Needs a laid-out RecyclerView; for a position not yet bound the holder is null and !!
     * throws.
     */
    private fun item(activity: Activity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.rvCursorData).findViewHolderForAdapterPosition(position)!!.itemView

    private fun isSelected(activity: Activity, position: Int) =
        item(activity, position).findViewById<View>(R.id.ivBGSelected).visibility == View.VISIBLE

    /**
     * Reads only the most recent dialog, so call it right after the dialog that owns the button is
     * shown.
     */
    private fun dialogButton(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    private fun showOverlay() {
        ShadowSettings.setCanDrawOverlays(true)
        CursorOverlay.getInstance().create(app)
    }

    private fun <T : View> overlayView(id: Int): T {
        val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Searches every view added to the window manager, the overlay included, and returns the
        // first match. firstNotNullOf throws if no window has the id.
        return (shadowOf(wm) as ShadowWindowManagerImpl).views.firstNotNullOf { it.findViewById<T>(id) }
    }

    @Test
    fun cursorPickerSavesTheNewCursorAndTheOverlayShowsIt() {
        // Position 2 is saved before launch, so the picker must open with that row selected.
        PrefsHelper.putInt(app, "CursorImagePosition", 2)
        showOverlay()
        val activity = launch("CursorImageActivity").get()
        assertEquals(16, activity.findViewById<RecyclerView>(R.id.rvCursorData).adapter!!.itemCount)
        assertTrue(isSelected(activity, 2))
        assertFalse(isSelected(activity, 0))

        tap(item(activity, 3))
        assertTrue(isSelected(activity, 3))
        assertFalse(isSelected(activity, 2))
        // Back after a change shows the save dialog instead of finishing.
        tap(activity.findViewById(R.id.ivBack))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        tap(dialogButton(R.id.ivSave))

        assertEquals(3, PrefsHelper.getInt(app, "CursorImagePosition"))
        assertTrue(activity.isFinishing)
        val cursor = overlayView<ImageView>(R.id.ivCursor).drawable
        // Saved position 3 appears in the overlay as ic_selected_cursor_4.
        assertEquals(R.drawable.ic_selected_cursor_4, shadowOf(cursor).createdFromResId)
    }

    @Test
    fun cursorPickerCancelKeepsTheSavedCursorAndBackWithoutChangeLeaves() {
        PrefsHelper.putInt(app, "CursorImagePosition", 2)
        val activity = launch("CursorImageActivity").get()
        tap(item(activity, 5))
        tap(activity.findViewById(R.id.ivBack))
        // Cancel in the save dialog still finishes the screen but leaves the stored position 2 in
        // place.
        tap(dialogButton(R.id.ivCancel))
        assertTrue(activity.isFinishing)
        assertEquals(2, PrefsHelper.getInt(app, "CursorImagePosition"))

        val unchanged = launch("CursorImageActivity").get()
        tap(unchanged.findViewById(R.id.ivBack))
        assertTrue(unchanged.isFinishing)
        // ShadowDialog still returns the dialog dismissed above, so "not showing" means back
        // opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun padPickerColourBecomesThePadColour() {
        showOverlay()
        val activity = launch("CursorPadImageActivity").get()
        // Item 0 opens a colour dialog. The recursive walk collects its SeekBars in view order,
        // and the test takes bars[0] as hue and bars[1] as saturation.
        tap(item(activity, 0))
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val bars = ArrayList<SeekBar>()
        fun collect(v: View) { if (v is SeekBar) bars.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(picker.window!!.decorView)
        bars[0].progress = 0 // hue: red
        bars[1].progress = 100 // full saturation, starting from the default white
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE))

        tap(activity.findViewById(R.id.ivBack))
        tap(dialogButton(R.id.ivSave))
        // Hue 0 at full saturation, starting from white, gives Color.RED. It is saved as
        // SelectedColor with pad position 0 and painted as the overlay pad's background.
        assertEquals(Color.RED, PrefsHelper.getInt(app, "SelectedColor", -1))
        assertEquals(0, PrefsHelper.getInt(app, "CursorPadImagePosition", -1))
        assertEquals(Color.RED, (overlayView<ImageView>(R.id.ivChangePad).background as ColorDrawable).color)
    }

    @Test
    fun padPickerGalleryKeepsThePickedPathOrToastsOnAnEmptyOne() {
        // The storage permissions are granted, so item 1 goes straight to the picker. The provider
        // registered under pickers.test answers queries on the returned content URI.
        shadowOf(app).grantPermissions(*storage)
        Robolectric.setupContentProvider(ImagesProvider::class.java, "pickers.test")
        val picked = Intent().setData(Uri.parse("content://pickers.test/images/7"))

        // An empty path from the provider is refused with a toast, and no path is kept.
        ImagesProvider.path = ""
        val corrupted = launch("CursorPadImageActivity").get()
        tap(item(corrupted, 1))
        val request = shadowOf(corrupted).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        // Request code 101 belongs to the gallery picker; 102, in the next test, belongs to the
        // permission request.
        assertEquals(101, request.requestCode)
        shadowOf(corrupted).receiveResult(request.intent, Activity.RESULT_OK, picked)
        assertEquals("Corrupted Image Not Allowed", ShadowToast.getTextOfLatestToast())
        corrupted.onBackPressed() // item 1 without a new path counts as no change
        assertTrue(corrupted.isFinishing)

        ImagesProvider.path = "/sdcard/Pictures/cat.png"
        val activity = launch("CursorPadImageActivity").get()
        tap(item(activity, 1))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        tap(activity.findViewById(R.id.ivBack))
        tap(dialogButton(R.id.ivSave))
        assertEquals(1, PrefsHelper.getInt(app, "CursorPadImagePosition"))
        assertEquals("/sdcard/Pictures/cat.png", PrefsHelper.getString(app, "SelectedImagePath", ""))
        // The image save stores -1 as SelectedColor; the default of 0 used here tells a stored -1
        // apart from a missing key.
        assertEquals(-1, PrefsHelper.getInt(app, "SelectedColor", 0))
    }

    @Test
    fun galleryAsksForStoragePermissionsFirstAndToastsARefusal() {
        val activity = launch("CursorPadImageActivity").get()
        // Without the storage grant, tapping item 1 requests permissions with code 102 instead of
        // opening the picker.
        tap(item(activity, 1))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(102, asked.requestCode)
        assertEquals(storage.toList(), asked.requestedPermissions.toList())
        assertEquals(102, shadowOf(activity).nextStartedActivityForResult.requestCode) // the system's permission screen
        assertNull(shadowOf(activity).nextStartedActivityForResult) // and no picker

        // The result is delivered directly, as the system screen would deliver it; a denial of
        // both permissions ends in the permission_denied_message toast.
        activity.onRequestPermissionsResult(102, storage, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.permission_denied_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun padPickerBackLeavesWithoutChangeAndConfirmsAPresetChange() {
        val unchanged = launch("CursorPadImageActivity").get()
        unchanged.onBackPressed()
        assertTrue(unchanged.isFinishing)

        val activity = launch("CursorPadImageActivity").get()
        tap(item(activity, 4))
        // After preset 4 is picked, back keeps the activity open and shows the save dialog.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun rateButtonOpensTheStorePage() {
        // With is_ads_removed set, the pad picker hides the share button, while the rate button
        // still opens this package's store page.
        PrefsHelper.putBoolean(app, "is_ads_removed", true)
        val activity = launch("CursorPadImageActivity").get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivShareApp).visibility)
        tap(activity.findViewById(R.id.ivRateApp))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("market://details?id=${app.packageName}", opened.dataString)
    }

    @Test
    fun shareButtonOpensTheChooserAndComesBackEnabledWithTheGiftHidden() {
        PrefsHelper.putBoolean(app, "is_ads_removed", true)
        val controller = launch("CursorImageActivity")
        val activity = controller.get()
        val share = activity.findViewById<View>(R.id.ivShareApp)
        // The tap starts a chooser that wraps an ACTION_SEND intent, and the share button stays
        // disabled while the screen is away.
        tap(share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        assertFalse(share.isEnabled)

        // Pausing and resuming re-enables share, and with ads removed the gift row is hidden.
        controller.pause().resume()
        assertTrue(share.isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llGift).visibility)
    }

    @Test
    fun giftPlaysWithAdsShownAndOnline() {
        val activity = launch("CursorImageActivity").get()
        // With is_ads_removed unset, the gift row is visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llGift).visibility)
        // Robolectric plays an endless animation through once, so played means loaded and moved on.
        for (id in intArrayOf(R.id.main_la_gift, R.id.main_la_gift_blast)) {
            val lottie = activity.findViewById<LottieAnimationView>(id)
            assertTrue(lottie.composition != null && lottie.progress > 0f)
        }
    }

    /** A media provider answering the DATA column with the path a test sets. */
    class ImagesProvider : ContentProvider() {
        /**
         * Read on every query, so a test can change it between launches.
         */
        companion object { var path: String? = null }

        /**
         * Ignores the URI and all query arguments and returns one row whose single DATA column
         * holds path.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
