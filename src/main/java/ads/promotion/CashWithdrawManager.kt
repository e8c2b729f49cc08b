/*
 * Holds withdrawal state in one shared instance. On creation it compares the stored day of year
 * with today's, records whether a new day has begun, re-enables the coin-enough dialog flag and
 * stores today. checkWithdrawEligibility tests whether the first withdraw tier still open is
 * affordable. It reuses cached page info, or fetches it through RMSdkApi and caches the result.
 * Many properties are boolean guide flags kept in AppPrefs under fixed keys, and two animation
 * objects reshape the offsets they receive.
 */
package ads.promotion

import android.graphics.RectF
import app.util.AppPrefs
import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.bean.WithdrawPageInfo
import j.a.a.a_2
import j.a.a.c.b_2
import j.a.a.c.c_2
import java.util.Calendar

/**
 * 现金提现Manager
 */
class CashWithdrawManager {
    /**
     * True only when this instance was created on a different day of year from the stored one; in
     * the shown code only init assigns it.
     */
    var newDay: Boolean
        private set

    /**
     * Persisted in AppPrefs so the check in init survives restarts; only DAY_OF_YEAR is compared,
     * so the same day number a year later counts as the same day.
     */
    var openDayOfYear: Int
        get() {
            return AppPrefs.getGuideInt("open_day_of_year")
        }
        set(value) {
            AppPrefs.setGuideInt("open_day_of_year", value)
        }

    /**
     * The companion builds the instance once, so this check runs once per process; a process still
     * alive after midnight keeps the newDay value computed at start.
     */
    init {
        val calendar = Calendar.getInstance()
        calendar.time = TimeKeeper.instance.getDate()
        val today = calendar.get(Calendar.DAY_OF_YEAR)
        if (openDayOfYear != today) {
            // Re-arms the coin-enough dialog once per new day, before the stored day is
            // overwritten.
            setCanShowCoinEnoughDialog(true)
            newDay = true
            openDayOfYear = today
        } else {
            newDay = false
        }
    }

    /**
     * Filled by the first successful fetch in checkWithdrawEligibility; while it is non-null,
     * later checks reuse it and do not fetch again.
     */
    var withdrawPageInfo: WithdrawPageInfo? = null

    /**
     * finish receives true only when the first tier not yet used up is affordable; it receives
     * false on a zero balance, a fetch error, no open tier, or an unaffordable first open tier.
     */
    fun checkWithdrawEligibility(finish: (Boolean) -> Unit) {
        fun onInfo(info: WithdrawPageInfo?) {
            var canExchange = false
            if (info == null) {
                finish.invoke(canExchange)
            } else {
                // 只看第一个还能提现的档位
                for (item in info.withdrawItems) {
                    // Tiers with withdrawTimes at or above maxWithdrawTimes are skipped, and the
                    // break means only the first remaining tier is tested. Example: if coinRate
                    // times exchange is 50, a first open tier of amount 30 passes and one of 80
                    // fails, even when a later tier costs 10.
                    if (item.withdrawTimes >= item.maxWithdrawTimes) continue
                    val coinRate = ExchangeHolder.ExchangeStore.getInstance().coinRate
                    if (coinRate * info.exchange >= item.amount) {
                        canExchange = true
                    }
                    break
                }
                finish.invoke(canExchange)
            }
        }

        val session = SessionState.getInstance()
        // A zero balance returns false at once, with no cache lookup and no network call.
        if (session.balance == 0) {
            onInfo(null)
            return
        }
        val info = withdrawPageInfo
        if (info != null) {
            onInfo(info)
            return
        }
        val exchangeStore = ExchangeHolder.ExchangeStore.getInstance()
        // The first argument is coinRate times cashRate from the exchange store; the error
        // callback drops its value and reports false.
        RMSdkApi.getCustomMallView(
            exchangeStore.coinRate * exchangeStore.cashRate,
            session.currentLevel,
            { pageInfo ->
                withdrawPageInfo = pageInfo
                onInfo(pageInfo)
            },
            { _ ->
                onInfo(null)
            },
        )
    }


    /**
     * The override always hands 0f to super as the horizontal offset, so only offsetY takes
     * effect.
     */
    val slideAnimation: b_2 = object : b_2(100.0f) {
        override fun a(offsetX: Float, offsetY: Float, rectF: RectF?, info: a_2.d_2?) {
            super.a(0f, offsetY, rectF, info)
        }
    }

    /**
     * Sets info.d to offsetY plus the rect's height plus a; rectF and info must both be non-null,
     * or the !! throws.
     */
    val dropAnimation: c_2 = object : c_2(100.0f) {
        override fun b(offsetX: Float, offsetY: Float, rectF: RectF?, info: a_2.d_2?) {
            info!!.d = offsetY + rectF!!.height() + a
        }
    }

    /**
     * Written here and re-enabled to true by init on each new day.
     */
    fun setCanShowCoinEnoughDialog(value: Boolean) {
        AppPrefs.setGuide("can_show_coin_enough_dialog", value)
    }

    var isCashHome: Boolean
        get() {
            return AppPrefs.isGuide("cash_home")
        }
        set(value) {
            AppPrefs.setGuide("cash_home", value)
        }

    var isLotteryHome: Boolean
        get() {
            return AppPrefs.isGuide("lottery_home")
        }
        set(value) {
            AppPrefs.setGuide("lottery_home", value)
        }

    var isOfferWall: Boolean
        get() {
            return AppPrefs.isGuide("offer_wall")
        }
        set(value) {
            AppPrefs.setGuide("offer_wall", value)
        }

    var isPopupBox: Boolean
        get() {
            return AppPrefs.isGuide("popup_box")
        }
        set(value) {
            AppPrefs.setGuide("popup_box", value)
        }

    var isLuckyWheel: Boolean
        get() {
            return AppPrefs.isGuide("lucky_wheel")
        }
        set(value) {
            AppPrefs.setGuide("lucky_wheel", value)
        }

    var isNewUserFunnySlot: Boolean
        get() {
            return AppPrefs.isGuide("new_user_funny_slot")
        }
        set(value) {
            AppPrefs.setGuide("new_user_funny_slot", value)
        }

    var isNewUserReward: Boolean
        get() {
            return AppPrefs.isGuide("new_user_reward")
        }
        set(value) {
            AppPrefs.setGuide("new_user_reward", value)
        }

    fun setBonus(value: Boolean) = AppPrefs.setGuide("bonus", value)

    fun setInvited(value: Boolean) = AppPrefs.setGuide("invited", value)

    val isNewUserVideo: Boolean
        get() {
            return AppPrefs.isGuide("new_user_video")
        }

    /**
     * The single instance is built when the companion initializes, so init's day check runs at
     * that moment.
     */
    companion object CashWithdrawCompanion {
        private val instance = CashWithdrawManager()

        fun getInstance(): CashWithdrawManager {
            return instance
        }
    }
}
