// Stand-in for kotlinx.android.synthetic, whose compiler plugin refuses to run in every served version:
// the views of activity_main that MainActivity uses, found by id in the activity's own layout.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import xyz.melsavan.countdown.R

/**
 * Each read looks the view up again; the plugin caches views.
 */
val Activity.rvList: RecyclerView get() = findViewById(R.id.rvList)
val Activity.fabNewItem: FloatingActionButton get() = findViewById(R.id.fabNewItem)
val Activity.fabWidgetSetting: FloatingActionButton get() = findViewById(R.id.fabWidgetSetting)
val Activity.flAdContainer: FrameLayout get() = findViewById(R.id.flAdContainer)
val Activity.tvNoItems: TextView get() = findViewById(R.id.tvNoItems)
