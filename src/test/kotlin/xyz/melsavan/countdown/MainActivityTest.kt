package xyz.melsavan.countdown

import android.view.View
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_main.flAdContainer
import kotlinx.android.synthetic.main.activity_main.rvList
import kotlinx.android.synthetic.main.activity_main.tvNoItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = resetDatabase()

    @Test
    fun startWithAnEmptyDatabaseShowsNoItems() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.rvList.adapter != null }

        assertEquals(View.VISIBLE, activity.tvNoItems.visibility)
        assertTrue(activity.flAdContainer.getChildAt(0) is AdView)
        assertEquals(UpdateWidgetService::class.java.name,
            shadowOf(activity.application).nextStartedService.component!!.className)
    }
}
