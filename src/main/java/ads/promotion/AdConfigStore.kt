/*
 * Holds one enabled flag, true until setEnabled changes it, on the shared instance that
 * getInstance returns.
 */
package ads.promotion

class AdConfigStore {
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    companion object {
        private val instance = AdConfigStore()

        fun getInstance(): AdConfigStore = instance
    }
}
