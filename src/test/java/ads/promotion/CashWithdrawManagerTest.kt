package ads.promotion

import android.graphics.RectF
import app.util.AppPrefs
import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.bean.WithdrawItem
import com.rm.game.support.net.bean.WithdrawPageInfo
import com.torvovan.support.idle
import com.xmiles.sceneadsdk.base.beans.wx.UserLoginResult
import j.a.a.a_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CashWithdrawManagerTest {
    private val results = ArrayList<Boolean>()

    private fun check(balance: Int, vararg items: WithdrawItem): CashWithdrawManager {
        SessionState.getInstance().setLoginResult(
            UserLoginResult(UserLoginResult.AccountDto("US", "USD", "$"), UserLoginResult.ConfigDto(mapOf("Balance" to balance)))
        )
        ExchangeHolder.ExchangeStore.getInstance().coinRate = 2.0
        RMSdkApi.withdrawPage = WithdrawPageInfo(50.0, items.toList())
        return CashWithdrawManager().also {
            it.checkWithdrawEligibility { ok -> results.add(ok) }
            idle()
        }
    }

    @Test
    fun firstOpenTierWithinCoinsMakesEligibleAndPageIsCached() {
        val manager = check(1, WithdrawItem(10.0, 1, 1), WithdrawItem(100.0, 0, 3))
        // With the server page cleared, a second check still answers true, so the first fetched
        // page is kept on the manager.
        RMSdkApi.withdrawPage = null
        manager.checkWithdrawEligibility { results.add(it) }
        assertEquals(listOf(true, true), results)
    }

    @Test
    fun onlyTheFirstOpenTierCounts() {
        // Adding a smaller second tier does not change the answer, because only the first open
        // tier is judged.
        check(1, WithdrawItem(500.0, 0, 1), WithdrawItem(10.0, 0, 1))
        assertEquals(listOf(false), results)
    }

    @Test
    fun zeroBalanceIsNotEligibleWithoutRequest() {
        // A zero balance answers false before any request, so no page is stored.
        val manager = check(0, WithdrawItem(10.0, 0, 1))
        assertEquals(listOf(false), results)
        assertNull(manager.withdrawPageInfo)
    }

    @Test
    fun firstInstanceOfTheDayIsNewDay() {
        // Day 0 never matches a real day of year, so the first manager sees a new day, re-allows
        // the coin-enough dialog and stores today; the second manager does not.
        AppPrefs.setGuideInt("open_day_of_year", 0)
        AppPrefs.setGuide("can_show_coin_enough_dialog", false)
        assertTrue(CashWithdrawManager().newDay)
        assertTrue(AppPrefs.isGuide("can_show_coin_enough_dialog"))
        assertFalse(CashWithdrawManager().newDay)
    }

    @Test
    fun guidePositionsSlideVerticallyAndDropBelowTheArea() {
        val manager = CashWithdrawManager()
        val area = RectF(10f, 20f, 110f, 70f)
        val info = a_2.d_2()
        // For an area 100 wide and 50 tall at (10, 20), the slide keeps c at the left edge 10, and
        // the drop puts d at 157, below the bottom edge 70.
        manager.slideAnimation.a(5f, 7f, area, info)
        assertEquals(10f, info.c, 0f)
        manager.dropAnimation.b(5f, 7f, area, info)
        assertEquals(157f, info.d, 0f)
    }
}
