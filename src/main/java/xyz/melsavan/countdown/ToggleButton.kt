/*
 * A custom FrameLayout that inflates a label-and-icon layout, fills both from XML attributes, and
 * recolors them to show an on or off state. Every constructor funnels into init, so the lateinit
 * views are set before setActive can be called.
 */
package xyz.melsavan.countdown

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class ToggleButton : FrameLayout {

    lateinit var toggleLabel: TextView
    lateinit var toggleIcon: ImageView
    lateinit var llContainer: LinearLayout

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Reads the toggleLabel and toggleIcon styled attributes; a missing icon falls back to
     * ic_baseline_title_24, while a missing label leaves the text null.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        inflate(context, R.layout.sample_toggle_button, this)
        toggleLabel = findViewById(R.id.tvToggleLabel)
        toggleIcon = findViewById(R.id.ivToggleIcon)
        llContainer = findViewById(R.id.llToggleContainer)

        // The icon stays blue until setActive is first called.
        toggleIcon.setColorFilter(Color.BLUE)

        val a = context.obtainStyledAttributes(
            attrs, R.styleable.ToggleButton, defStyle, 0
        )
        val labelStr = a.getString(R.styleable.ToggleButton_toggleLabel)
        val iconId = a.getResourceId(R.styleable.ToggleButton_toggleIcon, R.drawable.ic_baseline_title_24)

        toggleLabel.text = labelStr
        toggleIcon.setImageResource(iconId)

        // The TypedArray is returned to the pool here and must not be read afterwards.
        a.recycle()
    }

    fun setActive(active: Boolean) {
        if (active) {
            // Context.getColor only exists from API 23 (M), so older devices show cyan instead of
            // the accent color.
            val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                context.getColor(R.color.colorAccent)
            else Color.CYAN
            toggleIcon.setColorFilter(
                color
            )
            toggleLabel.setTextColor(Color.BLACK)
        } else {
            // The inactive state greys both the icon and the label.
            toggleIcon.setColorFilter(Color.GRAY)
            toggleLabel.setTextColor(Color.GRAY)
        }
    }
}
