/*
 * Holds a single integer count, set via setCount on the shared instance that getInstance returns.
 */
package ads.counter

class SpinTracker {
    private var count = 0

    fun setCount(count: Int) {
        this.count = count
    }

    companion object {
        private val instance = SpinTracker()

        fun getInstance(): SpinTracker = instance
    }
}
