/*
 * Lists countdowns in a RecyclerView with one checkbox each and tracks which ones are picked for a
 * widget. The picked set starts from selectedIds when the adapter is built, changes as rows are
 * tapped, and is read back with getSelected. changeCb runs after each change so the host can
 * react. Taps on the row and taps on the checkbox both go to the clickListener that each bind
 * installs.
 */
package xyz.melsavan.countdown

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ConfigurerWidgetListAdapter(private val list: List<Countdown>, private val selectedIds: List<Int>, private val changeCb: () -> Unit) : RecyclerView.Adapter<ConfigurerWidgetListAdapter.ViewHolder>() {
    companion object {
        const val TAG = "ConfigurerWidgetListA"
        /**
         * Lives in the companion, so it is shared by every adapter instance and outlives the
         * adapter; building a new adapter overwrites it.
         */
        var checked = setOf<Countdown>()
    }

    init {
        // Seeds the selection with the countdowns whose id appears in selectedIds; ids with no
        // matching countdown are dropped.
        checked = list.filter { selectedIds.contains(it.id) }.toSet()
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cbWidgetItemSelected: CheckBox = view.findViewById(R.id.cbWidgetItemSelected)
        val tvWidgetItemName: TextView = view.findViewById(R.id.tvWidgetItemName)
        val llConfigItem: LinearLayout = view.findViewById(R.id.llConfigItem)

        var clickListener: (checked: Boolean) -> Unit = {}
        init {
            llConfigItem.setOnClickListener {
                // A tap on the row toggles the box in code, because setting isChecked
                // programmatically does not fire the checkbox's own click listener.
                cbWidgetItemSelected.isChecked = !cbWidgetItemSelected.isChecked
                clickListener(cbWidgetItemSelected.isChecked)
            }
            cbWidgetItemSelected.setOnClickListener {
                clickListener(cbWidgetItemSelected.isChecked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.widget_configure_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val countdown = list[position]
        holder.cbWidgetItemSelected.isSelected = false
        holder.tvWidgetItemName.text = countdown.name
        // Rows are recycled, so the checked state and the listener are reset from checked on every
        // bind instead of carrying over from the previous row.
        holder.cbWidgetItemSelected.isChecked = checked.contains(countdown)
        holder.clickListener = { checkedState ->
            when (checkedState) {
                true -> {
                    // The set is immutable, so each toggle builds a new set; adding a countdown
                    // that is already present leaves the set unchanged.
                    checked = checked + countdown
                }
                false -> {
                    checked = checked - countdown
                }
            }
            Log.d(TAG, "onBindViewHolder: current checked "+ checked)
            changeCb()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returns a snapshot copy, so later taps do not change a list that was already returned.
     */
    fun getSelected(): List<Countdown> {
        Log.d(TAG, "getSelected: return $checked")
        return checked.toList()
    }
}
