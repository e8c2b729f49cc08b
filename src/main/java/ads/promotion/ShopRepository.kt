package ads.promotion

/**
 * Holds the shop's pending refresh: null when none is asked for, else whether it is forced.
 */
class ShopRepository {
    private var pendingRefresh: Boolean? = null

    fun refresh(force: Boolean) {
        pendingRefresh = force
    }

    companion object {
        private val instance = ShopRepository()

        fun getInstance(): ShopRepository = instance
    }
}
