/*
 * Builds a floating cursor, a control pad, two strips along the bottom edges and a full-screen
 * border as system overlay windows, and swaps the cursor and pad pictures when asked. Callers get
 * the one shared object from getInstance(), call create() with a Context to build and add the
 * windows, and call destroy() to remove them. A second create() does nothing until destroy() has
 * run. The touch listeners set up in create() receive the same LayoutParams objects used to add
 * the windows, so each window has one position record that several listeners share. The saved
 * picture choices are read from PrefsHelper at create time, and later changes arrive through a
 * CursorEventManager listener that calls setCursorImage and setPadImage.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeGone
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeVisible
import events.CursorEventManager
import java.io.File
import prefs.PrefsHelper
import overlay.CursorPadDragListener
import overlay.CursorTouchListener
import overlay.LeftEdgeTouchListener
import overlay.RightEdgeTouchListener

class CursorOverlay  {
    private lateinit var cursorPadView: View
    private lateinit var cursorView: View
    private lateinit var leftEdgeView: View
    private lateinit var rightEdgeView: View
    /**
     * Found inside cursorPadView and cursorView in create(); both must be set before setPadImage
     * or setCursorImage runs, or the lateinit access throws.
     */
    private lateinit var padImageView: ImageView
    private lateinit var cursorImageView: ImageView
    private lateinit var borderView: View
    private lateinit var windowManager: WindowManager
    /**
     * Set by create() and cleared by destroy(); it is the only thing that lets create() build the
     * windows again.
     */
    private var isCreated = false
    private val TAG = "TempFloatingClickView"
    /**
     * Filled in place by getSize in create() and then read as plain Int values.
     */
    private val screenSize = Point()
    private lateinit var context: Context // Store the context here
    /**
     * Holds the exact object registered with CursorEventManager, so destroy() can remove that same
     * object.
     */
    private var cursorEventListener: CursorEventManager.CursorEventListener? = null

    fun create(ctx: Context) {
        Log.e(TAG, "OnCreate: ")
        // Prevent re-initialization if already created
        if (isCreated) return
        // Set before any view is built, so a repeated call returns at the check above even though
        // the windows already exist.
        isCreated = true

        // Stored before inflation because the image setters read it now and again later from event
        // callbacks.
        context = ctx

        // Initialize windowManager
        windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Inflate layouts
        cursorPadView = LayoutInflater.from(context).inflate(R.layout.cursor_pad, null)
        cursorView = LayoutInflater.from(context).inflate(R.layout.cursor, null)
        leftEdgeView = LayoutInflater.from(context).inflate(R.layout.main_edge_view, null)
        // The left and right strips come from the same layout, and each is inflated separately
        // because one View can be attached to only one window.
        rightEdgeView = LayoutInflater.from(context).inflate(R.layout.main_edge_view, null)
        borderView = LayoutInflater.from(context).inflate(R.layout.full_screen_border_view, null)

        cursorImageView = cursorView.findViewById(R.id.ivCursor)
        padImageView = cursorPadView.findViewById(R.id.ivChangePad)
        // PrefsHelper.getInt is called without a default here, and any value outside 0 to 15
        // leaves the image from the layout in place.
        setCursorImage(PrefsHelper.getInt(context, "CursorImagePosition"))
        setPadImage(PrefsHelper.getInt(context, "CursorPadImagePosition"))

        // Get screen size
        windowManager.defaultDisplay.getSize(screenSize)

        // Layout parameters for views
        val mCursorPadParam = createLayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        val mCursorParam = createLayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // The edge strips are half the screen tall: on a 1080x1920 display each gets height 960
        // and is pinned by the gravity below to the bottom-left or bottom-right corner.
        val mLeftEdgeParam = createLayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            screenSize.y / 2
        )
        val mRightEdgeParam = createLayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            screenSize.y / 2
        )

        // A MATCH_PARENT width makes createLayoutParams pick its other flags value.
        val mBorderParam = createLayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // Set gravity and position
        mCursorPadParam.gravity = Gravity.START or Gravity.TOP
        mCursorParam.gravity = Gravity.START or Gravity.TOP
        mLeftEdgeParam.gravity = Gravity.START or Gravity.BOTTOM
        mRightEdgeParam.gravity = Gravity.END or Gravity.BOTTOM

        // Positioning elements
        mCursorPadParam.x = 0
        mCursorPadParam.y = 200
        Log.e("TAG", "onTouch:mCursorPadParam.x -> " + mCursorPadParam.x + " mCursorPadParam.x -> " + mCursorPadParam.y)

        // With START|TOP gravity, x and y are offsets from the top-left corner, so the cursor
        // starts 20 px right of the pad's left edge, at the same height of 200.
        mCursorParam.x = 20
        mCursorParam.y = 200
        Log.e("TAG", "onTouch:mCursorParam.x -> " + mCursorParam.x + " mCursorParam.y -> " + mCursorParam.y)

        // The border window is added first and stays attached after makeGone below, so
        // CursorTouchListener can show it later without adding a window.
        windowManager.addView(borderView, mBorderParam)
        // Add views to the window manager
        windowManager.addView(leftEdgeView, mLeftEdgeParam)
        windowManager.addView(rightEdgeView, mRightEdgeParam)
        windowManager.addView(cursorPadView, mCursorPadParam)
        windowManager.addView(cursorView, mCursorParam)
        borderView.makeGone()
        cursorView.makeVisible()
        cursorPadView.makeVisible()
        // mCursorParam is the same object used to add cursorView, so any x or y this listener
        // writes into it lands in the record that describes the cursor's window.
        cursorPadView.findViewById<View>(R.id.btnTouchPad)
            .setOnTouchListener(
                CursorTouchListener(
                    context,
                    windowManager,
                    cursorView,
                    borderView,
                    mCursorParam,
                    screenSize.x,
                    screenSize.y
                )
            )

        // The drag listener shares mCursorPadParam with both edge listeners, so a pad position
        // written by one is the value the others read.
        cursorPadView.findViewById<View>(R.id.btnDrag).setOnTouchListener(
            CursorPadDragListener(
                windowManager,
                cursorPadView,
                mCursorPadParam,
                screenSize.x,
                screenSize.y
            )
        )


        // Both edge listeners take the same arguments: both views, both shared LayoutParams, the
        // screen size and false.
        rightEdgeView.setOnTouchListener(
            RightEdgeTouchListener(
                windowManager,
                cursorPadView,
                cursorView,
                mCursorPadParam,
                mCursorParam,
                screenSize.x,
                screenSize.y,
                false
            )
        )
        leftEdgeView.setOnTouchListener(
            LeftEdgeTouchListener(
                windowManager,
                cursorPadView,
                cursorView,
                mCursorPadParam,
                mCursorParam,
                screenSize.x,
                screenSize.y,
                false
            )
        )
        // The !! throws NullPointerException if getInstance() returns null.
        val eventManager = CursorEventManager.getInstance()!!
        // A listener is registered on every successful create(), and it calls back into this
        // instance's setters; destroy() removes it.
        eventManager.addCursorEventListener(object : CursorEventManager.CursorEventListener {
            override fun onCursorImageChanged(imagePosition: Int) {
                setCursorImage(imagePosition)
            }

            override fun onPadImageChanged(imagePosition: Int) {
                setPadImage(imagePosition)
            }
        }.also { cursorEventListener = it })
    }

    /**
     * Silences lint about Resources.getDrawable(int), which loads the drawable without a theme.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setCursorImage(i: Int) {
        // Positions 0 to 15 map to cursor drawables 1 to 16, so position 3 shows
        // ic_selected_cursor_4. Any other value leaves the current image unchanged.
        when (i) {
            0 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_1))
            1 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_2))
            2 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_3))
            3 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_4))
            4 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_5))
            5 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_6))
            6 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_7))
            7 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_8))
            8 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_9))
            9 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_10))
            10 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_11))
            11 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_12))
            12 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_13))
            13 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_14))
            14 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_15))
            15 -> cursorImageView.setImageDrawable(context.resources.getDrawable(R.drawable.ic_selected_cursor_16))
        }
    }

    fun setPadImage(i: Int) {
        when (i) {
            // Clearing the drawable lets the background show. The saved colour is applied as the
            // background, or -1 when none is saved.
            0 -> {
                padImageView.setImageDrawable(null)
                val selectedColor: Int = PrefsHelper.getInt(context, "SelectedColor", -1)
                padImageView.setBackgroundColor(selectedColor)
            }

            // The load runs asynchronously, so the view keeps its old drawable until
            // onResourceReady delivers the bitmap.
            1 -> {
                val selectedImagePath: String = PrefsHelper.getString(context, "SelectedImagePath", "")
                val imageFile = File(selectedImagePath)
                Log.e(TAG, "SetCursorPadImage: $selectedImagePath")
                Log.e(TAG, "SetCursorPadImage: ${imageFile.exists()}")
                Glide.with(context)
                    .asBitmap()
                    .load(imageFile)
                    .override(300, 300) // Decode at 300x300
                    .into(object : SimpleTarget<Bitmap>() {
                        // A failed load is only logged, and the view keeps whatever it showed
                        // before, with no fallback image.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            Log.e(TAG, "onLoadFailed: ")
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            Log.e(TAG, "onResourceReady: ")
                            // This runs later, after the load finishes; a pad picked since then
                            // keeps its image.
                            if (PrefsHelper.getInt(context, "CursorPadImagePosition") == 1) padImageView.setImageBitmap(resource)
                        }
                    })
            }

            // Positions 2 to 15 map to selected_pad_3 to selected_pad_16. The background colour
            // set by position 0 is not cleared here, so it stays behind any transparent parts of
            // these drawables. Values outside 0 to 15 change nothing.
            2 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_3))
            3 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_4))
            4 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_5))
            5 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_6))
            6 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_7))
            7 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_8))
            8 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_9))
            9 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_10))
            10 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_11))
            11 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_12))
            12 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_13))
            13 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_14))
            14 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_15))
            15 -> padImageView.setImageDrawable(context.resources.getDrawable(R.drawable.selected_pad_16))
        }
    }

    /**
     * Only the width picks the branch: a MATCH_PARENT width gets flags 262926 and any other width
     * gets 262920, whatever the height. Both branches use TYPE_APPLICATION_OVERLAY from Android
     * 8.0 (API 26) and TYPE_PHONE below it, with a translucent pixel format.
     */
    fun createLayoutParams(width: Int, height: Int): WindowManager.LayoutParams {
        return if (width == WindowManager.LayoutParams.MATCH_PARENT) WindowManager.LayoutParams(
            width,
            height,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE, 262926, PixelFormat.TRANSLUCENT
        ) else
            WindowManager.LayoutParams(
                width,
            height,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE,
                262920,
                PixelFormat.TRANSLUCENT
        )
    }

    // Destroy the overlay and remove views
    fun destroy() {
        Log.e(TAG, "onDestroy: ")
        // Cleared first, so create() can rebuild later even if a removal below throws.
        isCreated = false
        // cursorEventListener is not reset afterwards, so a second destroy() hands the same object
        // to removeCursorEventListener again.
        cursorEventListener?.let { CursorEventManager.getInstance()!!.removeCursorEventListener(it) }
        // removeView throws for a view that is not attached, for example on a second destroy(),
        // because the lateinit fields stay set. The catch logs the exception instead of letting it
        // reach the caller.
        try {
            // Remove views if they have been created
            if (::windowManager.isInitialized) {
                if (::cursorPadView.isInitialized) {
                    windowManager.removeView(cursorPadView)
                }
                if (::cursorView.isInitialized) {
                    windowManager.removeView(cursorView)
                }
                if (::leftEdgeView.isInitialized) {
                    windowManager.removeView(leftEdgeView)
                }
                if (::rightEdgeView.isInitialized) {
                    windowManager.removeView(rightEdgeView)
                }

                if (::borderView.isInitialized) {
                    windowManager.removeView(borderView)
                }

            }
        } catch (e: Exception) {
            Log.e(TAG, "onDestroy: Exception -> " + e.message)
        }
    }

    companion object {
         /**
          * The lint warning is silenced because the single instance keeps a Context and its views
          * for as long as the process lives.
          */
         @SuppressLint("StaticFieldLeak")
         private var instance: CursorOverlay? = null


        /**
         * Double-checked creation: the outer check skips the lock once an instance exists, and the
         * inner check stops two threads that both saw null from each building one.
         */
        fun getInstance(): CursorOverlay {
            if (instance == null) {
                synchronized(CursorOverlay::class.java) {
                    if (instance == null) {
                        instance = CursorOverlay()
                    }
                }
            }
            return instance!!
        }

        /**
         * A flag held on the companion, so callers can read it without going through
         * getInstance().
         */
        var isCursorOverlayVisible = false

    }
}
