/*
 * Holds the string names used for analytics event kinds as compile-time constants.
 */
package xyz.melsavan.countdown

class AnalyticEvent {
    companion object {
        const val DIALOG_OPEN = "dialog_open"
        const val SAVE_ITEM = "save_item"
        const val REQUEST_IMAGE = "request_image"
    }
}
