/*
 * Holds an optional timestamp that is null at start and after clear and is set through
 * setTimestamp on the one shared instance from getInstance.
 */
package ads.promotion

class TimestampStore {
    private var timestamp: Long? = null

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun clear() {
        timestamp = null
    }

    companion object {
        private val instance = TimestampStore()

        fun getInstance(): TimestampStore = instance
    }
}
