/*
 * Exercises the SessionState singleton. Login results set the currency and feature switches, and
 * coins persist to prefs. First-day ARPU crossings emit threshold events to the AnalyticsTracker
 * log, reset clears daily task state, and listeners are held once and can be removed.
 */
package ads.promotion

import app.util.AppPrefs
import com.torvovan.support.launchApp
import com.xmiles.sceneadsdk.base.beans.wx.UserLoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SessionStateTest {
    private val session = SessionState.getInstance()

    private fun login(country: String, switches: Map<String, Int>? = null) = UserLoginResult(
        UserLoginResult.AccountDto(country, "USD", "$"),
        UserLoginResult.ConfigDto(switches)
    ).also { session.setLoginResult(it) }

    private fun arpuEvents() =
        ShadowLog.getLogsForTag("AnalyticsTracker").map { it.msg }.filter { it.startsWith("trackEvent FD_ARPU_") }

    @Test
    fun loginSetsCurrencyAndSwitchesAndCoinsAddUp() {
        launchApp()
        // Country id maps to IDR and Rp. A switch counts as on only at 1, so Slot at 2 is off and
        // an absent switch is off too, while Balance is read as the number 7.
        login("id", mapOf("short_video" to 1, "Slot" to 2, "Balance" to 7))
        assertEquals("IDR", session.currency)
        assertEquals("Rp", session.currencySymbol)
        assertTrue(session.isShortVideo)
        assertFalse(session.isSlot)
        assertFalse(session.isMoneyRain)
        assertEquals(7, session.balance)

        // setCoins followed by addCoins sums to 42, and that sum is written to totalStepCount.
        session.setCoins(40)
        session.addCoins(2)
        assertEquals(42, AppPrefs.totalStepCount)
        assertEquals(42, session.coins)
    }

    @Test
    fun unlistedCountryKeepsItsCurrency() {
        login("US")
        assertEquals("USD", session.currency)
        assertEquals("$", session.currencySymbol)
    }

    @Test
    fun firstDayArpuEventsFireOnlyWithinTheFirstDay() {
        // Before the first login is synced to today, the new ARPU is stored but the first-day
        // figure stays at 0.012 and no event fires.
        AppPrefs.userFirstDayArpu = 0.012
        session.updateArpu(0.027)
        assertEquals(0.027, AppPrefs.userArpu, 1e-6)
        assertEquals(0.012, session.arpu, 1e-6)
        assertTrue(arpuEvents().isEmpty())

        // Clearing the first login day and syncing to now makes today the first day. Raising ARPU
        // from 0.012 to 0.027 then crosses 0.015, 0.02 and 0.025, and each is logged once in
        // ascending order.
        AppPrefs.userFirstLoginDay = 0
        TimeKeeper.instance.syncBaseTime(System.currentTimeMillis())
        session.updateArpu(0.027)
        assertEquals(
            listOf("trackEvent FD_ARPU_0.015 {}", "trackEvent FD_ARPU_0.02 {}", "trackEvent FD_ARPU_0.025 {}"),
            arpuEvents()
        )
        assertEquals(0.0251, session.arpu, 1e-6)
    }

    @Test
    fun resetZeroesTaskProgressAndMarksFirstVisit() {
        AppPrefs.setTaskProgress(TaskManager.TaskType.Ad.name, 3)
        AppPrefs.userEveryDayFirst = false
        AppPrefs.points = 9
        // reset zeroes the Ad progress and the points and flags the day's first visit again.
        session.reset()
        assertEquals(0, TaskManager.instance.getProgress(TaskManager.TaskType.Ad))
        assertTrue(AppPrefs.userEveryDayFirst)
        assertEquals(0, AppPrefs.points)
    }

    @Test
    fun spinCountReadsTheSpinsSet() {
        // With a login day set first, spinCount returns the 3 spins that were set.
        session.setLastLoginDay(120)
        session.setSpins(3)
        assertEquals(3, session.spinCount)
    }

    @Test
    fun listenerAddedTwiceHearsALevelChangeOnce() {
        val heard = ArrayList<Int>()
        val listener = object : SessionState.Listener {
            override fun onLevelChanged(level: Int) {
                heard.add(level)
            }
        }
        // The second add does not duplicate the listener, so setLevel(4) is heard once. After
        // removal, level 5 is stored but nobody hears it.
        session.addListener(listener)
        session.addListener(listener)
        session.setLevel(4)
        session.removeListener(listener)
        session.setLevel(5)
        assertEquals(listOf(4), heard)
        assertEquals(5, session.currentLevel)
    }
}
