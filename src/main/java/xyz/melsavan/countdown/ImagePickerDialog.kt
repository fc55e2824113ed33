/*
 * Builds a vertical, scrolling list of the bundled background drawables and reports the id of the
 * one tapped. The same list fills both this dialog and ImagePickerActivity. The dialog hands the
 * id to its callback and then dismisses itself, so the callback runs while the dialog is still
 * showing.
 */
package xyz.melsavan.countdown

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

class ImagePickerDialog(context: Context, private val imagePickedCB: (Int) -> Unit) : Dialog(context) {

    companion object {
        // the bundled background images
        val IMAGES = listOf(R.drawable.bg_wood, R.drawable.generic1)

        /**
         * The bundled images in a scrolling list; a tap hands the drawable id to the callback
         */
        fun imageList(context: Context, callback: (Int) -> Unit): View {
            val list = LinearLayout(context)
            list.orientation = LinearLayout.VERTICAL
            // Each click listener captures its own drawable id, so the order of IMAGES is the
            // order on screen, and child 1 of the list is generic1.
            for (image in IMAGES) {
                val imageView = ImageView(context)
                imageView.setImageResource(image)
                imageView.adjustViewBounds = true
                imageView.setOnClickListener { callback(image) }
                list.addView(imageView)
            }
            return ScrollView(context).also { it.addView(list) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(imageList(context) {
            imagePickedCB(it)
            dismiss()
        })
    }
}
