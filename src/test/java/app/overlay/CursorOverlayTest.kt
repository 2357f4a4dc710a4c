/*
 * Robolectric tests of the cursor overlay's windows and images. Destroy and create tolerate being
 * repeated, and image positions 16 and -1 are ignored.
 */
package app.overlay

import android.widget.ImageView
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import overlay.*

@RunWith(RobolectricTestRunner::class)
class CursorOverlayTest {
    @After
    fun drop() = CursorOverlay.getInstance().destroy()

    // Returns the resource id that Robolectric records as the drawable's source.
    private fun drawableId(v: ImageView) = shadowOf(v.drawable).createdFromResId

    @Test
    fun destroyBeforeCreateAndASecondCreateDoNoHarm() {
        CursorOverlay().destroy()
        val overlay = CursorOverlay.getInstance()
        overlay.create(app)
        overlay.create(app)
        // A second create adds no windows, so the overlay keeps its five.
        assertEquals(5, windows(app).size)
        overlay.destroy()
        assertEquals(0, windows(app).size)
    }

    @Test
    fun imagePositionsOutside0To15LeaveTheImagesUnchanged() {
        val overlay = CursorOverlay.getInstance()
        overlay.create(app)
        val cursorImage = cursor(app).findViewById<ImageView>(R.id.ivCursor)
        val padImage = pad(app).findViewById<ImageView>(R.id.ivChangePad)
        overlay.setCursorImage(15)
        overlay.setPadImage(15)
        overlay.setCursorImage(16)
        overlay.setPadImage(-1)
        // Position 15 picks the drawables numbered 16, and the out-of-range calls after it change
        // nothing.
        assertEquals(R.drawable.ic_selected_cursor_16, drawableId(cursorImage))
        assertEquals(R.drawable.selected_pad_16, drawableId(padImage))
    }
}
