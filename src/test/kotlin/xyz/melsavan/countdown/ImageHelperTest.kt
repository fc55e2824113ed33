/*
 * Draws countdowns through ImageHelper under native graphics and compares the results pixel by
 * pixel. Hidden parts must leave the bg_wood background untouched. A zero size must fall back to
 * the background's 320×160. The progress bar must fill or drain from its edge. Every countdown
 * here is 10 days into a 40 day span, so its progress is 25.
 */
package xyz.melsavan.countdown

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val helper = ImageHelper(app.resources, app)
    private val day = 86_400_000L

    // 10 of 40 days gone: a quarter
    private fun countdown() = Countdown("Trip", Date(System.currentTimeMillis() + 30 * day + 3_600_000), true,
        Date(System.currentTimeMillis() - 10 * day), false, null)

    /**
     * Reads every pixel row by row into a list, so two bitmaps compare by content rather than by
     * reference.
     */
    private fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also {
        bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }.toList()

    private fun Bitmap.looksLike(other: Bitmap) = pixels(this) == pixels(other)

    @Test
    fun hiddenPartsAreNotDrawn() {
        val background = BitmapFactory.decodeResource(app.resources, R.drawable.bg_wood)
        val hidden = countdown()
        hidden.nameVisible = false
        hidden.timeLeftVisible = false
        // With both texts hidden and the progress bar off by default, the drawn image must equal
        // the background at its own size.
        assertTrue(helper.drawBitmapForCountdown(hidden, 0, 0).looksLike(background))

        assertFalse(helper.drawBitmapForCountdown(countdown(), 0, 0).looksLike(background))
        val nameOnly = countdown()
        nameOnly.timeLeftVisible = false
        assertFalse(helper.drawBitmapForCountdown(nameOnly, 0, 0).looksLike(background))
    }

    @Test
    fun aZeroSizeGivesTheBackgroundsSize() {
        val image = helper.drawBitmapForCountdown(countdown(), 0, 0)
        assertEquals(320, image.width)
        assertEquals(160, image.height)
        val sized = helper.drawBitmapForCountdown(countdown(), 1500, 500)
        assertEquals(1500, sized.width)
        assertEquals(500, sized.height)
    }

    @Test
    fun theProgressBarFillsOrDrains() {
        val bar = countdown()
        bar.nameVisible = false
        bar.timeLeftVisible = false
        bar.progressVisible = true
        bar.progressSize = 10
        val filling = helper.drawBitmapForCountdown(bar, 100, 50)
        // On a 100×50 image the bar is 10 high from the top and starts at the left edge. At 25% it
        // fills x 0 to 25, so x 20 is white and x 50 is not, and y 20 lies below the bar.
        assertEquals(Color.WHITE, filling.getPixel(20, 5))
        assertNotEquals(Color.WHITE, filling.getPixel(50, 5))
        assertNotEquals(Color.WHITE, filling.getPixel(20, 20))

        bar.progressDrain = true
        // Draining shows 100 − 25 = 75%, which reaches x 75, so x 50 turns white.
        assertEquals(Color.WHITE, helper.drawBitmapForCountdown(bar, 100, 50).getPixel(50, 5))

        bar.progressVertical = true
        val vertical = helper.drawBitmapForCountdown(bar, 100, 50)
        // The vertical bar is a 10 wide column rising from the bottom edge, still at 75%. So (5,
        // 45) is white, while (50, 45) lies outside the column.
        assertEquals(Color.WHITE, vertical.getPixel(5, 45))
        assertNotEquals(Color.WHITE, vertical.getPixel(50, 45))
    }
}
