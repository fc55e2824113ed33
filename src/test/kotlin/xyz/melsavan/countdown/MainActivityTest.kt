/*
 * Exercises MainActivity: the empty start screen with its ad and widget service, the order of the
 * list, removing cards by swipe, and creating countdowns through the + dialog. New countdowns get
 * either a bundled image or a gallery photo. PhotoProvider and photoUri play the gallery's side by
 * serving a red PNG from the cache directory under the authority "photos". Each test resets the
 * database first. Checks go through waitFor because Room answers on its own threads.
 */
package xyz.melsavan.countdown

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_main.fabNewItem
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_main.flAdContainer
import kotlinx.android.synthetic.main.activity_main.rvList
import kotlinx.android.synthetic.main.activity_main.tvNoItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar

/** The gallery's side: serves the files of the app's cache under content://photos/. */
class PhotoProvider : ContentProvider() {
    /**
     * Opens, read only, the cache file named by the URI's last segment. Query, insert, delete and
     * update do nothing.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "image/png"
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** A photo of the given size, one colour, as the gallery hands it on. */
fun photoUri(activity: Activity, width: Int, height: Int): Uri {
    val photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    photo.eraseColor(Color.RED)
    File(activity.cacheDir, "photo.png").outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
    Robolectric.setupContentProvider(PhotoProvider::class.java, "photos")
    return Uri.parse("content://photos/photo.png")
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @Before
    fun setUp() = resetDatabase()

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Returns once the list has an adapter, so names() can cast and read it.
        waitFor { activity.rvList.adapter != null }
        return activity
    }

    private fun names(activity: MainActivity) = (activity.rvList.adapter as MyAdapter).list.map { it.name }

    @Test
    fun startWithAnEmptyDatabaseShowsNoItems() {
        val activity = start()

        assertEquals(View.VISIBLE, activity.tvNoItems.visibility)
        // The ad is the first child of its container, and the launch alone starts
        // UpdateWidgetService.
        assertTrue(activity.flAdContainer.getChildAt(0) is AdView)
        assertEquals(UpdateWidgetService::class.java.name,
            shadowOf(activity.application).nextStartedService.component!!.className)
    }

    @Test
    fun startShowsTheSavedCountdownsNewestFirst() {
        save("older")
        save("newer")

        val activity = start()

        // The countdown saved last is listed first.
        assertEquals(listOf("newer", "older"), names(activity))
        assertEquals(View.GONE, activity.tvNoItems.visibility)
        // Also waits until both cards are laid out as children of the list.
        waitFor { activity.rvList.childCount == 2 }
    }

    private fun swipeAndRemove(activity: MainActivity): MyAdapter.ViewHolder {
        waitFor { activity.rvList.findViewHolderForAdapterPosition(0) != null }
        val holder = activity.rvList.findViewHolderForAdapterPosition(0) as MyAdapter.ViewHolder
        val now = SystemClock.uptimeMillis()
        // One touch sequence dragging from x 200 to x 150, 50 pixels to the left, slides the card
        // left so its remove icon can be tapped.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 200f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f)) {
            holder.cvCardItem.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, action, x, 10f, 0))
        }
        assertTrue(holder.cvCardItem.x < 0)
        holder.ivRemoveItem.performClick()
        return holder
    }

    @Test
    fun swipingACardAndTappingRemoveDeletesTheCountdown() {
        save("first")
        save("second")
        val activity = start()
        // Clears the service started on launch, so the next one read is the one that removal
        // starts.
        shadowOf(activity.application).clearStartedServices()

        val removed = swipeAndRemove(activity)
        // Both the stored rows and the adapter's list must shrink to the remaining countdown.
        waitFor { saved().size == 1 }
        waitFor { names(activity) == listOf("first") }
        // the removed card's icon, tapped again as the card leaves, crashes nothing
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        val crashes = mutableListOf<Throwable>()
        // Exceptions that reach this thread's uncaught handler during the second tap are
        // collected. The old handler is restored before asserting that none came.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        removed.ivRemoveItem.performClick()
        thread.uncaughtExceptionHandler = handler
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals(listOf("first"), saved().map { it.name })
        assertEquals(View.GONE, activity.tvNoItems.visibility)
        assertEquals(UpdateWidgetService::class.java.name,
            shadowOf(activity.application).nextStartedService.component!!.className)

        // Removing the last countdown leaves the list empty, so the no-items text shows again.
        swipeAndRemove(activity)
        waitFor { activity.tvNoItems.visibility == View.VISIBLE }
        assertTrue(saved().isEmpty())
    }

    /** The + button's dialog through its name and date steps, up to the image choice. */
    private fun nameAndDate(activity: MainActivity, name: String): NewItemNameDialog {
        activity.fabNewItem.performClick()
        val dialog = activity.dialog!!
        waitFor { dialog.isShowing }
        dialog.findViewById<TextView>(R.id.tvPlaceHolder).performClick()
        dialog.findViewById<TextView>(R.id.tvNext).performClick()
        // With a condition that is already true, waitFor runs the looper just once, 20 ms on. Next
        // with no name typed must leave the dialog at position 0.
        waitFor { true }
        assertEquals(0, dialog.position)

        dialog.findViewById<EditText>(R.id.etNewName).setText(name)
        dialog.findViewById<TextView>(R.id.tvNext).performClick()
        waitFor { dialog.findViewById<TextView>(R.id.tvPlaceHolder).visibility == View.VISIBLE }

        dialog.findViewById<TextView>(R.id.tvPlaceHolder).performClick()
        // The confirmed date then shows as day.month.year.
        confirmDate(2031, Calendar.MARCH, 14)
        waitFor { dialog.findViewById<TextView>(R.id.tvPlaceHolder).text.toString() == "14.03.2031" }

        dialog.findViewById<TextView>(R.id.tvNext).performClick()
        waitFor { dialog.findViewById<LinearLayout>(R.id.llImagePickerOptions).visibility == View.VISIBLE }
        return dialog
    }

    @Test
    fun aNewCountdownWithAnImageFromTheListIsSavedAndListed() {
        val activity = start()
        val dialog = nameAndDate(activity, "Holiday")

        // Choosing the list opens an ImagePickerDialog. Tapping its second image closes both the
        // picker and the + dialog.
        dialog.findViewById<LinearLayout>(R.id.llImportFromList).performClick()
        val picker = ShadowDialog.getLatestDialog() as ImagePickerDialog
        tapSecondImage(picker.findViewById(android.R.id.content))
        assertFalse(picker.isShowing)
        assertFalse(dialog.isShowing)

        waitFor { names(activity) == listOf("Holiday") }
        val countdown = saved().single()
        assertEquals("14.03.2031", Utils.dateToString(countdown.targetDate))
        // The image from the list is stored as a file in filesDir, under the name kept in
        // customImage.
        assertTrue(File(activity.filesDir, countdown.customImage!!).exists())
        waitFor { activity.rvList.childCount == 1 }
    }

    @Test
    fun aNewCountdownWithAPhotoFromTheGalleryIsSavedScaledToWidth640() {
        val activity = start()
        val dialog = nameAndDate(activity, "Photo")

        dialog.findViewById<LinearLayout>(R.id.llImportFromGallery).performClick()
        // The gallery is reached through a chooser intent, and its result carries the URI of the
        // 320×200 red photo.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NewItemNameDialog.REQUEST_IMAGE, request.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(photoUri(activity, 320, 200)))

        waitFor { names(activity) == listOf("Photo") }
        // The stored copy is scaled to width 640 with its aspect kept, so 320×200 becomes 640×400,
        // and (320, 200) is its centre.
        val image = BitmapFactory.decodeFile(File(activity.filesDir, saved().single().customImage!!).path)
        assertEquals(640, image.width)
        assertEquals(400, image.height)
        assertEquals(Color.RED, image.getPixel(320, 200))
    }
}
