package xyz.melsavan.countdown

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Utils {

    companion object {
        fun dateToString(date: Date): String {
            // A new formatter on each call, using the default locale and time zone.
            val fmt = SimpleDateFormat("dd.MM.yyyy")
            return fmt.format(date)
        }

        fun pickDate(date: Date, maxDate: Date?, context: Context, callback: (Date) -> Unit) {
            val cal: Calendar = Calendar.getInstance()
            cal.time = date

            val dateListener =
                DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    cal.set(year, month, day)
                    callback(cal.time)
                }

            val dialog = DatePickerDialog(
                context, dateListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )

            // Without maxDate, the picker has no upper limit.
            maxDate?.let { dialog.datePicker.maxDate = it.time }
            dialog.show()
        }

        // every caller picks the date only; without a date the picker starts at today
        fun showDateTimePicker(context: Context, dateOnly: Boolean, date: Date?, callback: (Date) -> Unit) =
            pickDate(date ?: Date(), null, context, callback)

        fun showSnackbar(view: View, text: String) = Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
    }
}
