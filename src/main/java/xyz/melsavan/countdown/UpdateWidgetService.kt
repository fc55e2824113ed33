/*
 * A started service that rebuilds every placed MyWidgetProvider widget on a background thread. For
 * each widget id that also has a stored container in AppDatabase, it reads the widget's minimum
 * size and builds RemoteViews whose vfContainer collection is bound to WidgetAdapterService. It
 * pushes those views, then marks the collection data changed so its factory reloads. The service
 * stops itself once the loop ends.
 */
package xyz.melsavan.countdown

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

class UpdateWidgetService : Service() {

    companion object {
        const val TAG = "UpdateWidgetService"
        const val WIDGET_MIN_WIDTH = "WIDGET_MIN_WIDTH"
        const val WIDGET_MIN_HEIGHT = "WIDGET_MIN_HEIGHT"
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand: starting")

        // Runs the database query and widget updates off the main thread, so onStartCommand
        // returns at once.
        AsyncTask.execute {
            val widgetManager = AppWidgetManager.getInstance(this)
            val widgetComponent = ComponentName(this, MyWidgetProvider::class.java)
            val widgetIdList = widgetManager.getAppWidgetIds(widgetComponent)
            for (w in getWidgetContainers(widgetIdList)) {
                val options = widgetManager.getAppWidgetOptions(w.widgetContainer.widgetId)
                // getInt returns 0 when the options bundle lacks a size key.
                val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

                widgetManager.updateAppWidget(
                    w.widgetContainer.widgetId,
                    buildUpdate(this, minWidth, minHeight, w)
                )

                Log.d(TAG, "onStartCommand: notify")
                // Called after updateAppWidget so the collection's factory re-reads its data for
                // this widget.
                widgetManager.notifyAppWidgetViewDataChanged(
                    w.widgetContainer.widgetId,
                    R.id.vfContainer
                )
                Log.d(TAG, "onStartCommand: datachanged")
            }
            // stopSelf(startId) only stops the service if no later start request has arrived since
            // this one.
            stopSelf(startId)
        }

        super.onStartCommand(intent, flags, startId)
        // If the process is killed, the service is not restarted until a new start intent arrives.
        return START_NOT_STICKY
    }

    /**
     * Stored containers for widgets no longer placed are dropped, and placed widgets without a
     * stored container get no update.
     */
    private fun getWidgetContainers(appWidgetIds: IntArray): List<WidgetContainerWithCountdowns> =
        AppDatabase.getInstance(applicationContext).WidgetDao().getAll()
            .filter { w -> w.widgetContainer.widgetId in appWidgetIds }

    private fun buildUpdate(
        context: Context,
        minWidth: Int,
        minHeight: Int,
        widgetcontainer: WidgetContainerWithCountdowns
    ): RemoteViews {

        val rv = RemoteViews(context.packageName, R.layout.appwidget_initial)

        // The extras tell WidgetAdapterService which widget and size to render;
        // Intent.filterEquals ignores extras, which is why the data URI below is needed.
        val intent = Intent(context, WidgetAdapterService::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetcontainer.widgetContainer.widgetId)
            putExtra(WIDGET_MIN_WIDTH, minWidth)
            putExtra(WIDGET_MIN_HEIGHT, minHeight)
            // unique data uri so each widget gets its own adapter
            data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
        }

        rv.setRemoteAdapter(R.id.vfContainer, intent)

        return rv
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
