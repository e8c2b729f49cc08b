/*
 * Checks that DailyRewardManager builds rewards for each day from 0 up to the days since first
 * open, always including days 0 and 1 and never going past day 6. The opening day is set as
 * today's day of year minus an offset.
 */
package ads.promotion

import app.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DailyRewardManagerTest {

    private fun daysSinceOpen(days: Int): DailyRewardManager {
        val today = Calendar.getInstance().apply { time = TimeKeeper.instance.getDate() }.get(Calendar.DAY_OF_YEAR)
        AppPrefs.newCustomerLoginDays = today - days
        return DailyRewardManager()
    }

    @Test
    fun rewardsAreBuiltUpToTheDaysSinceOpen() {
        assertEquals(setOf(0, 1), daysSinceOpen(0).rewardsByDay.keys)
        assertEquals(setOf(0, 1, 2, 3), daysSinceOpen(3).rewardsByDay.keys)
        val late = daysSinceOpen(9)
        assertEquals((0..6).toSet(), late.rewardsByDay.keys)
        assertEquals(9, late.daysSinceOpen)
        // Day 6 carries the 30000 threshold, and nine days since open still yields seven days and
        // six gifts.
        assertEquals(30000, late.rewardsByDay[6]!![0].threshold)
        assertEquals(6, late.gifts.size)
    }
}
