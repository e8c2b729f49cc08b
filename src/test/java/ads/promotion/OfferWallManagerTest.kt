package ads.promotion

import android.view.View
import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.bean.OfferWallInfo
import com.rm.game.support.net.bean.OfferWallItemInt
import com.torvovan.support.base.BaseActivity
import com.torvovan.support.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfferWallManagerTest {
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    private val manager = OfferWallManager.getInstance()

    @Test
    fun loadSortsBoostedItemsAndTakesCoins() {
        RMSdkApi.offerWall = OfferWallInfo(
            5,
            listOf(OfferWallItemInt("a", 3), OfferWallItemInt("b", 10), OfferWallItemInt("c", 14)),
            mapOf("a" to 2)
        )
        val loaded = ArrayList<Boolean>()
        manager.loadOfferWall(activity) { loaded.add(it) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(android.R.id.progress).visibility)
        idle()
        assertEquals(listOf(true), loaded)
        // The boost moves a from index 3 to 13, which places it between b at 10 and c at 14,
        // because the list is sorted by the new index.
        assertEquals(listOf("b" to 10, "a" to 13, "c" to 14), manager.offerWallItems.map { it.prdId to it.index })
        assertEquals(View.GONE, activity.findViewById<View>(android.R.id.progress).visibility)

        var rebate: Int? = null
        var withdraw: Int? = null
        // Once the looper is idled, the take callbacks answer with the coin amounts sent, 20 and
        // 30.
        manager.takeAdRebateCoin(activity, "b", 20) { rebate = it?.coin }
        manager.takeWithdrawCoin(activity, "c", 30) { withdraw = it?.coin }
        idle()
        assertEquals(20, rebate)
        assertEquals(30, withdraw)
    }

    @Test
    fun failedTakeReportsNull() {
        // With no offer wall on the server, the take fails and the callback replaces the Unit
        // sentinel with null.
        RMSdkApi.offerWall = null
        var rebate: Any? = Unit
        manager.takeAdRebateCoin(activity, "b", 20) { rebate = it }
        idle()
        assertNull(rebate)
    }
}
