/*
 * Pulls conversion events from the RM SDK server, reports each new one to AnalyticsTracker and
 * Adjust, then confirms them with the server one at a time. A single shared instance holds the
 * cached product config and a queue of reported but unconfirmed event ids. init restores that
 * queue from AppPrefs, and it is saved again when the last started activity stops. scheduleRetry
 * drives each round: fetchProductConfig gates it, queryEvents reports the events, and
 * reportHeadEvent drains the queue.
 */
package ads.promotion

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads.core.promotion.AnalyticsTracker
import app.util.AppPrefs
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alibaba.fastjson.JSON
import com.torvovan.support.StepApplication
import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.bean.AttributionMediaInfo
import com.rm.game.support.net.bean.EventInfo
import com.rm.game.support.net.bean.ProductConfigInfo
import com.rm.game.support.net.common.CommonResp
import java.util.concurrent.ArrayBlockingQueue

class AttributionEventReporter : Application.ActivityLifecycleCallbacks {

    private var productConfig: ProductConfigInfo? = null

    // 已上报但尚未确认上传成功的事件ID
    private val reportedEvents = ArrayBlockingQueue<String>(100, true)
    /**
     * Started minus stopped activities; zero means nothing is visible, which both
     * onActivityStopped and scheduleRetry test.
     */
    var startedActivities = 0
        private set
    private var retryCount = 0

    companion object {
        private val instance = AttributionEventReporter()

        fun getInstance(): AttributionEventReporter {
            return instance
        }
    }

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
        // An empty string means nothing was saved, so parsing is skipped; otherwise the stored
        // JSON array of ids is copied back into the queue in order.
        if (loadSavedEvents() != "") {
            val savedEvents = JSON.parseArray(loadSavedEvents())
            for (obj in savedEvents) {
                reportedEvents.add(obj.toString())
            }
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedActivities == 0) {
            // 应用进入后台，保存未确认上传的事件
            saveEvents(JSON.toJSONString(reportedEvents.toArray()))
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    fun fetchProductConfig(finish: () -> Unit) {
        // The config is fetched once and cached; later calls only re-check the gate, and finish
        // runs only for platform google with callbackFlag 1.
        if (productConfig != null) {
            if (productConfig!!.promotionPlatform == "google" && productConfig!!.callbackFlag == 1) {
                finish.invoke()
            }
            return
        }

        val adjustAttribution = Adjust.getAttribution()
        val media = adjustAttribution?.network
        // The Adjust network, or an empty string before attribution exists, is sent as the media
        // name; on failure productConfig stays null, so finish is not called.
        RMSdkApi.queryConfig(media ?: "", {
            productConfig = it
            if (productConfig!!.promotionPlatform == "google" && productConfig!!.callbackFlag == 1) {
                finish.invoke()
            }
        }, this::onConfigFailed)
    }

    private fun onConfigFailed(error: CommonResp) {

    }

    private fun queryEvents() {
        RMSdkApi.queryEvents(this::onEventsQueried, this::onEventsFailed)
    }

    private fun onEventsQueried(attributionMediaInfo: AttributionMediaInfo) {
        if (attributionMediaInfo.promotionPlatform == "google") {

            val events = attributionMediaInfo.events
            for (event in events) {
                // Ids still queued are skipped, so an event is not reported twice while it awaits
                // confirmation.
                if (!reportedEvents.contains(event.eventId)) {
                    reportEventToAnalytics(event)

                    reportedEvents.offer(event.eventId)
                }
            }
            reportHeadEvent()
        }
    }

    fun saveEvents(events: String) {
        AppPrefs.setReportedEventsString(events)
    }

    private fun loadSavedEvents(): String {
        return AppPrefs.reportedEventsString ?: ""
    }

    fun reportEventToAnalytics(eventInfo: EventInfo) {
        val params = Bundle()
        params.putDouble("value", eventInfo.eventValue.toDouble())
        params.putString("currency", "USD")

        AnalyticsTracker.getInstance()
            .logEvent(StepApplication.getContext(), eventInfo.event, params)


        AnalyticsTracker.getInstance().trackEvent(
            eventInfo.event,
            hashMapOf(
                "event_id" to eventInfo.eventId,
                "value" to eventInfo.eventValue,
                "currency" to "USD"
            )
        )

        val event = AdjustEvent(eventInfo.event)
        event.addPartnerParameter("event_id", eventInfo.eventId)
        event.addPartnerParameter("value", eventInfo.eventValue)
        event.addPartnerParameter("currency", "USD")
        Adjust.trackEvent(event)
    }

    private fun onEventsFailed(error: CommonResp) {

    }


    // 逐个确认队首事件，确认成功后继续下一个
    private fun reportHeadEvent() {
        // On success the head is removed and the next head is tried; a false result stops the
        // chain and keeps that id queued for the next round, e.g. with ids A, B, C and B failing,
        // only A is removed.
        val eventId = reportedEvents.peek()
        if (eventId != null) {
            confirmEventReport(eventId) { success ->
                if (success) {
                    reportedEvents.remove(eventId)
                    reportHeadEvent()
                }
            }
        }
    }

    fun confirmEventReport(eventId: String, isSuccess: (Boolean) -> Unit) {
        RMSdkApi.confirmEventReport(
            eventId,
            { result -> relayConfirmResult(isSuccess, result) },
            { error -> relayConfirmFailure(isSuccess, error) }
        )
    }

    private fun relayConfirmResult(
        isSuccess: (Boolean) -> Unit,
        result: Boolean
    ) {
        isSuccess.invoke(result)
    }

    private fun relayConfirmFailure(
        isSuccess: (Boolean) -> Unit,
        error: CommonResp
    ) {
        isSuccess.invoke(false)
    }

    fun scheduleRetry() {
        // In the background, calls with retryCount 1 and 2 still fetch, then 3 and above return
        // early until a foreground call resets it to 0.
        if (startedActivities == 0) {
            retryCount++
            if (retryCount >= 3) {
                return
            }
        } else {
            retryCount = 0
        }

        fetchProductConfig {
            queryEvents()
        }
    }
}
