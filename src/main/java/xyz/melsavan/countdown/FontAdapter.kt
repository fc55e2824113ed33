/*
 * Shows one row per FontPicker.Font, each rendering the same label text in that font, and reports
 * a tapped font through callback. FontPicker owns the instance, pushes text in through updateText
 * and installs the handler through callback.
 */
package xyz.melsavan.countdown

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

class FontAdapter: RecyclerView.Adapter<FontAdapter.ViewHolder>() {
    lateinit var font: Typeface
    var callback: (FontPicker.Font) -> Unit = { _ -> }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)
    }

    var labelText = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position maps directly to enum declaration order, which matches getItemCount; for
        // example, position 0 is DANCING_SCRIPT.
        val font = FontPicker.Font.values()[position]
        holder.text.text = labelText
        // getFont can return null, and the !! turns that into a crash while the row is being
        // bound.
        holder.text.typeface = ResourcesCompat.getFont(holder.text.context, font.fontResource)!!
        holder.text.setOnClickListener {
            callback(font)
        }
    }

    override fun getItemCount(): Int {
        return FontPicker.Font.values().size
    }
    fun updateText(text: String) {
        labelText = text
        // The label is the same for every row, so all rows are rebound.
        notifyDataSetChanged()
    }
}
