/*
 * Binds each widget container to a list row showing its countdowns' names joined by commas, plus
 * an arrow that expands or collapses an extra-content section. The expanded state lives in the
 * view holder, not in the data. Each bind resets the row to collapsed, so a recycled row never
 * appears open for a different container.
 */
package xyz.melsavan.countdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class WidgetListAdapter(var widgetContainers: List<WidgetContainerWithCountdowns>) : RecyclerView.Adapter<WidgetListAdapter.ViewHolder>() {

    companion object {
        const val TAG = "WidgetListAdapter"

    }

    /**
     * Whether this row's extra content is shown; the arrow's click listener flips it.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvWidgetCountdownNames: TextView = view.findViewById(R.id.tvWidgetCountdownNames)
        val ivToggleCard: ImageView = view.findViewById(R.id.ivToggleCard)
        val llExtraContent: LinearLayout = view.findViewById(R.id.llExtraContent)
        var open = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val from = LayoutInflater.from(parent.context)
        val layout: View = from.inflate(R.layout.widget_list_item, parent, false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val widgetContainer = widgetContainers[position]
        // Countdowns named "A" and "B" give "A, B"; a container with no countdowns shows an empty
        // string.
        val names = widgetContainer.countdowns.map { it.name }.joinToString(", ")
        holder.tvWidgetCountdownNames.text = names
        // Reset on every bind because holders are reused across positions.
        holder.open = false
        holder.ivToggleCard.setImageResource(R.drawable.ic_baseline_arrow_right_24)
        holder.llExtraContent.visibility = View.GONE
        // Replaces any listener left from an earlier bind of this view, then sets the icon and
        // visibility to match the new state.
        holder.ivToggleCard.setOnClickListener {
            holder.open = !holder.open

            if (holder.open) {
                holder.ivToggleCard.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24)
                holder.llExtraContent.visibility = View.VISIBLE
            } else {
                holder.ivToggleCard.setImageResource(R.drawable.ic_baseline_arrow_right_24)
                holder.llExtraContent.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return widgetContainers.size
    }
}
