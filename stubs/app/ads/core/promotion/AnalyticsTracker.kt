// Stand-in for the analytics service: it logs what it is given under the tag "AnalyticsTracker".
package app.ads.core.promotion

import android.content.Context
import android.os.Bundle
import android.util.Log

class AnalyticsTracker {
    fun track(event: TrackingEvent) {
        Log.i(TAG, "track ${event.name}")
    }

    fun trackEvent(name: String, params: Map<String, Any?>) {
        Log.i(TAG, "trackEvent $name $params")
    }

    fun logEvent(context: Context, name: String, params: Bundle) {
        Log.i(TAG, "logEvent $name $params")
    }

    fun setProperty(name: String, value: Any) {
        Log.i(TAG, "setProperty $name=$value")
    }

    companion object {
        private const val TAG = "AnalyticsTracker"
        private val instance = AnalyticsTracker()

        fun getInstance(): AnalyticsTracker = instance
    }
}
