// Stand-in for the native ad network: there is none here, so no ad is shown.
package app.ads.core.promotion

import android.view.ViewGroup

class NativeAdManager {
    fun show(placement: String, container: ViewGroup) {
    }

    companion object {
        private val instance: NativeAdManager? = NativeAdManager()

        fun getInstance(): NativeAdManager? = instance
    }
}
