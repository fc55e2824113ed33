/*
 * Lets the user pick which countdowns a home-screen widget shows, and saves that choice. onCreate
 * stores the widget id from the launch intent in the companion field. It then loads all countdowns
 * and the widget's current links in a coroutine and shows them in a list, with the already linked
 * ids passed in as preselected. done() reads that companion id and the list's selection, then
 * replaces the widget's stored rows while the update service is stopped. It returns RESULT_OK with
 * the widget id.
 */
package xyz.melsavan.countdown

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

class WidgetConfigureActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "WidgetConfigureActivity"
        /**
         * Set once in onCreate and then read with !! in onCreate and done(). If the intent or its
         * extras are missing, it holds INVALID_APPWIDGET_ID rather than null.
         */
        var appWidgetId: Int? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_widget_configure)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)

        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )?:AppWidgetManager.INVALID_APPWIDGET_ID

        val recyclerView = findViewById<RecyclerView>(R.id.rvEventList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch {
            val eventDao = AppDatabase.getInstance(applicationContext).CountdownDao()

            val countdownList = eventDao.getAll()

            // With no countdowns, the prompt text is replaced and the buttons are hidden. Tapping
            // the text closes this screen and opens MainActivity. The early return means no
            // adapter is ever set on the list.
            if(countdownList.isEmpty()) {
                findViewById<TextView>(R.id.tvPickWidgetItems).text =
                    applicationContext.getText(R.string.pick_widget_no_items)
                val linearLayout: LinearLayout = findViewById(R.id.llConfigButtons)
                linearLayout.visibility = View.GONE
                findViewById<TextView>(R.id.tvPickWidgetItems)
                    .setOnClickListener {
                    finish()
                        startActivity(
                            Intent(
                                applicationContext,
                                MainActivity::class.java
                            )
                        )
                    }
                return@launch
            }

            val widgetDao = AppDatabase.getInstance(applicationContext).WidgetDao()

            // widgetId is the primary key, so this list has zero or one container. Its linked
            // countdown ids, for example [4, 7], are flattened and passed to the adapter as the
            // starting selection.
            val containers = widgetDao.getWithCountdowns(appWidgetId!!)
            val existingItemIds = containers.flatMap{widgetWithCountdown->
                widgetWithCountdown.countdowns.map{it.id}
            }

            Log.d(TAG, "onCreate: selected ids $existingItemIds")
            // Whenever the adapter invokes this callback, Done is enabled only while getSelected
            // returns at least one countdown.
            findViewById<RecyclerView>(R.id.rvEventList).adapter = ConfigurerWidgetListAdapter(countdownList.toMutableList(),existingItemIds){
                val selectedEvents = (findViewById<RecyclerView>(R.id.rvEventList).adapter as ConfigurerWidgetListAdapter).getSelected()
                findViewById<Button>(R.id.pbConfigDone).isEnabled = selectedEvents.isNotEmpty()
            }
        }

        findViewById<Button>(R.id.pbConfigCancel)
            .setOnClickListener {
                finish()
            }

        findViewById<Button>(R.id.pbConfigDone)
            .setOnClickListener {
                done()
            }

    }

    /**
     * The selection is captured synchronously, before the coroutine starts. The returned intent
     * gets its extra only later, inside the coroutine, just before setResult. Every saved
     * container gets the fixed interval 3000.
     */
    private fun done():Intent {
        val intent = Intent()

        val selectedEvents = (findViewById<RecyclerView>(R.id.rvEventList).adapter as ConfigurerWidgetListAdapter).getSelected()
        val selectedIds = selectedEvents.map { it.id }

        val widgetContainer = WidgetContainer(appWidgetId!!,3000)

        lifecycleScope.launch {
            // The update service is stopped before any rows change and started again only after
            // all inserts finish.
            applicationContext.stopService(Intent(applicationContext, UpdateWidgetService::class.java))

            val widgetDao = AppDatabase.getInstance(applicationContext).WidgetDao()
            // Deleting the container also deletes its counters_in_widget rows through the CASCADE
            // foreign key, which drops the old selection. The container is re-inserted before the
            // links because each link needs its parent row.
            widgetDao.deleteWithCountdowns(appWidgetId!!)

            widgetDao.insert(widgetContainer)

            val widgetContainers = selectedIds.map { eventId ->
                WidgetContainerCountdownRef(eventId, appWidgetId!!)
            }
            widgetDao.insertAll(widgetContainers)

            //Restart the widget update service
            applicationContext.startService(Intent(applicationContext, UpdateWidgetService::class.java))

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, intent)
            finish()
        }
        return intent
    }

}
