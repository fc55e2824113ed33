/*
 * Handles taps on the dialog's shared placeholder view according to the dialog's current step.
 */
package xyz.melsavan.countdown

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

class PlaceHolderClickListener(private val dialog: NewItemNameDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // At the name step, the placeholder is swapped for the text field, and the keyboard is
        // forced up only if the field actually took focus.
        if (dialog.position == 0) {
            dialog.findViewById<EditText>(R.id.etNewName).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tvPlaceHolder).visibility = View.GONE
            if (dialog.findViewById<EditText>(R.id.etNewName).requestFocus()) {
                dialog.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                )
                val imm =
                    dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    imm.showSoftInput(
                        dialog.findViewById<EditText>(R.id.etNewName),
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
            }
        }
        else if (dialog.position == 1) {
            // At the date step, opens the picker from the current target with no upper limit;
            // setDate stores the result and updates the placeholder text.
            dialog.pickDate(dialog.targetDate, null) { d ->
                dialog.setDate(d)
            }
        }
    }
}
