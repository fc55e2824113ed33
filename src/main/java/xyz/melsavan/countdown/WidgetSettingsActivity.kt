/*
 * Lists the stored data for the app's widgets that are currently placed. onCreate only sets the
 * list's layout manager. onResume gets the ids of MyWidgetProvider widgets from AppWidgetManager,
 * queries the database for those ids, and installs a fresh adapter, so the list is rebuilt
 * whenever the screen resumes.
 */
package xyz.melsavan.countdown

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

class WidgetSettingsActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_settings)

        val recyclerView = findViewById<RecyclerView>(R.id.rvWidgetList)
        recyclerView.layoutManager = LinearLayoutManager(this)

    }

    override fun onResume() {
        super.onResume()

        val componentName = ComponentName(applicationContext, MyWidgetProvider::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)

        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            val appDatabase = AppDatabase.getInstance(applicationContext)
            val widgetContainers = appDatabase.WidgetDao().getByIds(appWidgetIds.toList())

            val recyclerView = findViewById<RecyclerView>(R.id.rvWidgetList)
            recyclerView.adapter = WidgetListAdapter(widgetContainers)
        }

    }
}
