package ads.promotion

import android.app.Activity
import app.util.AppPrefs
import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.bean.AttributionMediaInfo
import com.rm.game.support.net.bean.EventInfo
import com.rm.game.support.net.bean.ProductConfigInfo
import com.torvovan.support.idle
import com.torvovan.support.launchApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AttributionEventReporterTest {

    @Before
    fun serverState() {
        // The google platform with flag 1 is the configuration that lets the reporter query
        // events; otherPlatformOrFlagQueriesNoEvents changes each half in turn.
        RMSdkApi.productConfig = ProductConfigInfo("google", 1)
        RMSdkApi.attribution = null
        RMSdkApi.confirmedEventIds.clear()
    }

    @After
    fun nothingSaved() {
        AppPrefs.setReportedEventsString("")
        RMSdkApi.productConfig = null
        RMSdkApi.attribution = null
    }

    private fun events(vararg ids: String) {
        // Each id e becomes an event named purchase_e with value 0.5, so reported() can strip the
        // prefix to get e back.
        RMSdkApi.attribution = AttributionMediaInfo("google", ids.map { EventInfo(it, "purchase_$it", "0.5") })
    }

    private fun reporter(saved: String = "") = AttributionEventReporter().also {
        // The saved queue is written before init so that init reads it; a string such as ["e1"]
        // makes e1 count as already reported.
        AppPrefs.setReportedEventsString(saved)
        it.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Turns a log line such as trackEvent purchase_e2 {} into e2 and keeps log order, so a
     * repeated report would show up as a duplicate.
     */
    private fun reported() = ShadowLog.getLogsForTag("AnalyticsTracker").map { it.msg }
        .filter { it.startsWith("trackEvent purchase_") }.map { it.split(" ")[1].removePrefix("purchase_") }

    @Test
    fun launchReportsNewEventsAndConfirmsThemInOrder() {
        events("e1", "e2")
        launchApp()
        idle()
        assertEquals(listOf("e1", "e2"), reported())
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").any { it.msg.startsWith("logEvent purchase_e2") })
        assertEquals(listOf("e1", "e2"), RMSdkApi.confirmedEventIds)
    }

    @Test
    fun otherPlatformOrFlagQueriesNoEvents() {
        events("e1")
        for (config in listOf(ProductConfigInfo("facebook", 1), ProductConfigInfo("google", 0))) {
            RMSdkApi.productConfig = config
            // Each configuration gets a fresh reporter that is retried and idled; neither may
            // report or confirm anything.
            reporter().scheduleRetry()
            idle()
        }
        assertTrue(reported().isEmpty())
        assertTrue(RMSdkApi.confirmedEventIds.isEmpty())
    }

    @Test
    fun queuedIdIsNotReportedAgain() {
        events("e1", "e2")
        reporter("[\"e1\"]").scheduleRetry()
        idle()
        // The queued e1 is not reported again, yet it is confirmed together with e2.
        assertEquals(listOf("e2"), reported())
        assertEquals(listOf("e1", "e2"), RMSdkApi.confirmedEventIds)
    }

    @Test
    fun failedConfirmationKeepsIdsWhichAreSavedOnStopAndRestored() {
        events("e1")
        // With gone queued but not listed by the server, the test expects no id to be confirmed,
        // so both ids stay queued.
        val reporter = reporter("[\"gone\"]")
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        reporter.scheduleRetry()
        idle()
        assertEquals(listOf("e1"), reported())
        assertTrue(RMSdkApi.confirmedEventIds.isEmpty())

        // Stopping the only started activity brings the count to 0, which is when the queue is
        // written to prefs in queue order.
        activity.pause().stop()
        assertEquals(0, reporter.startedActivities)
        assertEquals("[\"gone\",\"e1\"]", AppPrefs.reportedEventsString)

        events("gone", "e1")
        // A fresh reporter restored from that string does not report e1 a second time, and once
        // the server lists both ids, both are confirmed.
        reporter(AppPrefs.reportedEventsString!!).scheduleRetry()
        idle()
        assertEquals(listOf("e1"), reported())
        assertEquals(listOf("gone", "e1"), RMSdkApi.confirmedEventIds)
    }

    @Test
    fun thirdRetryInTheBackgroundFetchesNothing() {
        // No activity is started until the end of this test, so the reporter runs as if in the
        // background.
        events()
        val reporter = reporter()
        reporter.scheduleRetry()
        reporter.scheduleRetry()
        idle()
        events("e3")
        // The third retry still has no started activity and reports nothing, although the server
        // now lists e3.
        reporter.scheduleRetry()
        idle()
        assertTrue(reported().isEmpty())

        // Once an activity is started, the next retry reports e3.
        Robolectric.buildActivity(Activity::class.java).setup()
        reporter.scheduleRetry()
        idle()
        assertEquals(listOf("e3"), reported())
    }
}
