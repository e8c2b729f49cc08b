/*
 * Checks TimeKeeper. Syncing a base time stores the first login day and time only once and reports
 * whether now falls within that first day. The returned time then advances with elapsed time.
 */
package ads.promotion

import android.os.Looper
import app.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TimeKeeperTest {
    private val start = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 10, 9, 0, 0) }.timeInMillis

    @Test
    fun syncStoresFirstLoginDayOnceAndTellsTheFirstDay() {
        AppPrefs.userFirstLoginDay = 0
        val first = TimeKeeper()
        first.syncBaseTime(start)
        // 69 is the day of year of the start time, and it is stored on the first sync.
        assertEquals(69, AppPrefs.userFirstLoginDay)
        assertEquals(start, AppPrefs.userFirstLoginTimeMillis)
        assertTrue(first.isWithinDay())

        val later = TimeKeeper()
        // Two days later, the stored first day stays and that time is no longer within the first
        // day.
        later.syncBaseTime(start + TimeUnit.DAYS.toMillis(2))
        assertEquals(69, AppPrefs.userFirstLoginDay)
        assertEquals(start, AppPrefs.userFirstLoginTimeMillis)
        assertFalse(later.isWithinDay())
    }

    @Test
    fun timeMovesWithElapsedTime() {
        val keeper = TimeKeeper()
        keeper.syncBaseTime(start)
        // Idling the main looper for three seconds moves getTime by 3000 ms, so the time follows
        // the elapsed clock that the looper shadow advances.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals(start + 3000, keeper.getTime())
    }
}
