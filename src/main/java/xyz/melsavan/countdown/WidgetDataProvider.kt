/*
 * Supplies the images for a collection widget, one bitmap drawn per countdown. On creation and on
 * every data-set change, update reads the widget id and minimum size from the service intent,
 * loads that widget's container and countdowns from the database on a background thread, and waits
 * on a latch until the load finishes. getCount and getViewAt then read the shared container and
 * size fields, so they depend on update having completed first.
 */
package xyz.melsavan.countdown

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import java.util.concurrent.CountDownLatch

class WidgetDataProvider(val context: Context, val intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    companion object {
        val TAG = "WidgetDataProvider"
    }

    /**
     * Minimum widget size from the intent extras, 0 when the extra is absent; passed to the bitmap
     * drawing for every item.
     */
    var minWidth: Int = 0
    var minHeight: Int = 0

    /**
     * Assigned only inside update's background load; getCount and getViewAt read it.
     */
    lateinit var container: WidgetContainerWithCountdowns

    override fun onCreate() {
        update()
    }

    override fun onDataSetChanged() {
        Log.d(TAG, "onDataSetChanged: change")
        update()
    }

    override fun onDestroy() {
    }

    private fun update() {
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        minWidth = intent.getIntExtra(UpdateWidgetService.WIDGET_MIN_WIDTH, 0)
        minHeight = intent.getIntExtra(UpdateWidgetService.WIDGET_MIN_HEIGHT, 0)
        // Count of one, so the single countDown after the container is assigned releases the await
        // below.
        val loaded = CountDownLatch(1)

        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The database query runs on AsyncTask's shared executor, not on the calling thread.
            AsyncTask.execute {
                // a widget with no stored container shows no countdowns
                container = getWidgetContainers(appWidgetId) ?: WidgetContainerWithCountdowns(WidgetContainer(appWidgetId, 3000), listOf())
                Log.d(TAG, "update: $container")
                loaded.countDown()
            }
        }

        // Block until this background load has set the container
        loaded.await()
    }

    /**
     * Loads all stored containers and picks the first whose widgetId matches, or null if none do;
     * with ids 4 and 7 stored, asking for 9 yields null.
     */
    private fun getWidgetContainers(appWidgetId: Int): WidgetContainerWithCountdowns? {
        val widgetContainerWithCountdowns = AppDatabase.getInstance(context).WidgetDao().getAll()
        return widgetContainerWithCountdowns.firstOrNull { appWidgetId == it.widgetContainer.widgetId }
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * position indexes container.countdowns directly, so it must be less than the count returned
     * by getCount.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val widget = RemoteViews(context.packageName, R.layout.widget_image_container)
        val resources = context.resources
        val imageHelper = ImageHelper(resources, context)

        widget.setImageViewBitmap(R.id.ivWidgetImage, imageHelper.drawBitmapForCountdown(container.countdowns[position], minWidth, minHeight))

        return widget
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids are the positions themselves, which hasStableIds reports as stable.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getCount(): Int {
        return container.countdowns.size
    }
}
