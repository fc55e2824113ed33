/*
 * Drives the countdown editor dialog that opens when a card in MainActivity's list is tapped, and
 * checks what it stores when closed with back. Each test starts from a fresh database holding one
 * countdown, "Trip". It opens the editor with a tap, changes fields through their views, then
 * reads the stored countdown back. Covered are the look, a gallery photo, the end of the colour
 * bar and the refusal of dates out of order.
 */
package xyz.melsavan.countdown

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_main.rvList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagePreviewDialogTest {
    private lateinit var activity: MainActivity
    private lateinit var dialog: ImagePreviewDialog

    /** Taps the saved countdown's card in the list. */
    @Before
    fun openEditor() {
        // The database instance is forgotten before saving, so the list holds only this test's
        // countdown.
        resetDatabase()
        save("Trip")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.rvList.findViewHolderForAdapterPosition(0) != null }
        val card = (activity.rvList.findViewHolderForAdapterPosition(0) as MyAdapter.ViewHolder).cvCardItem
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point form a tap rather than a drag, and ShadowDialog then
        // yields the dialog it opened.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 10f, 0))
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50f, 10f, 0))
        dialog = ShadowDialog.getLatestDialog() as ImagePreviewDialog
        assertTrue(dialog.isShowing)
    }

    private fun <T : View> view(id: Int): T = dialog.findViewById(id)

    private fun back(): Countdown {
        dialog.onBackPressed()
        // Runs the looper until the dialog is gone, so the save has reached the database before
        // the single stored countdown is read.
        waitFor { !dialog.isShowing }
        return saved().single()
    }

    @Test
    fun theEditedLookIsSavedOnBack() {
        view<EditText>(R.id.etEditName).setText("Journey")
        view<SeekBar>(R.id.sbTitleSize).progress = 80
        view<SwitchCompat>(R.id.sShowProgress).performClick()
        view<TextView>(R.id.tvCurrentFont).performClick()
        val fonts = view<RecyclerView>(R.id.rcFontList)
        waitFor { fonts.findViewHolderForAdapterPosition(0) != null }
        // The first font in the list is expected to be DANCING_SCRIPT, which then becomes the
        // name's font.
        fonts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        view<ToggleButton>(R.id.tbImage).performClick()
        view<TextView>(R.id.tvPickImageFromList).performClick()
        // Clears the services started so far, so the one read after back must have been started by
        // closing the editor.
        shadowOf(activity.application).clearStartedServices()

        val countdown = back()
        assertEquals("Journey", countdown.name)
        assertEquals(80, countdown.nameSize)
        assertTrue(countdown.progressVisible)
        assertEquals(FontPicker.Font.DANCING_SCRIPT, countdown.nameFont)
        assertEquals(Countdown.IMAGE_IGNORE, countdown.imagePath)
        assertEquals(R.drawable.generic1, countdown.imageResource)
        assertEquals(UpdateWidgetService::class.java.name,
            shadowOf(activity.application).nextStartedService.component!!.className)
    }

    @Test
    fun aPhotoPickedInTheEditorBecomesTheBackground() {
        view<TextView>(R.id.tvPickImageFromPhotos).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImagePreviewDialog.REQUEST_IMAGE, request.requestCode)
        // A 320×200 red photo comes back as the result of the editor's request, and the stored
        // background ends up 640 wide.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(photoUri(activity, 320, 200)))

        val background = back().getBitmap(activity)
        assertEquals(640, background.width)
        assertEquals(Color.RED, background.getPixel(10, 10))
    }

    @Test
    fun theColourBarsEndIsTheGradientsLastColour() {
        val bar = view<SeekBar>(R.id.sbNameColor)
        waitFor { bar.measuredWidth > 0 }
        view<ToggleButton>(R.id.tbTitle).performClick()
        // Moving the name colour bar to its maximum must pick the gradient bitmap's rightmost
        // pixel, read on row 1.
        bar.progress = bar.max
        assertEquals(ImagePreviewDialog._gradientBitmap.run { getPixel(width - 1, 1) }, dialog.countdown.nameTextColor)
    }

    private fun pick(field: Int, year: Int) {
        view<TextView>(field).performClick()
        confirmDate(year, Calendar.JANUARY, 1)
    }

    /**
     * Searches the view tree depth first for a TextView whose text is exactly the given string.
     */
    private fun shows(view: View, text: String): Boolean =
        (view is TextView && view.text.toString() == text) ||
            (view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    @Test
    fun datesOutOfOrderAreRefusedWithASnackbar() {
        // A start of 1 January 2020 is accepted while the target still lies ahead of it.
        pick(R.id.tvEditStartDate, 2020)
        assertNotNull(dialog.countdown.startDate)

        // A target in 2019 falls before the start, so a snackbar shows and the start date is
        // cleared.
        pick(R.id.tvEditTargetDate, 2019)
        waitFor { shows(dialog.window!!.decorView, "End date must be after Start date!") }
        assertNull(dialog.countdown.startDate)

        // A start in 2021 now falls after the 2019 target, so it is refused with the other
        // message. The start stays empty, also in what back saves.
        pick(R.id.tvEditStartDate, 2021)
        waitFor { shows(dialog.window!!.decorView, "Start date must be before End date!") }
        assertNull(dialog.countdown.startDate)
        assertNull(back().startDate)
    }
}
