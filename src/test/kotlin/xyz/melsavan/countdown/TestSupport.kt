package xyz.melsavan.countdown

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import android.widget.ScrollView
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date

/** Runs the main looper, its clock going on, until the condition holds: Room answers on its own threads. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 10 seconds, and check throws "timed out".
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // idleFor moves the looper's clock on by 20 ms, so delayed posts and animations run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The condition is checked after idling, so waitFor { true } runs exactly one pass.
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // The pause leaves Room's threads time to answer.
        Thread.sleep(10)
    }
}

/** Sets the date on the date picker that is showing and confirms it. */
fun confirmDate(year: Int, month: Int, day: Int) {
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    // The date is set first, so the positive button passes it on.
    picker.updateDate(year, month, day)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    waitFor { !picker.isShowing }
}

/** Taps the second of the bundled images in a picker's content. */
fun tapSecondImage(content: ViewGroup) =
    ((content.getChildAt(0) as ScrollView).getChildAt(0) as ViewGroup).getChildAt(1).performClick()

fun database(): AppDatabase = AppDatabase.getInstance(RuntimeEnvironment.getApplication())

/** Forgets the database of the test before: each test's app has its own files. */
fun resetDatabase() {
    // Clears the singleton by reflection, so getInstance builds a new database.
    AppDatabase::class.java.getDeclaredField("INSTANCE").also { it.isAccessible = true }.set(null, null)
}

fun saved(): List<Countdown> = runBlocking { database().CountdownDao().getAll() }

fun save(name: String, daysAhead: Long = 40): Countdown {
    // The extra hour, as in the tests, keeps whole days left. The default is 40.
    val countdown = Countdown(name, Date(System.currentTimeMillis() + daysAhead * 86_400_000 + 3_600_000), false, null, false, null)
    runBlocking { database().CountdownDao().insertAll(countdown) }
    // Reads the countdown back to get its id from the database. Names must be unique within a
    // test.
    return saved().first { it.name == name }
}
