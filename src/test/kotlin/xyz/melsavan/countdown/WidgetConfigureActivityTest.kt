/*
 * Tests WidgetConfigureActivity, opened for widget id 7, where the user ticks countdowns for that
 * widget. The tests cover four cases. With no countdowns, a message leads to MainActivity. Done
 * saves the ticked set. Done is disabled when nothing is ticked. Cancel stores no links. Rows are
 * read as view holders once the list shows every adapter item.
 */
package xyz.melsavan.countdown

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetConfigureActivityTest {
    private val widgetId = 7

    @Before
    fun setUp() = resetDatabase()

    private fun configure(): WidgetConfigureActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WidgetConfigureActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        return Robolectric.buildActivity(WidgetConfigureActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: WidgetConfigureActivity): List<ConfigurerWidgetListAdapter.ViewHolder> {
        val list = activity.findViewById<RecyclerView>(R.id.rvEventList)
        // Waits until the adapter is set and every item has a child view, so the returned rows
        // cover every countdown.
        waitFor { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as ConfigurerWidgetListAdapter.ViewHolder }
    }

    /**
     * Loads the widget with its linked countdowns and flattens them into a list of names.
     */
    private fun widgetCountdowns() = runBlocking { database().WidgetDao().getWithCountdowns(widgetId) }.flatMap { it.countdowns.map { c -> c.name } }

    @Test
    fun withNoCountdownsAMessageOpensTheApp() {
        val activity = configure()
        val message = activity.findViewById<TextView>(R.id.tvPickWidgetItems)
        waitFor { message.text.toString() == activity.getString(R.string.pick_widget_no_items) }
        // With nothing to pick, the row of config buttons is gone.
        assertEquals(View.GONE, activity.findViewById<LinearLayout>(R.id.llConfigButtons).visibility)

        message.performClick()
        // Tapping the message finishes this activity and starts MainActivity.
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun doneSavesTheCheckedCountdownsForTheWidget() {
        val first = save("first")
        save("second")
        runBlocking {
            // The widget already exists with a link to "first", so that row must start ticked.
            database().WidgetDao().insert(WidgetContainer(widgetId, 3000))
            database().WidgetDao().insert(WidgetContainerCountdownRef(first.id, widgetId))
        }
        val activity = configure()
        val rows = rows(activity).associateBy { it.tvWidgetItemName.text.toString() }
        assertTrue(rows.getValue("first").cbWidgetItemSelected.isChecked)
        assertFalse(rows.getValue("second").cbWidgetItemSelected.isChecked)

        // Tapping the whole row ticks "second" as well.
        rows.getValue("second").llConfigItem.performClick()
        // a row made later, as when a longer list scrolls, keeps the ticks
        val list = activity.findViewById<RecyclerView>(R.id.rvEventList)
        // The created holder is never bound or shown. Only its creation after the tick matters
        // here.
        list.adapter!!.onCreateViewHolder(list, 0)
        activity.findViewById<Button>(R.id.pbConfigDone).performClick()
        waitFor { activity.isFinishing }
        // Done ends with RESULT_OK and the widget id in the result intent, and both ticked
        // countdowns are now linked to the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertEquals(setOf("first", "second"), widgetCountdowns().toSet())
    }

    @Test
    fun uncheckingEveryCountdownDisablesDone() {
        save("only")
        val activity = configure()
        val row = rows(activity).single()

        // The single countdown starts unticked. Ticking it enables Done, and unticking it disables
        // Done again.
        row.cbWidgetItemSelected.performClick()
        assertTrue(activity.findViewById<Button>(R.id.pbConfigDone).isEnabled)
        row.cbWidgetItemSelected.performClick()
        assertFalse(activity.findViewById<Button>(R.id.pbConfigDone).isEnabled)
    }

    @Test
    fun cancelClosesWithoutSaving() {
        save("only")
        val activity = configure()
        // The row is ticked, yet Cancel closes with RESULT_CANCELED and nothing is linked to the
        // widget.
        rows(activity).single().llConfigItem.performClick()

        activity.findViewById<Button>(R.id.pbConfigCancel).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(widgetCountdowns().isEmpty())
    }
}
