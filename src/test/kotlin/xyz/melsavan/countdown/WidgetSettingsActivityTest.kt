/*
 * Places one widget through Robolectric's shadow AppWidgetManager and stores a container for it
 * linked to two saved countdowns. It also stores a container for an id that was never placed. It
 * then opens WidgetSettingsActivity and checks that the list holds one card naming both
 * countdowns, and that the arrow toggles the card's extra content.
 */
package xyz.melsavan.countdown

import android.appwidget.AppWidgetManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetSettingsActivityTest {
    @Before
    fun setUp() = resetDatabase()

    @Test
    fun thePlacedWidgetsAreListedWithTheirCountdownsAndTheArrowOpensACard() {
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val placed = widgets.createWidget(MyWidgetProvider::class.java, R.layout.appwidget_initial)
        val (a, b) = listOf("Trip", "Exam").map { save(it) }
        runBlocking {
            val dao = database().WidgetDao()
            dao.insert(WidgetContainer(placed, 3000))
            dao.insertAll(listOf(WidgetContainerCountdownRef(a.id, placed), WidgetContainerCountdownRef(b.id, placed)))
            // a widget that is no longer placed
            dao.insert(WidgetContainer(placed + 100, 3000))
        }

        val activity = Robolectric.buildActivity(WidgetSettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvWidgetList)
        // The card is read only once waitFor sees exactly one child laid out in the list.
        waitFor { list.childCount == 1 }
        val card = list.getChildViewHolder(list.getChildAt(0)) as WidgetListAdapter.ViewHolder
        // Comparing as sets keeps the check free of the order in which the names are joined.
        assertEquals(setOf("Trip", "Exam"), card.tvWidgetCountdownNames.text.split(", ").toSet())
        // itemCount, unlike childCount, also counts rows that are not laid out, so this shows that
        // the container for placed + 100 is left out of the data itself.
        assertEquals(1, list.adapter!!.itemCount)

        card.ivToggleCard.performClick()
        assertEquals(View.VISIBLE, card.llExtraContent.visibility)
        card.ivToggleCard.performClick()
        assertEquals(View.GONE, card.llExtraContent.visibility)
    }
}
