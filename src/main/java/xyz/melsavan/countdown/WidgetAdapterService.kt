/*
 * Hands each widget collection a WidgetDataProvider built from the adapter intent
 * UpdateWidgetService sets.
 */
package xyz.melsavan.countdown

import android.content.Intent
import android.widget.RemoteViewsService

class WidgetAdapterService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return WidgetDataProvider(this, intent!!)
    }
}
