/*
 * Loads offer wall data through RMSdkApi and runs two coin requests. Each call shows the
 * activity's loading indicator first and hides it after the caller's callback has run. A
 * successful load stores the info and an item list sorted by buildSortedItems. That method ranks
 * items by index, after raising each index by its product's ad count times the weight when the
 * weight is positive. Failures reach callers as false or null, and the error value is dropped.
 */
package ads.promotion

import com.torvovan.support.base.BaseActivity
import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.bean.AdRebateInfo
import com.rm.game.support.net.bean.OfferWallInfo
import com.rm.game.support.net.bean.OfferWallItemInt
import com.rm.game.support.net.bean.OfferWallWithdrawInfo

class OfferWallManager {
    var offerWallInfo: OfferWallInfo? = null
    /**
     * Reading this before a successful loadOfferWall throws UninitializedPropertyAccessException.
     */
    lateinit var offerWallItems: List<OfferWallItemInt>

    fun loadOfferWall(activity: BaseActivity, onFinish: (Boolean) -> Unit) {
        activity.showLoading()
        RMSdkApi.getOfferWallView(
            { info ->
                offerWallInfo = info
                offerWallItems = buildSortedItems(info)
                onFinish.invoke(true)
                // hideLoading runs after onFinish, so the indicator is still visible while the
                // callback executes.
                activity.hideLoading()
            },
            { _ ->
                onFinish.invoke(false)
                activity.hideLoading()
            }
        )
    }

    fun buildSortedItems(info: OfferWallInfo): List<OfferWallItemInt> {
        val weight = info.weight
        val withdrawItems = info.withdrawItems
        if (weight > 0) {
            val prdIdAdNumMap = info.prdIdAdNumMap
            for (item in withdrawItems) {
                if (prdIdAdNumMap.containsKey(item.prdId)) {
                    val adNum = prdIdAdNumMap[item.prdId]!!
                    // The index changes on the item object itself, so each build from the same
                    // info adds the increase again; for example, index 2 with ad count 3 and
                    // weight 10 becomes 32.
                    item.index += adNum * weight
                }
            }
        }
        // Copying into a new list leaves the order of info.withdrawItems as it was.
        val list = ArrayList<OfferWallItemInt>()
        list.addAll(withdrawItems)
        // The sort is ascending and stable, so a lower index comes first and items with equal
        // index keep their order from withdrawItems.
        return list.sortedWith(
            Comparator { first, second -> first.index.compareTo(second.index) }
        )
    }

    fun takeAdRebateCoin(
        activity: BaseActivity,
        prdId: String,
        coinCount: Int,
        onFinish: (AdRebateInfo?) -> Unit
    ) {
        activity.showLoading()
        // prdId and coinCount are passed through unchanged, and onFinish gets null when the
        // request fails.
        RMSdkApi.takeOfferWallCoin(prdId, coinCount,
            { info ->
                onFinish.invoke(info)
                activity.hideLoading()
            },
            { _ ->
                onFinish.invoke(null)
                activity.hideLoading()
            }
        )
    }

    fun takeWithdrawCoin(
        activity: BaseActivity,
        prdId: String,
        coinCount: Int,
        onFinish: (OfferWallWithdrawInfo?) -> Unit
    ) {
        activity.showLoading()
        // As with takeAdRebateCoin, a null passed to onFinish marks a failed request.
        RMSdkApi.takeOfferWallWithdraw(prdId, coinCount,
            { info ->
                onFinish.invoke(info)
                activity.hideLoading()
            },
            { _ ->
                onFinish.invoke(null)
                activity.hideLoading()
            }
        )
    }

    /**
     * 用companion保证只有一份
     */
    companion object OfferWallCompanion {
        private val instance = OfferWallManager()

        fun getInstance(): OfferWallManager {
            return instance
        }
    }
}
