/*
 * Holds one process-wide session: login data, feature switches, counters and first-day revenue
 * tracking, reached through getInstance(). Most numeric counters are not stored in the object;
 * their getters and setters read and write AppPrefs, so values survive restarts. setLoginResult
 * must run before the switch getters, currency, symbol, userId and inviteCode return anything but
 * their defaults. updateArpu writes the running value and fires one analytics event per first-day
 * threshold crossed, using setArpu to record progress. Level changes are pushed to registered
 * Listener objects, while other values are only read on demand.
 */
package ads.promotion

import android.text.TextUtils
import ads.counter.CounterStore
import ads.counter.SpinTracker
import app.ads.core.promotion.AnalyticsTracker
import app.util.AppPrefs
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.xmiles.sceneadsdk.base.beans.wx.UserLoginResult
import sdk.device.DeviceInfo
import java.util.Locale

class SessionState {
    private val listeners: MutableList<Listener> = ArrayList()
    val currencySymbol: String
        get() = loginResult?.accountDto?.symbol ?: "$"
    val coins: Int
        get() = AppPrefs.totalStepCount
    val cashValue: Double
        get() = AppPrefs.userArpu
    val arpu: Double
        get() = AppPrefs.userFirstDayArpu
    val userId: Long
        get() = loginResult?.accountDto?.userId ?: 0L
    /**
     * Each entry is a two-element list: index 0 is the currency code and index 1 is the display
     * symbol. setLoginResult reads these by position.
     */
    private val currencyByCountry: Map<String, List<String>> = mapOf(
        "ID" to arrayListOf("IDR", "Rp"),
        "TH" to arrayListOf("THB", "฿"),
        "GB" to arrayListOf("GBP", "￡"),
        "BR" to arrayListOf("BRL", "R$"),
        "JP" to arrayListOf("JPY", "¥"),
        "AU" to arrayListOf("AUD", "A$"),
        "NZ" to arrayListOf("NZD", "NZ"),
        "DE" to arrayListOf("EUR", "€"),
        "RU" to arrayListOf("RUB", "₽"),
        "SG" to arrayListOf("SGD", "S$"),
        "MY" to arrayListOf("MYR", "RM"),
        "VN" to arrayListOf("VND", "₫"),
        "IN" to arrayListOf("INR", "Rs"),
        "PH" to arrayListOf("PHP", "₱"),
        "NG" to arrayListOf("NGN", "₦"),
        "TR" to arrayListOf("TRY", "₺"),
        "KR" to arrayListOf("KRW", "₩"),
        "IR" to arrayListOf("IRR", "IRR"),
        "SA" to arrayListOf("SAR", "SAR"),
        "IQ" to arrayListOf("IQD", "IQD"),
        "JO" to arrayListOf("JOD", "JOD"),
        "SY" to arrayListOf("SYP", "SYP"),
        "LB" to arrayListOf("LBP", "LBP"),
        "YE" to arrayListOf("YER", "YER"),
        "KW" to arrayListOf("KWD", "KWD"),
        "AE" to arrayListOf("AED", "AED"),
        "QA" to arrayListOf("QAR", "QAR"),
        "BH" to arrayListOf("BHD", "BHD"),
        "OM" to arrayListOf("OMR", "OMR"),
        "DZ" to arrayListOf("DZD", "DZD"),
        "MA" to arrayListOf("MAD", "MAD"),
        "TN" to arrayListOf("TND", "TND"),
        "LY" to arrayListOf("LYD", "LYD"),
        "SD" to arrayListOf("SDG", "SDG"),
        "PS" to arrayListOf("ILS", "ILS")
    )
    private val longValues: Map<String, Long> = emptyMap()
    private var cashMoney = 0.0
    private var cashDiamond = 0.0
    /**
     * Thresholds must stay in ascending order, because updateArpu stops at the first one above the
     * new value.
     */
    private val arpuThresholds: Array<Double> =
        arrayOf(0.01, 0.015, 0.02, 0.025, 0.03, 0.04, 0.05, 0.06, 0.07, 0.08, 0.09, 0.1, 0.13, 0.15, 0.18, 0.2, 0.3, 0.33, 0.35, 0.4)
    private var level = 0
    private var sceneSwitches: Map<String, Int>? = null
    private var loginResult: UserLoginResult? = null
    private var enabled = true
    /**
     * Zeroes the counters held in AppPrefs and in the other stores, and resets the tasks, shop and
     * ad config. It also marks the day's first visit as pending. Level, cash fields and login data
     * in this object are left as they are.
     */
    fun reset() {
        TaskManager.instance.reset()
        ShopRepository.getInstance().refresh(force = false)
        CounterStore.getInstance().setCount(0)
        SpinTracker.getInstance().setCount(0)
        setSpins(0)
        TimestampStore.getInstance().setTimestamp(0L)
        TimestampStore.getInstance().clear()
        AdConfigStore.getInstance().setEnabled(false)
        setPoints(0)
        AppPrefs.userEveryDayFirst = true
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    fun removeListener(listener: Listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread. A listener must
     * not add or remove listeners inside onLevelChanged, because the ArrayList iterator would
     * throw ConcurrentModificationException.
     */
    fun setLevel(level: Int) {
        this.level = level
        for (listener in listeners) {
            listener.onLevelChanged(level)
        }
    }

    fun setPoints(points: Int) {
        AppPrefs.points = points
    }

    fun setStars(stars: Int) {
        AppPrefs.hadBindAccount = stars
    }

    fun setCashDiamond(cashDiamond: Double) {
        AnalyticsTracker.getInstance().setProperty("cash_diamond_now", cashDiamond)
        this.cashDiamond = cashDiamond
    }

    fun setLastLoginDay(lastUserLoginDay: Int) {
        AppPrefs.lastLoginDay = lastUserLoginDay
    }

    fun setSpins(spins: Int) {
        AppPrefs.setSendEmailNum(spins)
    }

    fun setCoins(coins: Int) {
        AppPrefs.totalStepCount = coins
    }

    /**
     * The new value is always saved, but threshold events fire only while
     * TimeKeeper.instance.isWithinDay() is true. The stored first-day value (this.arpu) moves up
     * through setArpu inside the loop, so each pass compares against what the previous pass wrote.
     * Example: stored 0.0 and new 0.025 fire 0.01, 0.015, 0.02 and 0.025 in turn, and leave 0.0251
     * stored. The loop then stops at 0.03, since 0.025 < 0.03.
     */
    fun updateArpu(arpu: Double) {
        AppPrefs.userArpu = arpu
        if (TimeKeeper.instance.isWithinDay()) { //FD_ARPU_xx
            for (threshold in arpuThresholds) {
                // Every later threshold is larger, so none of them can be crossed either.
                if (arpu < threshold) break
                // Once the stored value has reached 0.4, no further events are sent.
                if (this.arpu >= arpuThresholds.last()) break
                if (this.arpu < threshold && arpu >= threshold) {
                    // Storing slightly above the threshold means a repeat call with the same arpu
                    // finds the stored value is not below the threshold, so that event is not sent
                    // again.
                    val adjustValue = threshold + 0.0001 // 防重复
                    setArpu(adjustValue)
                    // The name uses Double.toString of the threshold, e.g. "FD_ARPU_0.015". The
                    // same name goes to both Adjust and AnalyticsTracker.
                    val adjustName = "FD_ARPU_$threshold"
                    val event = AdjustEvent(adjustName)
                    Adjust.trackEvent(event)
                    AnalyticsTracker.getInstance().trackEvent(adjustName, HashMap())
                }
            }
        }
    }

    fun setArpu(arpu: Double) {
        AppPrefs.userFirstDayArpu = arpu
    }

    /**
     * The currency fields are changed on the caller's own object, which is then kept by reference.
     * Passing null clears loginResult, so currency, symbol, userId and inviteCode fall back to
     * their defaults.
     */
    fun setLoginResult(loginResult: UserLoginResult?) {
        if (loginResult != null) {
            // Upper-casing ignores the device locale. Only countries in the table have currency and
            // symbol overwritten on the passed account object; other countries keep what the login
            // returned.
            val country = loginResult.accountDto.countryCode.uppercase(Locale.ROOT)
            // The map may be null when the login has no configDto, and then every switch getter
            // returns false or 0.
            this.sceneSwitches = loginResult.configDto?.gameScenesMap
            if (currencyByCountry.containsKey(country)) {
                val currencyAndSymbol = currencyByCountry.getValue(country)
                loginResult.accountDto.currency = currencyAndSymbol[0]
                loginResult.accountDto.symbol = currencyAndSymbol[1]
            }
        }
        this.loginResult = loginResult
    }

    fun setCashMoney(cashMoney: Double) {
        AnalyticsTracker.getInstance().setProperty("cash_money_now", cashMoney)
        this.cashMoney = cashMoney
    }

    /**
     * Duplicate registration is ignored, so each listener receives one callback per setLevel call.
     */
    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * This reads AppPrefs and writes the sum back with plain Int addition. The sum wraps past
     * Int.MAX_VALUE, and the read and write are two separate steps.
     */
    fun addCoins(coins: Int) {
        setCoins(this.coins + coins)
    }

    /**
     * Each is* switch is on only when its key maps exactly to 1. A missing key, any other number
     * or a missing map gives false.
     */
    val isShopLottery: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["shop_lottery"] == 1
            }
            return false
        }
    val isSlot: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["Slot"] == 1
            }
            return false
        }
    val currency: String
        get() = loginResult?.accountDto?.currency ?: "USD"
    val isOnlineShop: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["online_shop"] == 1
            }
            return false
        }
    val isOldInvited: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["old_invited"] == 1
            }
            return false
        }
    val isAnnounce: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["announce"] == 1
            }
            return false
        }
    /**
     * Unlike the flags, this returns the raw number stored under "Balance", or 0 when the key or
     * map is absent.
     */
    val balance: Int
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["Balance"] ?: 0
            }
            return 0
        }
    val isNewLuckyWheel: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["new_lucky_wheel"] == 1
            }
            return false
        }
    val isShortVideo: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["short_video"] == 1
            }
            return false
        }
    val isMoneyRain: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["money_rain"] == 1
            }
            return false
        }
    /**
     * Besides the switch, this needs a device id. TextUtils.isEmpty treats both null and "" as no
     * id.
     */
    val isCoinWall: Boolean
        get() {
            val deviceId: String? = DeviceInfo.getId()
            if (sceneSwitches != null) {
                return sceneSwitches!!["coin_wall"] == 1 && !TextUtils.isEmpty(deviceId)
            }
            return false
        }
    val isOpenboxFloat: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["Openbox__float"] == 1
            }
            return false
        }
    val isOpenboxBubble: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["Openbox__bubble"] == 1
            }
            return false
        }
    val isWelfareAmount: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["welfare_amount"] == 1
            }
            return false
        }
    val isClientJson: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["client_json"] == 1
            }
            return false
        }
    val isOpenboxPopup: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["Openbox__popup"] == 1
            }
            return false
        }
    val isAdBonusPool: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["ad_bonus_pool"] == 1
            }
            return false
        }
    val isNewUserEnvelope: Boolean
        get() {
            if (sceneSwitches != null) {
                return sceneSwitches!!["new_user_envelope"] == 1
            }
            return false
        }
    val userLoginResult: UserLoginResult?
        get() = loginResult
    val couponCount: Int
        get() = AppPrefs.freeDrawTimes
    /**
     * This reads the same AppPrefs field that setStars writes.
     */
    val ticketCount: Int
        get() = AppPrefs.hadBindAccount
    /**
     * This reads the AppPrefs field that setSpins writes.
     */
    val spinCount: Int
        get() = AppPrefs.sendEmailNum
    val currentCashDiamond: Double
        get() = cashDiamond
    val currentCashMoney: Double
        get() = cashMoney
    val currentLevel: Int
        get() = level
    val isDisabled: Boolean
        get() {
            return false
        }
    /**
     * Since isDisabled returns false, the result follows isOldInvited alone.
     */
    val hasInvitedReward: Boolean
        get() = isOldInvited || isDisabled
    val inviteCode: String
        get() = loginResult?.accountDto?.inviteCode ?: ""
    val isEnabled: Boolean
        get() = enabled

    interface Listener {
        fun onLevelChanged(level: Int)
    }

    /**
     * The instance is created once, when the class is first loaded, and getInstance always returns
     * that same object.
     */
    companion object {
        private val instance = SessionState()
        fun getInstance(): SessionState = instance
    }
}
