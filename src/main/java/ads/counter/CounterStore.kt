/*
 * Keeps one integer count, written through setCount on the single instance that getInstance
 * returns.
 */
package ads.counter

class CounterStore {
    private var count = 0

    fun setCount(count: Int) {
        this.count = count
    }

    companion object {
        private val instance = CounterStore()

        fun getInstance(): CounterStore = instance
    }
}
