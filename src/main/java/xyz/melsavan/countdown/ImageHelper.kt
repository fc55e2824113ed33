package xyz.melsavan.countdown

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.res.ResourcesCompat

/**
 * Draws a countdown as the editor shows it and the widgets display it: its background,
 * then the name, the time left and the progress bar where they are visible.
 * Fonts and images come through the context.
 */
class ImageHelper(resources: Resources, private val context: Context) {

    /**
     * A width or height of zero or less falls back to the background's own dimension, so an image
     * of 0 by 0 has the background's size. Otherwise the background is stretched to the requested
     * size.
     */
    fun drawBitmapForCountdown(countdown: Countdown, width: Int, height: Int): Bitmap {
        val background = countdown.getBitmap(context)
        // a widget whose options give no size gets the background's own size
        val w = if (width > 0) width else background.width
        val h = if (height > 0) height else background.height
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The background goes first, so the text and the bar are painted over it. A null source
        // rectangle takes the whole background.
        canvas.drawBitmap(background, null, Rect(0, 0, w, h), null)

        if (countdown.nameVisible) {
            drawText(canvas, countdown.name, countdown.nameFont, countdown.nameSize, countdown.nameTextColor,
                countdown.namePositionX, countdown.namePositionY)
        }
        // the time left stays text in the image mode too
        if (countdown.timeLeftVisible) {
            drawText(canvas, countdown.untilTarget(), countdown.timeLeftFont, countdown.timeLeftSize,
                countdown.timeLeftTextColor, countdown.timeLeftPositionX, countdown.timeLeftPositionY)
        }
        if (countdown.progressVisible) {
            drawProgress(canvas, countdown, w.toFloat(), h.toFloat())
        }
        return bitmap
    }

    private fun drawText(canvas: Canvas, text: String, font: FontPicker.Font, size: Int, color: Int, x: Float, y: Float) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = ResourcesCompat.getFont(context, font.fontResource)
        paint.textSize = size.toFloat()
        paint.color = color
        // the position is the text's top left corner
        canvas.drawText(text, x, y + paint.textSize, paint)
    }

    private fun drawProgress(canvas: Canvas, countdown: Countdown, width: Float, height: Float) {
        val x = countdown.progressPositionX
        val y = countdown.progressPositionY
        val size = countdown.progressSize
        // The progress runs from 0 to 100. Draining shows what is left, so a progress of 25 draws
        // a bar of 75.
        val progress = if (countdown.progressDrain) 100 - countdown.progress() else countdown.progress()
        val track = Paint()
        // The track is translucent white (alpha 100), so the solid white bar stands out on it.
        track.color = Color.argb(100, 255, 255, 255)
        val bar = Paint()
        bar.color = Color.WHITE
        if (countdown.progressVertical) {
            canvas.drawRect(x, y, x + size, height, track)
            // A vertical bar grows upward from the bottom edge. With height 50, y 0 and 75 to
            // draw, its top is at 12.5.
            canvas.drawRect(x, height - (height - y) * progress / 100, x + size, height, bar)
        } else {
            canvas.drawRect(x, y, width, y + size, track)
            // A horizontal bar grows rightward from x. With width 100, x 0 and progress 25, it
            // ends at 25.
            canvas.drawRect(x, y, x + (width - x) * progress / 100, y + size, bar)
        }
    }
}
