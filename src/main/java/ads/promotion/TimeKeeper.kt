/*
 * Keeps an app clock anchored to a synced wall time and moved forward by the monotonic
 * elapsed-time counter, so changes to the device clock after a sync do not shift it. It also
 * records the first login to judge whether the user is still within one day of it.
 */
package ads.promotion

import android.os.SystemClock
import app.util.AppPrefs
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class TimeKeeper {
    companion object {
        val instance = TimeKeeper()
    }

    private var baseWallTime = System.currentTimeMillis()
    private var baseElapsedTime = SystemClock.elapsedRealtime()

    private var withinDay = false
    private var sameDay = false

    /**
     * Example: a base of 1,000,000 ms synced at elapsed 500 ms reads 1,002,000 ms when elapsed
     * reaches 2,500 ms.
     */
    fun getTime(): Long {
        return baseWallTime + SystemClock.elapsedRealtime() - baseElapsedTime
    }

    fun getDate(): Date {
        return Date(getTime())
    }

    fun isWithinDay(): Boolean {
        return withinDay
    }

    fun syncBaseTime(timeInMillis: Long) {
        baseWallTime = timeInMillis
        baseElapsedTime = SystemClock.elapsedRealtime()

        val calendar = Calendar.getInstance()
        calendar.time = getDate()

        val day = calendar[Calendar.DAY_OF_YEAR]
        if (AppPrefs.userFirstLoginDay <= 0) {
            // First time login
            AppPrefs.userFirstLoginDay = day
            AppPrefs.userFirstLoginTimeMillis = getTime()
        }

        sameDay = day == AppPrefs.userFirstLoginDay
        // Inclusive: exactly 24 hours after the first login still counts as within the day.
        withinDay = getTime() - AppPrefs.userFirstLoginTimeMillis <= TimeUnit.DAYS.toMillis(1)
    }
}
