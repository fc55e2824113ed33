/*
 * A Room entity that stores a countdown's target date, an optional start date and the layout of
 * its name, time-left and progress elements. From these dates it derives the whole days remaining,
 * a coarse text that counts 30-day months and 12-month years, and a 0–100 percentage of the
 * start-to-target span that has elapsed. It also picks a background bitmap: the bundled resource,
 * a stored image file, or a default.
 */
package xyz.melsavan.countdown

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.room.Entity
import androidx.room.PrimaryKey
import xyz.melsavan.countdown.FontPicker.Font
import java.io.FileNotFoundException
import java.util.Date
import java.util.concurrent.TimeUnit

@Entity
data class Countdown(
    var name: String,
    var targetDate: Date,
    var hasStart: Boolean = false,
    var startDate: Date?,
    var useCustomImage: Boolean = false,
    var customImage: String?,
    var namePositionX: Float = 0f,
    var namePositionY: Float = 0f,
    var nameVisible: Boolean = true,
    var nameSize: Int = 50,
    var nameFont: Font = Font.UBUNTU,
    var nameTextColor: Int = Color.BLACK,
    var nameTextColorPos: Int = 5,
    var timeLeftVisible: Boolean = true,
    var timeLeftUseImage: Boolean = false,
    var timeLeftPositionX: Float = 0f,
    var timeLeftPositionY: Float = 0f,
    var timeLeftSize: Int = 50,
    var timeLeftFont: Font = Font.UBUNTU,
    var timeLeftTextColor: Int = Color.BLACK,
    var timeLeftTextColorPos: Int = 5,
    var progressPositionX: Float = 0f,
    var progressPositionY: Float = 0f,
    var progressVisible: Boolean = false,
    var progressVertical: Boolean = false,
    var progressDrain: Boolean = false,
    var progressSize: Int = 50,
) {

    /**
     * An id of 0 lets Room assign a fresh key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    // with imagePath IMAGE_IGNORE the bundled imageResource is the background instead of the image file
    var imagePath: String? = null
    var imageResource: Int = R.drawable.bg_wood

    companion object {
        const val IMAGE_IGNORE = "IMAGE_IGNORE"
    }

    fun untilTarget() : String {

        val daysTo = daysToTarget()

        // For example, 800 days gives 26 months and 2 years; since 2 is not above 2, the text is
        // "26 months and 20 days left".
        var sum = daysTo/30L
        val years = sum/12L

        return when {
            years > 2 -> "$years years and ${sum-years*12} months left"
            sum > 2 -> "$sum months and ${daysTo-sum*30} days left"
            else -> "$daysTo days left"
        }
    }

    fun daysToTarget() : Long {
        // A past target yields 0, not a negative count, and the conversion truncates, so 1.9 days
        // left reads as 1.
        if(targetDate.before(Date())) return 0
        val millis = Math.abs(targetDate.time-Date().time)
        return TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS)
    }

    fun progress() : Int{
        if(startDate==null) return 0

        val totalDaysTillStart = TimeUnit.DAYS.convert(Math.abs(targetDate.time-startDate!!.time), TimeUnit.MILLISECONDS)
        val daysTillStart = TimeUnit.DAYS.convert(Date().time-startDate!!.time, TimeUnit.MILLISECONDS)

        // A span under one whole day truncates to 0, so this returns 100 instead of dividing by
        // zero.
        if(totalDaysTillStart <= 0) return 100
        // For example, 10 of 40 days elapsed gives 25; before the start date the negative ratio is
        // clamped to 0.
        return ((daysTillStart.toFloat()/totalDaysTillStart)*100).toInt().coerceIn(0, 100)
    }

    fun getBitmap(context: Context): Bitmap {
        if (imagePath == IMAGE_IGNORE) return BitmapFactory.decodeResource(context.resources, imageResource)
        var bitmap: Bitmap? = null
        if(customImage != null && !customImage!!.isBlank()){
            try {
                // A missing file is swallowed below, leaving the bitmap null so the default
                // background is used.
                val input = context.openFileInput(customImage)
                bitmap = BitmapFactory.decodeStream(input)
                input.close()
            } catch (e: FileNotFoundException) {}
        }
        // Fall back to the bundled background when no custom image could be loaded
        if(bitmap == null) bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.bg_wood)
        return bitmap!!
    }

}
