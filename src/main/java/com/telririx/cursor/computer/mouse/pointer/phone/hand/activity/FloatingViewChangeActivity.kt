/*
 * Shows a two-column grid of cursor pad images or cursor arrow images, picked by the "Where"
 * string extra, and lets the user choose one. The user's choice lives in selectedPosition, plus a
 * colour and an image path for pads. On back, that choice is compared against the values stored in
 * PrefsHelper. If they differ, a confirmation dialog opens: Save writes the prefs and notifies
 * CursorEventManager, and Cancel finishes without writing. onCreate runs the steps in a fixed
 * order, because the adapter and its drawables depend on origin and the dialog's buttons need the
 * dialog to exist.
 */
package com.telririx.cursor.computer.mouse.pointer.phone.hand.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ui.cursor.CursorPickerAdapter
import adviews.ResourceIds
import com.airbnb.lottie.LottieAnimationView
import com.example.gallery.CaptureStrategy
import com.example.gallery.GlideEngine
import com.example.gallery.Matisse
import com.example.gallery.MimeType
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.telririx.cursor.computer.mouse.pointer.phone.hand.R
import com.telririx.cursor.computer.mouse.pointer.phone.hand.ReachabilityCursorApplicationClass
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeGone
import com.telririx.cursor.computer.mouse.pointer.phone.hand.extensions.makeVisible
import com.telririx.cursor.computer.mouse.pointer.phone.hand.utils.Share

import events.CursorEventManager
import giftads.GiftAnimator
import helpers.PermissionHelper
import prefs.PrefsHelper

/**
 * The activity itself is the click listener for the save, cancel, rate and share buttons; the back
 * icon uses its own lambda instead.
 */
class FloatingViewChangeActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned first thing in onCreate; any access before that throws, because the property is
     * lateinit.
     */
    private lateinit var activity: FloatingViewChangeActivity
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleImage: ImageView
    private lateinit var titleImage2: ImageView
    private lateinit var backButton: ImageView
    private lateinit var saveButton: ImageView
    private lateinit var cancelButton: ImageView
    private lateinit var rateAppButton: ImageView
    private lateinit var shareAppButton: ImageView
    /**
     * Index into drawables of the highlighted grid item. For the pad origin, index 0 pairs with
     * selectedColor and index 1 with selectedImagePath in onBackPressed.
     */
    private var selectedPosition = 0
    /**
     * Starts at the same -1 that savedColor returns by default, so an untouched colour compares
     * equal to the stored one.
     */
    private var selectedColor = -1
    /**
     * An empty string means no image has been picked; this is compared with the stored path
     * ignoring case.
     */
    private var selectedImagePath: String = ""
    /**
     * Holds the "Where" extra, which is null if absent. Only "CursorPadImageActivity" and
     * "CursorImageActivity" match any branch here; with any other value the grid stays empty.
     */
    private var origin: String? = null
    private lateinit var permissionHelper: PermissionHelper
    /**
     * Filled once by loadDrawables and handed to the adapter; its order defines the positions
     * stored in prefs.
     */
    private val drawables = ArrayList<Drawable>()
    /**
     * Created in onCreate before initViews, because initViews looks up the save and cancel buttons
     * inside it.
     */
    private var confirmationDialog: Dialog? = null

    /**
     * The back key closes the dialog but a touch outside does not; closing it this way leaves the
     * activity open with the unsaved selection.
     */
    private fun createConfirmationDialog() {
        confirmationDialog = Dialog(activity, R.style.DialogNoTitle)
        confirmationDialog!!.setContentView(R.layout.dialog_for_changes_confirmation)
        confirmationDialog!!.setCancelable(true)
        confirmationDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Sets up a two-column grid with nested scrolling off and no item animator. It calls
     * loadDrawables last, which relies on origin already being read in onCreate.
     */
    private fun initViews() {
        titleImage = findViewById(R.id.ivTitle)
        titleImage2 = findViewById(R.id.ivTitle2)
        recyclerView = findViewById(R.id.rvCursorData)
        backButton = findViewById(R.id.ivBack)
        rateAppButton = findViewById(R.id.ivRateApp)
        shareAppButton = findViewById(R.id.ivShareApp)
        // These buttons belong to the dialog's content view, not the activity layout, so
        // confirmationDialog must be non-null here.
        cancelButton = confirmationDialog!!.findViewById(R.id.ivCancel)
        saveButton = confirmationDialog!!.findViewById(R.id.ivSave)
        permissionHelper = PermissionHelper()
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(activity, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = null
        loadDrawables()
    }

    /**
     * The pad origin restores position, colour and image path from prefs; the arrow origin
     * restores only position, so its colour stays -1 and its path stays empty. The rate and share
     * buttons are toggled only when Share.isNeedToAdShow is false.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupViewVisibility() {
        if (origin == "CursorPadImageActivity") {
            titleImage2.makeVisible()
            titleImage.makeGone()
            selectedPosition = savedPosition
            selectedColor = savedColor
            selectedImagePath = savedImagePath
            if (!Share.isNeedToAdShow(activity)) {
                rateAppButton.makeVisible()
                shareAppButton.makeGone()
            }
        } else if (origin == "CursorImageActivity") {
            titleImage2.makeGone()
            titleImage.makeVisible()
            selectedPosition = savedPosition
            if (!Share.isNeedToAdShow(activity)) {
                rateAppButton.makeGone()
                shareAppButton.makeVisible()
            }
        }
        // The adapter is built after the restore so its initial highlight matches the saved
        // position.
        setupAdapter()
    }

    private fun setClickListeners() {
        // The back icon goes through onBackPressed so that it gets the same unsaved-change check
        // as the system back key.
        backButton.setOnClickListener { view: View? -> onBackPressed() }
        saveButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        rateAppButton.setOnClickListener(this)
        shareAppButton.setOnClickListener(this)
    }

    /**
     * Each origin reads its own key, defaulting to 0, and the value is re-read from prefs on every
     * access. Any other origin yields 0.
     */
    private val savedPosition: Int
        get() {
            return if (origin == "CursorPadImageActivity") {
                PrefsHelper.getInt(activity, "CursorPadImagePosition", 0)
            } else if (origin == "CursorImageActivity") {
                PrefsHelper.getInt(activity, "CursorImagePosition", 0)
            } else {
                0
            }
        }

    /**
     * The colour and image-path keys are shared rather than per origin; only the pad branch of
     * Save writes them.
     */
    private val savedColor: Int
        get() {
            return PrefsHelper.getInt(activity, "SelectedColor", -1)
        }

    private val savedImagePath: String
        get() {
            return PrefsHelper.getString(activity, "SelectedImagePath", "")
        }

    /**
     * Only the ok button stores a colour; the selection listener and the cancel button do nothing,
     * so dragging on the wheel leaves selectedColor unchanged. The wheel starts at the current
     * selection.
     */
    private fun showColorPicker() {
        ColorPickerDialogBuilder.with(activity)
            .setTitle("Choose color")
            .initialColor(selectedColor)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setOnColorSelectedListener { color: Int -> }
            .setPositiveButton("ok") { dialogInterface, lastSelectedColor, allColors -> this.selectedColor = lastSelectedColor }
            .setNegativeButton("cancel") { dialogInterface: DialogInterface?, i: Int -> }
            .build()
            .show()
    }

    /**
     * If checkPermissions returns any missing permission, this requests them with code 102 and
     * does not open the picker. Nothing in this class reopens the picker after the request, so the
     * user has to tap the item again.
     */
    private fun pickImageFromGallery() {
        val requestPermissions = permissionHelper.checkPermissions(
            activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        if (requestPermissions.size > 0) {
            permissionHelper.requestPermissions(requestPermissions, 102)
        } else {
            // Opens the Matisse picker limited to image MIME types, with camera capture using the
            // app's "<packageName>.fileprovider" authority. The result comes back to
            // onActivityResult under request code 101.
            Matisse.from(this).choose(MimeType.ofImage()).c(true).k(true).a(false)
                .f(Share.isNeedToAdShow(this))
                .captureStrategy(CaptureStrategy(false, packageName + ".fileprovider", "temp")).g(1).h(0).i(1)
                .j(true).thumbnailScale(0.85f).imageEngine(GlideEngine()).forResult(101)
        }
    }

    /**
     * Tries the market scheme first; if no app can handle it, ActivityNotFoundException triggers
     * the same request as a web page.
     */
    private fun openRateApp() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }

    /**
     * Every tap updates selectedPosition in both origins, and only for pads do positions 0 and 1
     * open the colour picker or the gallery. The position is stored before the debounce check, and
     * the check shares lastClickTime with onClick. For example, a button tap at t=1000 ms followed
     * by a tap on item 0 at t=1500 ms gives 500 < 800, so the picker does not open but
     * selectedPosition still becomes 0.
     */
    private fun setupAdapter() {
        val adapter = CursorPickerAdapter(
            drawables, selectedPosition,
            object : CursorPickerAdapter.OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    selectedPosition = position
                    if (origin.equals("CursorPadImageActivity")) {
                        if (position == 0) {
                            if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.clickTimer.lastClickTime < 800L) {
                                return
                            }
                            ReachabilityCursorApplicationClass.clickTimer.lastClickTime =
                                SystemClock.elapsedRealtime()
                            showColorPicker()
                        } else if (position == 1) {
                            if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.clickTimer.lastClickTime < 800L) {
                                return
                            }
                            ReachabilityCursorApplicationClass.clickTimer.lastClickTime =
                                SystemClock.elapsedRealtime()
                            pickImageFromGallery()
                        }
                    }
                }
            })
        recyclerView.adapter = adapter
    }

    /**
     * Disables the share button so repeated taps cannot stack choosers; onResume enables it again
     * when the user comes back.
     */
    private fun shareApp() {
        try {
            shareAppButton.isEnabled = false
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"
            i.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            i.putExtra(Intent.EXTRA_TEXT, Share.shareMsg)
            i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(Intent.createChooser(i, "choose one"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing if the dialog is missing or already showing, so repeated back presses never
     * stack windows.
     */
    private fun showConfirmationDialog() {
        if (confirmationDialog != null) {
            if (!confirmationDialog!!.isShowing) {
                confirmationDialog!!.show()
            }
        }
    }

    /**
     * Acts only when the dialog is showing. It is called from onDestroy as well as from Save and
     * Cancel, so the dialog is closed before the activity goes away.
     */
    private fun dismissConfirmationDialog() {
        if (confirmationDialog != null) {
            if (confirmationDialog!!.isShowing) {
                confirmationDialog!!.cancel()
                confirmationDialog!!.dismiss()
            }
        }
    }

    /**
     * Handles only request 101 with RESULT_OK and uses the first returned URI. It queries the
     * MediaStore DATA column to turn that URI into a file path. A missing column (index below 0),
     * a null or empty path, or an empty cursor leaves selectedImagePath unchanged. A picked path
     * is held in memory only until Save writes it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == RESULT_OK) {
            val selectedFilesUri = Matisse.obtainResult(data)
            if (selectedFilesUri.isNotEmpty()) {
                if (selectedFilesUri.size >= 0) {
                    val selectedUri = selectedFilesUri[0]
                    Log.e(tag, "onActivityResult: selectedUri$selectedUri")
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor =
                        contentResolver.query(selectedUri, filePathColumn, null, null, null)
                    // The cursor is closed on every path out of this block, including the early
                    // return.
                    if (cursor != null && cursor.count >= 1) {
                        cursor.moveToFirst()
                        val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                        if (columnIndex < 0) {
                            cursor.close()
                            return
                        }
                        val picturePath: String? = cursor.getString(columnIndex)
                        cursor.close()
                        Log.e(tag, "onActivityResult:picturePath $picturePath")
                        if (picturePath != null && picturePath.length > 0) {
                            selectedImagePath = picturePath
                        } else
                            Toast.makeText(
                                activity, "Corrupted Image Not Allowed", Toast.LENGTH_SHORT
                            ).show()
                    } else cursor?.close()
                }
            }
        }
    }

    /**
     * For pads, the activity leaves at once if position, colour and path all match the stored
     * values. Otherwise the check depends on the selected position. For the arrow origin, only the
     * position is compared.
     */
    override fun onBackPressed() {
        if (origin == "CursorPadImageActivity") {
            if ((selectedPosition == savedPosition) && (selectedColor == savedColor) && selectedImagePath.equals(
                    savedImagePath, ignoreCase = true
                )
            ) {
                super.onBackPressed()
            } else {
                when (selectedPosition) {
                    // Example: stored position 3 and colour -1; the user taps item 0 and cancels
                    // the picker. The colour still matches, but 0 != 3, so the dialog opens.
                    0 -> if (selectedColor != savedColor) {
                        showConfirmationDialog()
                    } else if (selectedPosition != savedPosition) {
                        showConfirmationDialog()
                    } else {
                        super.onBackPressed()
                    }

                    // Position 1 prompts only when a non-empty path that differs from the stored
                    // one was picked. If the user tapped item 1 but picked nothing, the activity
                    // leaves without a prompt and the new position is not saved.
                    1 -> if (!selectedImagePath.equals(
                            savedImagePath,
                            ignoreCase = true
                        ) && selectedImagePath.isNotEmpty() && selectedImagePath.length > 0
                    ) {
                        showConfirmationDialog()
                    } else if (selectedPosition != savedPosition) {
                        if (!selectedImagePath.equals(
                                savedImagePath,
                                ignoreCase = true
                            ) && selectedImagePath.isNotEmpty() && selectedImagePath.length > 0
                        ) {
                            showConfirmationDialog()
                        } else {
                            super.onBackPressed()
                        }
                    } else {
                        super.onBackPressed()
                    }

                    else -> {
                        showConfirmationDialog()
                    }
                }
            }
        } else if (origin == "CursorImageActivity") {
            // The arrow flow tracks no colour or path, so the position alone decides.
            if (selectedPosition != savedPosition) {
                showConfirmationDialog()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Clicks are debounced through an application-wide timestamp: a click within 800 ms of the
     * last recorded one is dropped. For example, clicks at 2000 ms and 2700 ms differ by 700, so
     * the second is ignored.
     */
    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - ReachabilityCursorApplicationClass.clickTimer.lastClickTime < 800L) {
            return
        }
        ReachabilityCursorApplicationClass.clickTimer.lastClickTime =
            SystemClock.elapsedRealtime()
        when (view.id) {
            // Cancel leaves the prefs untouched, so the in-memory selection is discarded when the
            // activity finishes.
            R.id.ivCancel ->
            {
                dismissConfirmationDialog()
                finish()
            }
            R.id.ivRateApp ->
            {
                openRateApp()
            }
            // The pad branch writes position, colour and path, and the arrow branch writes only
            // position. Each branch then pushes the position to the CursorEventManager singleton;
            // the !! throws if getInstance returns null.
            R.id.ivSave ->
            {
                if (origin == "CursorPadImageActivity") {
                    PrefsHelper.putInt(
                        activity,
                        "CursorPadImagePosition",
                        selectedPosition
                    )
                    PrefsHelper.putInt(activity, "SelectedColor", selectedColor)
                    PrefsHelper.putString(activity, "SelectedImagePath", selectedImagePath)
                    Log.e(tag, "onClick: $selectedPosition")
                    CursorEventManager.getInstance()!!.updatePadPosition(selectedPosition)
                    dismissConfirmationDialog()
                    finish()
                } else if (origin == "CursorImageActivity") {
                    Log.e(tag, "onClick: $selectedPosition")
                    PrefsHelper.putInt(
                        activity,
                        "CursorImagePosition",
                        selectedPosition
                    )
                    CursorEventManager.getInstance()!!.updateImagePosition(selectedPosition)
                    dismissConfirmationDialog()
                    finish()
                }
            }
            R.id.ivShareApp ->
            {
                shareApp()
            }
        }
    }

    /**
     * Order matters: activity and origin must be set before createConfirmationDialog and
     * initViews. setupViewVisibility builds the adapter from the loaded drawables, and
     * setClickListeners needs the buttons found in initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        Share.SetFullScreenUIWithStatusBar(activity)
        setContentView(R.layout.activity_floating_view_change)
        origin = intent.getStringExtra("Where")
        createConfirmationDialog()
        initViews()
        setupViewVisibility()
        setClickListeners()
        // The gift animation starts only when ads are needed and the network is connected.
        if (Share.isNeedToAdShow(activity)) {
            if (Share.isNetworkConnected(activity)) {
                val gift = findViewById<View>(ResourceIds.llGift)
                val shimmer: LottieAnimationView = gift.findViewById(ResourceIds.main_la_gift)
                val blast: LottieAnimationView =
                    gift.findViewById(ResourceIds.main_la_gift_blast)
                GiftAnimator.start(this, shimmer, blast)
            }
        }
    }

    /**
     * The dialog is closed before super.onDestroy so it is not left open over the finishing
     * activity.
     */
    override fun onDestroy() {
        dismissConfirmationDialog()
        super.onDestroy()
    }

    /**
     * Results, including code 102 from pickImageFromGallery, are passed on to permissionHelper
     * unchanged; this class does not act on them itself.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.handleResult(requestCode, permissions, grantResults)
    }

    /**
     * This runs on every resume: it re-enables the share button that shareApp disabled, and it
     * hides the gift view whenever ads are not needed.
     */
    override fun onResume() {
        super.onResume()
        shareAppButton.isEnabled = true
        if (!Share.isNeedToAdShow(activity)) {
            val gift = findViewById<View>(ResourceIds.llGift)
            gift.makeGone()
        }
    }

    /**
     * Each origin adds 16 drawables in numeric order, so pad_1 or arw_1 sits at index 0. These
     * indices are the positions stored in prefs and sent to CursorEventManager, so reordering this
     * list would change what saved values point to.
     */
    private fun loadDrawables() {
        if (origin == "CursorPadImageActivity") {
            drawables.add(activity.resources.getDrawable(R.drawable.pad_1))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_2))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_3))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_4))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_5))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_6))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_7))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_8))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_9))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_10))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_11))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_12))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_13))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_14))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_15))
            drawables.add(activity.resources.getDrawable(R.drawable.pad_16))
        } else if (origin == "CursorImageActivity") {
            drawables.add(activity.resources.getDrawable(R.drawable.arw_1))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_2))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_3))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_4))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_5))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_6))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_7))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_8))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_9))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_10))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_11))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_12))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_13))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_14))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_15))
            drawables.add(activity.resources.getDrawable(R.drawable.arw_16))
        }
    }
    companion object {
        /**
         * The tag for every Log.e call in this class.
         */
        private const val tag = "FloatingViewChangeActivity"
    }
}
