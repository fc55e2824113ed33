/*
 * Tests the full screen editor NewItemActivity in two ways. One creates a countdown from a name, a
 * date and an image chosen in ImagePickerActivity. The other opens a saved countdown by id, shows
 * it and removes it. The picker runs as its own activity built from the intent the editor started.
 * Its result is handed back by hand through receiveResult.
 */
package xyz.melsavan.countdown

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NewItemActivityTest {
    @Before
    fun setUp() = resetDatabase()

    @Test
    fun aNewCountdownWithAPickedImageIsSaved() {
        val activity = Robolectric.buildActivity(NewItemActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.eTName).setText("Exam")
        activity.findViewById<TextView>(R.id.tvTargetDate).performClick()
        confirmDate(2032, Calendar.JUNE, 1)
        waitFor { activity.findViewById<TextView>(R.id.tvTargetDate).text.toString() == "01.06.2032" }

        activity.findViewById<TextView>(R.id.tvPickImage).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NewItemActivity.REQUEST_PICK_IMAGE, request.requestCode)
        // The picker is built from the very intent the editor sent, so it starts as a real launch
        // would.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, request.intent).setup().get()
        tapSecondImage(picker.findViewById(android.R.id.content))
        assertTrue(picker.isFinishing)
        val result = shadowOf(picker)
        // The second bundled image is generic1, returned under the extra "image".
        assertEquals(R.drawable.generic1, result.resultIntent.getIntExtra("image", 0))
        // Passes on the picker's own result code and intent, so the editor sees exactly what the
        // picker set.
        shadowOf(activity).receiveResult(request.intent, result.resultCode, result.resultIntent)

        activity.findViewById<TextView>(R.id.tvSave).performClick()
        waitFor { activity.isFinishing }
        val countdown = saved().single()
        assertEquals("Exam", countdown.name)
        assertEquals("01.06.2032", Utils.dateToString(countdown.targetDate))
        // The picked drawable is saved as a file in filesDir, named by customImage.
        assertTrue(File(activity.filesDir, countdown.customImage!!).exists())
    }

    @Test
    fun editingShowsTheCountdownAndRemoveDeletesIt() {
        val id = save("Wedding").id
        // The id extra makes the activity load that countdown. Its fields fill only once the
        // database answers, hence the wait.
        val intent = Intent(RuntimeEnvironment.getApplication(), NewItemActivity::class.java).putExtra("id", id)
        val activity = Robolectric.buildActivity(NewItemActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.eTName).text.toString() == "Wedding" }
        assertEquals(Utils.dateToString(saved().single().targetDate),
            activity.findViewById<TextView>(R.id.tvTargetDate).text.toString())

        // When editing, the options menu holds a remove item. Clicking it deletes the stored row
        // and finishes the activity.
        assertNotNull(shadowOf(activity).optionsMenu.findItem(R.id.miRemove))
        shadowOf(activity).clickMenuItem(R.id.miRemove)
        waitFor { activity.isFinishing }
        assertTrue(saved().isEmpty())
    }
}
