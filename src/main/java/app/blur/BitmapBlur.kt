/*
 * Produces a blurred ARGB_8888 copy of a bitmap with the RenderScript blur intrinsic. The source
 * and a new output bitmap are each wrapped in an allocation. The intrinsic reads one allocation,
 * writes the other, and the result is copied back into the output bitmap.
 */
package app.blur

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BitmapBlur {

    // Blurs the bitmap with RenderScript and recycles the source; returns null below API 17
    @JvmStatic
    fun blurBitmap(context: Context, image: Bitmap): Bitmap? {
        val outputBitmap: Bitmap?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            outputBitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
            val rs = RenderScript.create(context)
            val theIntrinsic = ScriptIntrinsicBlur.create(
                rs,
                Element.U8_4(rs)
            )
            val tmpIn = Allocation.createFromBitmap(rs, image)
            val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
            // Fixed radius; the intrinsic accepts values above 0 up to 25.
            theIntrinsic.setRadius(8f)
            theIntrinsic.setInput(tmpIn)
            theIntrinsic.forEach(tmpOut)
            tmpOut.copyTo(outputBitmap)
            // After this the caller's image is unusable, so callers may only use the returned
            // bitmap.
            image.recycle()
            rs.destroy()
        } else {
            outputBitmap = null
        }
        return outputBitmap
    }
}
