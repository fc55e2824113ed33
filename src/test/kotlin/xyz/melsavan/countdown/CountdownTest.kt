/*
 * Checks Countdown's time-left text, its progress percentage and the fallback of its background
 * image. Robolectric runs with native graphics, so bitmaps decode and compare for real. Targets
 * are built from the current clock, so every check holds relative to when the test runs.
 */
package xyz.melsavan.countdown

import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CountdownTest {
    private val day = 86_400_000L

    // an hour more, so that whole days are left when the test looks
    private fun inDays(days: Long) = Date(System.currentTimeMillis() + days * day + 3_600_000)

    /**
     * The boolean beside the start date is true exactly when a start is passed. The last two
     * arguments stay false and null.
     */
    private fun countdown(target: Date, start: Date? = null) = Countdown("c", target, start != null, start, false, null)

    @Test
    fun timeLeftIsDaysThenMonthsAndDaysThenYearsAndMonths() {
        // Below 90 days the text counts days, up to 1079 days it counts months and days, and at
        // 1200 days it counts years and months. 89 and 100 sit on either side of the first change.
        assertEquals("10 days left", countdown(inDays(10)).untilTarget())
        assertEquals("89 days left", countdown(inDays(89)).untilTarget())
        assertEquals("3 months and 10 days left", countdown(inDays(100)).untilTarget())
        assertEquals("35 months and 29 days left", countdown(inDays(1079)).untilTarget())
        assertEquals("3 years and 4 months left", countdown(inDays(1200)).untilTarget())
    }

    @Test
    fun aTargetInThePastLeavesZeroDays() {
        val past = countdown(Date(System.currentTimeMillis() - 5 * day))
        assertEquals(0, past.daysToTarget())
        assertEquals("0 days left", past.untilTarget())
    }

    @Test
    fun progressRunsFromTheStartDate() {
        assertEquals(0, countdown(inDays(10)).progress())
        // With the start 10 days back and the target 10 days ahead, 10 of 20 days have gone,
        // giving 50. With the target 30 days ahead, 10 of 40 gives 25.
        assertEquals(50, countdown(inDays(10), Date(System.currentTimeMillis() - 10 * day)).progress())
        assertEquals(25, countdown(inDays(30), Date(System.currentTimeMillis() - 10 * day)).progress())
        // With no start, or a start of now, nothing has passed. A start equal to the target gives
        // 100 even though the span is empty.
        assertEquals(0, countdown(inDays(10), Date()).progress())
        val target = inDays(10)
        assertEquals(100, countdown(target, target).progress())
    }

    @Test
    fun theBackgroundFallsBackToTheBundledImage() {
        val context = RuntimeEnvironment.getApplication()
        val wood = BitmapFactory.decodeResource(context.resources, R.drawable.bg_wood)
        val generic = BitmapFactory.decodeResource(context.resources, R.drawable.generic1)

        val missingFile = countdown(inDays(10))
        // A custom image name that names no file falls back to bg_wood.
        missingFile.customImage = "no-such-file"
        assertTrue(missingFile.getBitmap(context).sameAs(wood))

        val picked = countdown(inDays(10))
        // With IMAGE_IGNORE as the path, the background comes from imageResource.
        picked.imagePath = Countdown.IMAGE_IGNORE
        picked.imageResource = R.drawable.generic1
        assertTrue(picked.getBitmap(context).sameAs(generic))
    }
}
