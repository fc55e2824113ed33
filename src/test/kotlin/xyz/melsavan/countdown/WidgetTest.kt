/*
 * Drives the widget pipeline under Robolectric with native graphics, so drawn bitmaps have real
 * pixels to compare. The first test places two widgets, links countdowns to each and sends an
 * update broadcast. It runs the UpdateWidgetService that the broadcast starts, reads back by
 * reflection the adapter intent each widget got, and checks that a WidgetAdapterService factory
 * built from that intent yields exactly that widget's countdowns, drawn as ImageHelper draws them.
 * The second test builds factories straight from intents carrying an id and a size, and checks
 * counts, image width and a refresh after new links are stored.
 */
package xyz.melsavan.countdown

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetDatabase()

    /** The intent of the remote adapter that the service last gave the widget. */
    private fun adapterIntent(widgets: ShadowAppWidgetManager, widgetId: Int): Intent {
        // Reads private fields of the shadow and of RemoteViews by name and takes the first action
        // that has an Intent field; getValue or firstNotNullOf throws while the widget has no such
        // views or action, which the caller's runCatching relies on.
        val infos: Map<Int, Any> = ReflectionHelpers.getField(widgets, "widgetInfos")
        val views: RemoteViews = ReflectionHelpers.getField(infos.getValue(widgetId), "lastRemoteViews")
        val actions: List<Any> = ReflectionHelpers.getField(views, "mActions")
        return actions.firstNotNullOf { action ->
            action.javaClass.declaredFields.firstOrNull { it.type == Intent::class.java }?.let { ReflectionHelpers.getField<Intent>(action, it.name) }
        }
    }

    /**
     * Callers must call onCreate on the returned factory before reading its count or views.
     */
    private fun factory(intent: Intent) =
        Robolectric.buildService(WidgetAdapterService::class.java, intent).create().get().onGetViewFactory(intent)

    private fun image(factory: RemoteViewsService.RemoteViewsFactory, position: Int): Bitmap {
        // Inflates the item's RemoteViews into a real view; the casts assume its root is an
        // ImageView holding a BitmapDrawable and throw otherwise.
        val view = factory.getViewAt(position).apply(app, FrameLayout(app)) as ImageView
        return (view.drawable as BitmapDrawable).bitmap
    }

    /** The images that the widget's remote adapter yields. */
    private fun images(intent: Intent): List<Bitmap> {
        val factory = factory(intent)
        factory.onCreate()
        return (0 until factory.count).map { image(factory, it) }
    }

    /**
     * Reference image: the same ImageHelper drawing call with arguments 0 and 0, which sameAs
     * compares pixel by pixel with what the adapter yields.
     */
    private fun drawn(countdown: Countdown) = ImageHelper(app.resources, app).drawBitmapForCountdown(countdown, 0, 0)

    @Test
    fun eachWidgetDrawsItsOwnCountdowns() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val ids = widgets.createWidgets(MyWidgetProvider::class.java, R.layout.appwidget_initial, 2)
        val (a, b, c) = listOf("a", "b", "c").map { save(it) }
        runBlocking {
            val dao = database().WidgetDao()
            ids.forEach { dao.insert(WidgetContainer(it, 3000)) }
            dao.insertAll(listOf(WidgetContainerCountdownRef(a.id, ids[0]),
                WidgetContainerCountdownRef(b.id, ids[1]), WidgetContainerCountdownRef(c.id, ids[1])))
        }
        // Clearing first makes the next started service one that the broadcast below caused.
        shadowOf(app).clearStartedServices()

        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, MyWidgetProvider::class.java))
        waitFor { shadowOf(app).peekNextStartedService() != null }
        val started = shadowOf(app).nextStartedService
        assertEquals(UpdateWidgetService::class.java.name, started.component!!.className)
        // Robolectric only records started services, so the service is created and given a start
        // command by hand.
        Robolectric.buildService(UpdateWidgetService::class.java, started).create().startCommand(0, 1)
        waitFor { ids.all { runCatching { adapterIntent(widgets, it) }.isSuccess } }

        val first = images(adapterIntent(widgets, ids[0]))
        assertEquals(1, first.size)
        assertTrue(first[0].sameAs(drawn(a)))
        val second = images(adapterIntent(widgets, ids[1]))
        assertEquals(2, second.size)
        assertTrue(second.any { it.sameAs(drawn(b)) } && second.any { it.sameAs(drawn(c)) })
    }

    @Test(timeout = 30_000)
    fun eachAdapterDrawsAtItsOwnSizeWhatItsWidgetHoldsNow() {
        val (a, b) = listOf("a", "b").map { save(it) }
        val dao = database().WidgetDao()
        runBlocking {
            dao.insert(WidgetContainer(1, 3000))
            dao.insert(WidgetContainerCountdownRef(a.id, 1))
        }
        // Minimum height is half the width, so a width of 100 gives a height of 50.
        fun adapter(widgetId: Int, width: Int) = factory(Intent(app, WidgetAdapterService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            .putExtra(UpdateWidgetService.WIDGET_MIN_WIDTH, width)
            .putExtra(UpdateWidgetService.WIDGET_MIN_HEIGHT, width / 2)).apply { onCreate() }

        val small = adapter(1, 100)
        // a widget with no stored countdowns shows none
        assertEquals(0, adapter(2, 300).count)
        // The image width matches the 100 passed as WIDGET_MIN_WIDTH.
        assertEquals(100, image(small, 0).width)

        runBlocking { dao.insert(WidgetContainerCountdownRef(b.id, 1)) }
        // This factory was made before b was linked, and it reports b only after onDataSetChanged
        // reads the stored links again.
        small.onDataSetChanged()
        assertEquals(2, small.count)
    }
}
