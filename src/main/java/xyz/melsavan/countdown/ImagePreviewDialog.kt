package xyz.melsavan.countdown

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ImagePreviewDialog(con: Context, val countdown: Countdown) : Dialog(con) {

    companion object {
        val TAG = "ImagePreviewDialog"
        var editing: Option = Option.NAME

        var _scrollingPrevented = false
        var _expectCancel = false

        lateinit var _gradientBitmap: Bitmap
        lateinit var imageHelper: ImageHelper

        const val REQUEST_IMAGE = 3249

        // the open editor, which the owner activity hands the photo picked for it
        var shown: ImagePreviewDialog? = null
    }

    init {
        // Back and outside taps cannot cancel the dialog. Leaving goes through onBackPressed,
        // which saves before dismissing.
        this.setCancelable(false)
        // The context must be an Activity or this cast throws. The owner activity launches the
        // photo picker and receives its result.
        setOwnerActivity(con as Activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_image_preview_dialog)

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) // FULLSCREEN

        imageHelper = ImageHelper(Resources.getSystem(), context)
        // Lets the owner activity reach this dialog to hand over the picked photo. It is cleared
        // again on close.
        shown = this

        // This small bitmap is only a placeholder. setOptions redraws at full size before onCreate
        // ends.
        val bmp = imageHelper.drawBitmapForCountdown(countdown, 100, 100)
        findViewById<ImageView>(R.id.ivPositioning).setImageBitmap(bmp)

        // FIT_XY stretches the preview to the view's bounds whatever the bitmap's aspect ratio.
        findViewById<ImageView>(R.id.ivPositioning)!!.scaleType = ImageView.ScaleType.FIT_XY

        // Set event listeners
        findViewById<ToggleButton>(R.id.tbProgress).setOnClickListener {
            pick(Option.PROGRESS) { }
        }
        findViewById<ToggleButton>(R.id.tbTitle).setOnClickListener {
            pick(Option.NAME) { }
        }
        findViewById<ToggleButton>(R.id.tbTimeLeft).setOnClickListener {
            pick(Option.TIME_LEFT) { }
        }
        findViewById<ToggleButton>(R.id.tbImage).setOnClickListener {
            pick(Option.IMAGE) { }
        }


        /* Scroll view and TouchListener - this is important to prevent users from accidentally moving text when scrolling */
        findViewById<ScrollView>(R.id.scrollPreview)!!.setOnTouchListener { _, motionEvent ->
            // If scrolling is prevented because a finger is already on the image view
            if (_scrollingPrevented) {
                // The scroll view reports x in its own coordinates, so handleTouch shifts it to
                // the image's.
                handleTouch(motionEvent, true) // true: adjust for horizontal space around image
            }

            // return value depends on whether we are prevented from scrolling
            _scrollingPrevented
        }

        /* ImageView & TouchListener */
        findViewById<ImageView>(R.id.ivPositioning)!!.setOnTouchListener { _, motionEvent ->
            handleTouch(motionEvent)
            // Consuming ACTION_DOWN keeps the rest of the gesture coming to this view.
            true
        }

        /* Fonts */
        findViewById<TextView>(R.id.tvCurrentFont).text = countdown.nameFont.fontName
        findViewById<TextView>(R.id.tvCurrentFont).setOnClickListener {
            // editing is not changed here, so a font picked from this entry goes to nameFont.
            showTextPicker()
        }

        /* Font for timeleft */
        findViewById<TextView>(R.id.tvTimeLeftFont).text = countdown.timeLeftFont.fontName
        findViewById<TextView>(R.id.tvTimeLeftFont).setOnClickListener {
            // after selecting done, it will check whether we're editing name or timeleft
            pick(Option.PICK_FONT_TIME) {
                // pick switches editing to PICK_FONT_TIME first, so the font picker's callback
                // assigns timeLeftFont.
                showTextPicker()
            }
        }

        /* FONT Picker */
        findViewById<FontPicker>(R.id.fpFontSelect).text = countdown.name
        findViewById<FontPicker>(R.id.fpFontSelect).onFontSelected { font ->
            if (editing == Option.PICK_FONT_TIME) {
                countdown.timeLeftFont = font
            } else {
                countdown.nameFont = font
            }

            redraw()
        }

        /* Background image button */
        findViewById<TextView>(R.id.tvPickImageFromPhotos)!!.setOnClickListener {
            // File picker
            Intent(Intent.ACTION_OPEN_DOCUMENT).also { intent ->
                intent.type = "image/*"
                // The result comes back to the owner activity under REQUEST_IMAGE. Without an
                // owner activity nothing is launched.
                ownerActivity?.startActivityForResult(intent, REQUEST_IMAGE)
            }
        }

        /* Background images - pick from list */
        findViewById<TextView>(R.id.tvPickImageFromList).setOnClickListener {
            countdown.imagePath = Countdown.IMAGE_IGNORE
            countdown.imageResource = R.drawable.generic1
            redraw()
        }

        /* Default options */
        pick(Option.NAME) { }

        // Set options and update visibility of other elements
        setOptions()
        updateContainerVisibility(editing)
    }

    /**
     * Used to fill all options based on assigned countdown
     */
    private fun setOptions() {
        // Name - default for startdate is set below
        findViewById<EditText>(R.id.etEditName).setText(countdown.name)
        findViewById<EditText>(R.id.etEditName).clearFocus()

        // Update name on each change and redraw after it
        findViewById<EditText>(R.id.etEditName).addTextChangedListener(object: TextWatcher {
            // onTextChanged has already stored the new name by now, so the redraw shows the
            // current text.
            override fun afterTextChanged(s: Editable?) {
                redraw()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                countdown.name = s.toString()
            }
        })

        //sbTitleSize
        findViewById<SeekBar>(R.id.sbTitleSize)!!.progress = countdown.nameSize
        findViewById<SeekBar>(R.id.sbTitleSize)!!.setOnSeekBarChangeListener(seekListener {
            countdown.nameSize = it
        })

        //sbProgressBarSize
        findViewById<SeekBar>(R.id.sbProgressBarSize)!!.progress = countdown.progressSize
        findViewById<SeekBar>(R.id.sbProgressBarSize)!!.setOnSeekBarChangeListener(seekListener {
            countdown.progressSize = it
        })

        //sbTimeLeftTitleSize
        findViewById<SeekBar>(R.id.sbTimeLeftTitleSize)!!.progress = countdown.timeLeftSize
        findViewById<SeekBar>(R.id.sbTimeLeftTitleSize)!!.setOnSeekBarChangeListener(seekListener {
            countdown.timeLeftSize = it
        })

        // show progress switch
        findViewById<SwitchCompat>(R.id.sShowProgress)!!.isChecked = countdown.progressVisible
        findViewById<SwitchCompat>(R.id.sShowProgress)!!.setOnClickListener {
            countdown.progressVisible = findViewById<SwitchCompat>(R.id.sShowProgress).isChecked
            redraw()
        }

        // progress drain switch
        findViewById<SwitchCompat>(R.id.sDrainProgress)!!.isChecked = countdown.progressDrain
        findViewById<SwitchCompat>(R.id.sDrainProgress)!!.setOnClickListener {
            countdown.progressDrain = findViewById<SwitchCompat>(R.id.sDrainProgress).isChecked
            redraw()
        }

        // title visibility
        findViewById<SwitchCompat>(R.id.sShowTitle)!!.isChecked = countdown.nameVisible
        findViewById<SwitchCompat>(R.id.sShowTitle)!!.setOnClickListener {
            countdown.nameVisible = findViewById<SwitchCompat>(R.id.sShowTitle).isChecked
            redraw()
        }

        // timeleft visibility
        findViewById<SwitchCompat>(R.id.sShowTimeLeft)!!.isChecked = countdown.timeLeftVisible
        findViewById<SwitchCompat>(R.id.sShowTimeLeft)!!.setOnClickListener {
            countdown.timeLeftVisible = findViewById<SwitchCompat>(R.id.sShowTimeLeft).isChecked
            redraw()
        }

        // timeleft mode - text
        findViewById<ToggleButton>(R.id.tbTimeLeftTypeText)!!.setOnClickListener {
            countdown.timeLeftUseImage = false
            updateTimeLeftOptions()
        }

        // timeleft mode - image
        findViewById<ToggleButton>(R.id.tbTimeLeftTypeImage)!!.setOnClickListener {
            countdown.timeLeftUseImage = true
            updateTimeLeftOptions()
        }

        // NAME - Color - seekBar
        findViewById<SeekBar>(R.id.sbNameColor)!!.progress = countdown.nameTextColorPos
        findViewById<SeekBar>(R.id.sbNameColor)!!.setOnSeekBarChangeListener(seekListener {
            // Update color to the selected value
            countdown.nameTextColor = _gradientBitmap.getPixel(((findViewById<SeekBar>(R.id.sbNameColor).measuredWidth - 1) * it / 100), 1) // use any y
            countdown.nameTextColorPos = it

            // if Android 10+ set drawable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                findViewById<SeekBar>(R.id.sbNameColor).thumb.colorFilter = BlendModeColorFilter(countdown.nameTextColor, BlendMode.SRC_ATOP)
            else
                findViewById<SeekBar>(R.id.sbNameColor).thumb.setColorFilter(countdown.nameTextColor, PorterDuff.Mode.SRC_ATOP)

            // Update preview
            redraw()
        })

        // timeleft - Color - seekBar
        findViewById<SeekBar>(R.id.sbTimeLeftColor)!!.progress = countdown.timeLeftTextColorPos
        findViewById<SeekBar>(R.id.sbTimeLeftColor)!!.setOnSeekBarChangeListener(seekListener {
            // Update color to the selected value
            countdown.timeLeftTextColor = _gradientBitmap.getPixel(((findViewById<SeekBar>(R.id.sbTimeLeftColor).measuredWidth - 1) * it / 100), 1) // use any y
            countdown.timeLeftTextColorPos = it

            // if Android 10+ set drawable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                findViewById<SeekBar>(R.id.sbTimeLeftColor).thumb.colorFilter = BlendModeColorFilter(countdown.timeLeftTextColor, BlendMode.SRC_ATOP)
            else
                findViewById<SeekBar>(R.id.sbTimeLeftColor).thumb.setColorFilter(countdown.timeLeftTextColor, PorterDuff.Mode.SRC_ATOP)

            // Update preview
            redraw()
        })

        updateTimeLeftOptions()

        // Calendar start date
        findViewById<TextView>(R.id.tvEditStartDate)!!.text = if (countdown.startDate != null) Utils.dateToString(countdown.startDate!!) else "pickkkk"
        findViewById<TextView>(R.id.tvEditStartDate)!!.setOnClickListener {
            Utils.showDateTimePicker(context,true, countdown.startDate) {
                countdown.startDate = it

                // if start date is after end date, show error
                if (it > countdown.targetDate) {
                    Utils.showSnackbar(findViewById<LinearLayout>(R.id.root), "Start date must be before End date!")
                    countdown.startDate = null // set no date
                }

                findViewById<TextView>(R.id.tvEditStartDate)!!.text = if (countdown.startDate != null) Utils.dateToString(countdown.startDate!!) else ""
                redraw()
            }
        }

        // Calendar target date
        findViewById<TextView>(R.id.tvEditTargetDate)!!.text = Utils.dateToString(countdown.targetDate)
        findViewById<TextView>(R.id.tvEditTargetDate)!!.setOnClickListener {
            Utils.showDateTimePicker(context,true, countdown.targetDate) {
                countdown.targetDate = it

                // if target date is before start date
                if (countdown.startDate != null && it < countdown.startDate!!) {
                    Utils.showSnackbar(findViewById<LinearLayout>(R.id.root), "End date must be after Start date!")
                    countdown.startDate = null // set no date
                }

                findViewById<TextView>(R.id.tvEditTargetDate)!!.text = Utils.dateToString(countdown.targetDate)
                redraw()
            }
        }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Gaining window focus happens after layout, so the bars have real widths here and the
        // gradients can be rebuilt at full size.
        updateColorProgressBars()
    }

    private fun updateColorProgressBars() {
        // Both bars get one gradient at the wider width. _gradientBitmap is rebuilt by each call
        // and the last one wins, so it must match what both bars show.
        val maxW = if (findViewById<SeekBar>(R.id.sbNameColor).measuredWidth > findViewById<SeekBar>(R.id.sbTimeLeftColor).measuredWidth) findViewById<SeekBar>(R.id.sbNameColor).measuredWidth else findViewById<SeekBar>(R.id.sbTimeLeftColor).measuredWidth

        // need to make sure we use the same gradient for both
        updateColorProgressBar(findViewById<SeekBar>(R.id.sbNameColor), maxW)
        updateColorProgressBar(findViewById<SeekBar>(R.id.sbTimeLeftColor), maxW)
    }

    private fun updateColorProgressBar(seekbar: SeekBar, width: Int) {
        // if one of the seekbars wasn't measurable yet (e.g. startup) - we've set it here to always have the same gradient
        val maxW = if (width != 0) width else 1

        //Set the gradient
        val gradient: Shader = LinearGradient(0f, 0f, maxW.toFloat(), 0f,
                intArrayOf(Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE),
                null, Shader.TileMode.CLAMP)
        val shapeDrawable = ShapeDrawable(RectShape())
        shapeDrawable.paint.shader = gradient
        // Each bar's track is replaced with the gradient at the shared width.
        seekbar.progressDrawable = shapeDrawable

        //create a bitmap
        _gradientBitmap = Bitmap.createBitmap(maxW, 3, Bitmap.Config.ARGB_8888)

        //use a canvas to draw the gradient
        val canvas = Canvas(_gradientBitmap)
        val paint = Paint()
        paint.shader = gradient

        //draw the gradient using the canvas
        canvas.drawRect(0f, 0f, maxW.toFloat(), 10f, paint)
    }

    /**
     * Simply update UI
     */
    private fun updateTimeLeftOptions() {
        findViewById<ToggleButton>(R.id.tbTimeLeftTypeText)!!.setActive(!countdown.timeLeftUseImage)
        findViewById<ToggleButton>(R.id.tbTimeLeftTypeImage)!!.setActive(countdown.timeLeftUseImage)

        redraw()
    }

    private fun seekListener(cb:(progress:Int) -> Unit) : SeekBar.OnSeekBarChangeListener {
        return object: SeekBar.OnSeekBarChangeListener {
            /**
             * The callback runs first so redraw sees the new value. This fires for programmatic
             * changes as well as user drags.
             */
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                cb(progress)
                redraw()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { }

            override fun onStopTrackingTouch(seekBar: SeekBar?) { }
        }
    }

    private fun handleTouch(motionEvent: MotionEvent, adjust: Boolean = false) {
        // reset scrolling prevention
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            // While a finger that went down on the image is held, the scroll view's listener
            // forwards its moves here instead of scrolling. ACTION_UP releases it.
            _scrollingPrevented = true
            _expectCancel = true
        } else if (motionEvent.action == MotionEvent.ACTION_UP) {
            _scrollingPrevented = false
            _expectCancel = false
        }

        var x = motionEvent.x
        val y = motionEvent.y

        // When touched through the scroll view, correct X by the horizontal space around the image
        if (adjust)
            // Subtract half the horizontal gap around the image. For example, a 1080-wide scroll
            // view and 900-wide image shift x by 90.
            x -= (findViewById<ScrollView>(R.id.scrollPreview).width - findViewById<ImageView>(R.id.ivPositioning).width).toFloat() / 2

        // IMAGE and the font options move nothing, but the preview is still redrawn below.
        when (editing) {
            ImagePreviewDialog.Option.NAME -> {
                countdown.namePositionX = x
                countdown.namePositionY = y
            }
            ImagePreviewDialog.Option.TIME_LEFT -> {
                countdown.timeLeftPositionX = x
                countdown.timeLeftPositionY = y
            }
            ImagePreviewDialog.Option.PROGRESS -> {
                countdown.progressPositionX = x
                countdown.progressPositionY = y
            }
            else -> {
            }
        }

        redraw()
    }

    /**
     * The photo picked "from photos" becomes the background, kept as the countdown's image file
     */
    fun setImageFromPhotos(uri: Uri): Bitmap {
        // ImageDecoder only exists from Android 9 (API 28).
        val photo = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, uri))
        // Scales to 640 wide and keeps the aspect ratio. For example, 4000x3000 becomes 640x480.
        val bitmap = Bitmap.createScaledBitmap(photo, 640, (photo.height * 640.0 / photo.width).roundToInt(), true)
        // An existing file name is reused, so a new photo overwrites the old file. Otherwise the
        // current time in milliseconds names it.
        countdown.customImage = countdown.customImage ?: System.currentTimeMillis().toString()
        countdown.useCustomImage = true
        countdown.imagePath = null
        val stream = context.openFileOutput(countdown.customImage, Context.MODE_PRIVATE)
        // PNG is lossless, so the quality value 90 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
        stream.close()
        redraw()
        return bitmap
    }

    /**
     * Draw preview
     */
    internal fun redraw() {
        val bmp = imageHelper.drawBitmapForCountdown(countdown, 1500, 500)
        findViewById<ImageView>(R.id.ivPositioning).setImageBitmap(bmp)
    }

    /**
     * pick(option) marks which option is currently selected
     */
    internal fun pick(option: Option, animationDoneCallback: () -> Unit) {

        // editing lives in the companion object, so it is shared by every dialog and outlives this
        // one. The font picker callback reads it to choose which font to set.
        editing = option

        // dim "non-edited"
        findViewById<ToggleButton>(R.id.tbProgress).setActive(option == Option.PROGRESS)
        findViewById<ToggleButton>(R.id.tbTitle).setActive(option == Option.NAME)
        findViewById<ToggleButton>(R.id.tbTimeLeft).setActive(option == Option.TIME_LEFT)
        findViewById<ToggleButton>(R.id.tbImage).setActive(option == Option.IMAGE)


        // and only then update container visibility
        animationDoneCallback()

        updateContainerVisibility(editing)

        updateColorProgressBars()
    }

    /**
     * When font should be selected, we just move the current top container up by 50% height
     * and show FontPicker
     */
    internal fun showTextPicker() {
        // animate container height to 0
        val anim1 = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.llTitleOptionsContainer),
                "scaleY",
                findViewById<LinearLayout>(R.id.llTitleOptionsContainer).scaleY,
                0f
        )

        // move container up by half its height
        val anim2 = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.llTitleOptionsContainer),
                "y",
                0f,
                -(findViewById<LinearLayout>(R.id.llTitleOptionsContainer).measuredHeight / 2).toFloat()
        )

        // font picker goes up
        val anim3 = ObjectAnimator.ofFloat(
                findViewById<FontPicker>(R.id.fpFontSelect),
                "translationY",
                999f,
                0f
        )

        // play all at once over 100ms
        val set = AnimatorSet()
        set.duration = 100
        set.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // Animation finished - hide title options
                findViewById<LinearLayout>(R.id.llTitleOptionsContainer).visibility = View.GONE
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
        set.playTogether(anim2, anim1, anim3)
        set.start()

        // Shown right away. Its slide up from 999 plays during the same 100ms.
        findViewById<FontPicker>(R.id.fpFontSelect).visibility = View.VISIBLE
    }

    /**
     * Show only active container
     */
    internal fun updateContainerVisibility(option: Option) {
        findViewById<LinearLayout>(R.id.llProgressOptionsContainer).visibility = if (option == Option.PROGRESS) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llTitleOptionsContainer).visibility = if (option == Option.NAME) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llTimeLeftContainer).visibility = if (option == Option.TIME_LEFT) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llImageOptionsContainer).visibility = if (option == Option.IMAGE) View.VISIBLE else View.GONE
    }

    // Option is used as constants when tapping on an item we wish to edit
    enum class Option(val position: Int) {
        PROGRESS(0),
        NAME(1),
        TIME_LEFT(2),
        IMAGE(3),
        /**
         * These values match no container, so updateContainerVisibility hides all four while a
         * font is being picked.
         */
        PICK_FONT_TITLE(970),
        PICK_FONT_TIME(971),
        NONE(999)
    }


    /**
     * Save the countdown and close when pressing back.
     */
    override fun onBackPressed() {
        // Put it into database
        CoroutineScope(Dispatchers.Main).launch {
            val cdao = AppDatabase.getInstance(context).CountdownDao()

            // insert (or replace)
            cdao.insertAll(countdown)

            // trigger widget update
            context.startService(Intent(context, UpdateWidgetService::class.java))

            // Close dialog
            shown = null
            // Closes only after the countdown is stored and the widget update is started.
            dismiss()
        }
    }

}
