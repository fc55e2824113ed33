/*
 * Bridges home-screen widget events to UpdateWidgetService. Every broadcast received starts the
 * service, as a foreground service on API 26 and later. onUpdate starts it as well, then gives
 * each widget id a fresh initial layout. The options-changed and delete callbacks only log and
 * defer to the base class.
 */
package xyz.melsavan.countdown

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews

class MyWidgetProvider : AppWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        // foreground services only exist from API 26 on
        val serviceIntent = Intent(context, UpdateWidgetService::class.java)
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // A null context throws here. This path uses plain startService even on API 26 and later.
        val serviceIntent = Intent(context!!, UpdateWidgetService::class.java)
        context.startService(serviceIntent)
        Log.d(TAG, "onUpdate: update in provider")

        // With null appWidgetIds, no widget is touched.
        appWidgetIds?.forEach {
            Log.d(TAG, "onUpdate widget: $it")

            val rv = RemoteViews(context.packageName, R.layout.appwidget_initial)
            // The flipper advances every 1000 ms; setFlipInterval takes milliseconds.
            rv.setInt(R.id.vfContainer, "setFlipInterval", 1000)

            // Instruct the widget manager to update the widget
            appWidgetManager?.updateAppWidget(it, rv)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        Log.d(TAG, "onAppWidgetOptionsChanged: options change $appWidgetId")

        super.onAppWidgetOptionsChanged(
            context, appWidgetManager,
            appWidgetId, newOptions
        )
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        Log.d(TAG, "onDeleted: on delete $appWidgetIds")
        super.onDeleted(context, appWidgetIds)
    }


    companion object {
        const val TAG = "MyWidgetProvider"
    }
}
