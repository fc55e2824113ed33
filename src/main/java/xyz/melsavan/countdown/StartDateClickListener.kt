/*
 * Lets the user pick the current item's start date, defaulting to now and capped at its target
 * date, then stores it and refreshes the activity.
 */
package xyz.melsavan.countdown

import android.view.View
import java.util.Date

class StartDateClickListener(private val activity: NewItemActivity): View.OnClickListener {
    override fun onClick(p0: View?) {
        val date = NewItemActivity.currentItem.startDate ?: Date()
        val maxDate = NewItemActivity.currentItem.targetDate

        Utils.pickDate(date, maxDate, activity.applicationContext) { d ->
            NewItemActivity.currentItem.startDate = d
            activity.updateStartDate()
        }
    }
}
