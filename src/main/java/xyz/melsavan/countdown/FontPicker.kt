/*
 * A composite view that inflates a font list so the host can preview a text in each available font
 * and learn which one is tapped. Setting text forwards it to the list's FontAdapter, and
 * onFontSelected installs the tap handler there. Both look up the RecyclerView again and rely on
 * init having already run. The pickerFont XML attribute sets currentFont, and taps do not change
 * it.
 */
package xyz.melsavan.countdown

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FontPicker : FrameLayout {
    /**
     * Used when pickerFont is absent from the XML.
     */
    var currentFont: Font = Font.UBUNTU

    var text = ""
        set(value) {
            field = value
            update()
        }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Called by all three constructors; attrs is null for the code-only constructor, and then no
     * pickerFont is read and the default font stays.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        inflate(context, R.layout.font_picker, this)

        val rcFontList: RecyclerView = findViewById(R.id.rcFontList)
        // The pickerFont value must be an exact constant name such as UBUNTU, not the display
        // fontName, or Font.valueOf throws during inflation.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.FontPicker, defStyle, 0
        )

        // Keep the default font when the attribute is not set
        typedArray.getString(R.styleable.FontPicker_pickerFont)?.let { fontName ->
            currentFont = Font.valueOf(fontName)
        }
        rcFontList.layoutManager = LinearLayoutManager(context)
        rcFontList.adapter = FontAdapter()
        // TypedArray objects are pooled and must be recycled after they are read.
        typedArray.recycle()
    }

    /**
     * fontName is only for display; the constant name is what the XML attribute and the database
     * store.
     */
    enum class Font(val fontResource: Int, val fontName: String) {
        DANCING_SCRIPT(R.font.dancing_script, "Dancing Script"),
        COMING_SOON(R.font.coming_soon, "Coming Soon"),
        NEW_TEGOMIN(R.font.new_tegomin, "New Tegomin"),
        ROBOTO_REGULAR(R.font.roboto_regular, "Roboto"),
        UBUNTU(R.font.ubuntu, "Ubuntu"),
        FRECKLE(R.font.freckle_face, "Freckle Face")
    }

    private fun update() {
        val rcFontList: RecyclerView = findViewById(R.id.rcFontList)
        // The cast holds because init installs a FontAdapter; swapping in a different adapter
        // elsewhere would make it throw.
        val fontAdapter: FontAdapter = rcFontList.adapter as FontAdapter
        fontAdapter.updateText(text)
    }

    /**
     * Replaces any earlier handler, so only the most recent one receives taps.
     */
    fun onFontSelected(callback: (Font) -> Unit) {
        val rcFontList: RecyclerView = findViewById(R.id.rcFontList)
        val fontAdapter: FontAdapter = rcFontList.adapter as FontAdapter
        fontAdapter.callback = callback
    }
}
