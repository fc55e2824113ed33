/*
 * Opens the bundled image picker from the new-item dialog after logging the open; the picked
 * resource id goes to the dialog's callback, then the dialog closes.
 */
package xyz.melsavan.countdown

import android.os.Bundle
import android.view.View

class ImageListClickListener(private val dialog: NewItemNameDialog): View.OnClickListener {
    override fun onClick(p0: View?) {
        val bundle = Bundle()

        bundle.putString("dialog", "new_item_image_list");
        dialog.firebaseAnalytics.logEvent(AnalyticEvent.DIALOG_OPEN, bundle)
        ImagePickerDialog(dialog.context) {
            dialog.imageResourcePickedCB.invoke(it)
            dialog.dismiss()
        }.show()
    }
}
