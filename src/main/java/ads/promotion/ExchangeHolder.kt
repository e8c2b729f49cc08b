package ads.promotion

object ExchangeHolder {
    /**
     * Coin and cash exchange rates, 1.0 until set.
     */
    class ExchangeStore {
        var coinRate = 1.0
        var cashRate = 1.0

        companion object {
            private val instance = ExchangeStore()

            fun getInstance(): ExchangeStore = instance
        }
    }
}
