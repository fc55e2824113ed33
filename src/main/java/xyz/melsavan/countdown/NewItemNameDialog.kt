/*
 * Runs a full-screen, multi-step dialog for creating a countdown: a name, then a target date, then
 * an image. The current step lives in position, and tapping next (only while nextEnabled)
 * increments it and plays slideToLeft. That animation's end handler reconfigures the same views
 * for the new step, then slides the panel back in from the right. Taps on the shared placeholder
 * view go to PlaceHolderClickListener, which reads position and targetDate and calls setDate and
 * pickDate here. The image step hands off either to ImageListClickListener, which reports a
 * resource id through imageResourcePickedCB, or to the parent activity's gallery request.
 */
package xyz.melsavan.countdown

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.Calendar
import java.util.Date

class NewItemNameDialog(
    context: Context,
    private val parentActivity: Activity,
    val imageResourcePickedCB: ((Int) -> Unit),
) :
    Dialog(context) {

    companion object {
        val TAG = "NewItemNameDialog"
        const val NAME_EXTRA = "NAME_EXTRA"
        const val DATE_EXTRA = "DATE_EXTRA"
        /**
         * Request code for the gallery pick; the chosen image comes back through the parent
         * activity's result handling, not through this dialog.
         */
        const val REQUEST_IMAGE = 32434
    }

    /**
     * 0 is the name step, 1 the date step and 2 the image step; the next click increments it
     * before the slide starts.
     */
    var position: Int = 0
    /**
     * Gates the next click and the next button's colour; it is recomputed from the typed text at
     * the name step and forced true on entering the date step.
     */
    var nextEnabled: Boolean = false
    var name: String = ""
    var targetDate: Date
    internal lateinit var firebaseAnalytics : FirebaseAnalytics

    /**
     * The default target is one month from now at the same time of day; Calendar clamps the day,
     * so 31 January becomes the last day of February.
     */
    init {
        var cal = Calendar.getInstance()
        cal.add(Calendar.MONTH, 1)
        targetDate = cal.time
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics;

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_new_item_name_dialog)
        this.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        this.window?.attributes?.windowAnimations = R.style.DialogAnimation

        // The panel slides out to one screen width left and back in from one screen width right;
        // both start positions are read once, here.
        val dw: Float = context.resources.displayMetrics.widthPixels.toFloat()
        val slideToLeft = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llNewItemName), "x", findViewById<LinearLayout>(R.id.llNewItemName).x, -dw)
        val slideFromRight = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llNewItemName), "x", dw, findViewById<LinearLayout>(R.id.llNewItemName).x)
        slideToLeft.duration = 200L
        slideFromRight.duration = 200
        slideToLeft.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            // Runs once the panel is off screen, so the content switch is hidden; position already
            // holds the new step.
            override fun onAnimationEnd(p0: Animator) {
                if (position == 1) {
                    // Null keeps the default targetDate and only renders it into the placeholder.
                    setDate(null)
                    nextEnabled = true
                    findViewById<TextView>(R.id.tvNewItemHeader).text = "Date"
                    findViewById<TextView>(R.id.tvPlaceHolder).visibility = View.VISIBLE
                }
                else if (position == 2) {
                    findViewById<TextView>(R.id.tvNewItemHeader).text = "Pick the image to show with this countdown"
                    findViewById<LinearLayout>(R.id.llImagePickerOptions).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvNext).visibility = View.GONE
                    findViewById<TextView>(R.id.tvPlaceHolder).visibility = View.GONE
                }
                else if (position == 3) {
                    Log.d(TAG, "onCreate: $name - ${targetDate}")
                } else {
                    nextEnabled = false
                }
                // Clearing fires onTextChanged; at the date step, the guard there stops the empty
                // text from overwriting name and the nextEnabled just set.
                findViewById<EditText>(R.id.etNewName).text.clear()
                findViewById<EditText>(R.id.etNewName).visibility = View.GONE
                updateNextBtn()
                slideFromRight.start()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }
        })

        // Entry effect: the panel grows from zero to its current scale on both axes over half a
        // second.
        val scaleHeightAnimator = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.llNewItemName),
            "scaleY",
            0f,
            findViewById<LinearLayout>(R.id.llNewItemName).scaleY
        )
        val scaleWidthAnimator = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.llNewItemName),
            "scaleX",
            0f,
            findViewById<LinearLayout>(R.id.llNewItemName).scaleX
        )
        val animatorSet = AnimatorSet()
        animatorSet.duration = 500L
        animatorSet.playTogether(scaleWidthAnimator, scaleHeightAnimator)
        animatorSet.start()


        findViewById<EditText>(R.id.etNewName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Example: typing "Trip" at step 0 sets name to "Trip" and enables next, and deleting
            // back to empty disables it again.
            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (position != 1) {
                    nextEnabled = char != null && char.isNotEmpty()
                    Log.d(TAG, "onCreate: name>> ${char}")
                    name = char.toString()
                    updateNextBtn()
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // While next is disabled, clicks do nothing, so step 0 can only be left with a non-empty
        // name.
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            if (nextEnabled) {
                position++
                slideToLeft.start()
            }
        }

        findViewById<TextView>(R.id.tvPlaceHolder).setOnClickListener(PlaceHolderClickListener(this))

        findViewById<LinearLayout>(R.id.llImportFromList).setOnClickListener(ImageListClickListener(this))
        // Gallery route: asks for any image through a system chooser, and the dialog stays open
        // while the parent activity waits for the result.
        findViewById<LinearLayout>(R.id.llImportFromGallery).setOnClickListener {
            firebaseAnalytics
                .logEvent(AnalyticEvent.REQUEST_IMAGE, Bundle())

            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            parentActivity.startActivityForResult(
                Intent.createChooser(intent, ""),
                REQUEST_IMAGE
            )
        }

        updateNextBtn()
    }

    /**
     * Null re-renders the current targetDate, while a non-null date replaces it first; the date
     * picker's callback uses this.
     */
    internal fun setDate(date: Date?) {
        date?.let {
            targetDate = it
        }
        findViewById<TextView>(R.id.tvPlaceHolder).text = Utils.dateToString(targetDate)
    }

    private fun updateNextBtn() {
        // Both strings are black ARGB colours that differ only in alpha, so a disabled button
        // looks faded.
        val textColor: String = if (nextEnabled) "#cc000000" else "#20000000"
        findViewById<TextView>(R.id.tvNext).setTextColor(Color.parseColor(textColor))
    }


    /**
     * Opens a system date picker preset to date, optionally capped at maxDate, and hands the
     * chosen day to callback.
     */
    internal fun pickDate(date: Date, maxDate: Date?, callback: (Date) -> Unit) {

        val calendar = Calendar.getInstance();
        calendar.time = date
        val dateListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                // DatePicker months are zero-based like Calendar's, so they pass straight through;
                // the original date's time of day is kept.
                calendar.set(year, month, day)
                callback(calendar.time)
            }
        }
        val dialog = DatePickerDialog(
            context,
            dateListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        if (maxDate != null) {
            dialog.datePicker.maxDate = maxDate.time
        }
        dialog.show()
    }
}
