/*
 * Persists user flags, counters, progress values and cached text in a private SharedPreferences
 * file named after the package, with one key per property. Every public accessor goes through
 * private typed helpers, which read with a default and write through apply(). Some keys are fixed.
 * Others are built by joining an id, type or guide key to a prefix, which gives each argument
 * value its own entry. Double-valued properties are stored as floats, so they lose precision on
 * each write.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

import com.torvovan.support.StepApplication

object AppPrefs {

    /**
     * Opened once, on first use of the object; all accessors below share this single instance.
     */
    private val prefs: SharedPreferences =
        StepApplication.getAppContext().getSharedPreferences(StepApplication.getAppContext().packageName, Context.MODE_PRIVATE)

    /**
     * Returns def when the key is absent; SharedPreferences throws ClassCastException if the key
     * holds a value of another type.
     */
    private fun getBoolean(key: String, def: Boolean): Boolean {
        return prefs.getBoolean(key, def)
    }

    private fun putBoolean(key: String, value: Boolean) {
        // apply() updates the in-memory map at once and writes to disk in the background. A read
        // right after sees the new value, but a process crash before the write can lose it.
        prefs.edit().putBoolean(key, value).apply()
    }

    private fun getInt(key: String, def: Int): Int {
        return prefs.getInt(key, def)
    }

    private fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    private fun getLong(key: String, def: Long): Long {
        return prefs.getLong(key, def)
    }

    private fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    private fun getFloat(key: String, def: Float): Float {
        return prefs.getFloat(key, def)
    }

    private fun putFloat(key: String, value: Float) {
        prefs.edit().putFloat(key, value).apply()
    }

    /**
     * Declared nullable to match the platform getter; an absent key returns def.
     */
    private fun getString(key: String, def: String): String? {
        return prefs.getString(key, def)
    }

    private fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * Defaults to true, so sound counts as on until something stores false.
     */
    var soundOpen: Boolean
        get() = getBoolean("KEY_SOUND_OPEN", true)
        set(value) = putBoolean("KEY_SOUND_OPEN", value)

    /**
     * One flag per id: id 3 reads KEY_VIDEO_REWARD_GET_3, and an id never set reads false.
     */
    fun isVideoRewardGet(id: Int): Boolean = getBoolean("KEY_VIDEO_REWARD_GET_$id", false)

    fun setVideoRewardGet(id: Int, value: Boolean) = putBoolean("KEY_VIDEO_REWARD_GET_$id", value)

    /**
     * Same per-id key scheme as the video reward flags, under its own prefix, so the two never
     * share entries.
     */
    fun isTaskTake(id: Int): Boolean = getBoolean("KEY_TASK_TAKE_$id", false)

    fun setTaskTake(id: Int, value: Boolean) = putBoolean("KEY_TASK_TAKE_$id", value)

    var signIn: Boolean
        get() = getBoolean("KEY_IS_SIGN_IN", false)
        set(value) = putBoolean("KEY_IS_SIGN_IN", value)
    var lastLoginDay: Int
        get() = getInt("KEY_LAST_LOGIN_DAY", 0)
        set(value) = putInt("KEY_LAST_LOGIN_DAY", value)
    var signInDay: Int
        get() = getInt("KEY_SIGN_IN_DAY", 0)
        set(value) = putInt("KEY_SIGN_IN_DAY", value)
    var dailyAdLimit: Int
        get() = getInt("KEY_DAILY_AD_LIMIT", 0)
        set(value) = putInt("KEY_DAILY_AD_LIMIT", value)

    /**
     * Defaults to true, so a fresh install counts as a new user until this is set to false.
     */
    var isNewUser: Boolean
        get() = getBoolean("KEY_IS_NEW_USER", true)
        set(value) = putBoolean("KEY_IS_NEW_USER", value)

    var isNewRookieGift: Boolean
        get() = getBoolean("KEY_IS_NEW_ROOKIE_GIFT", false)
        set(value) = putBoolean("KEY_IS_NEW_ROOKIE_GIFT", value)

    /**
     * Reads -1 until a value is stored, which keeps it apart from any stored non-negative id.
     */
    var newUserGoodId: Int
        get() = getInt("KEY_NEW_USER_GOOD_ID", -1)
        set(value) = putInt("KEY_NEW_USER_GOOD_ID", value)

    var newCustomerLoginDays: Int
        get() = getInt("KEY_NEW_CUSTOMER_LOGIN_DAYS", 0)
        set(value) = putInt("KEY_NEW_CUSTOMER_LOGIN_DAYS", value)

    var lastInviteNum: Int
        get() = getInt("KEY_LAST_INVITE_NUM", 0)
        set(value) = putInt("KEY_LAST_INVITE_NUM", value)

    var lastDownloadNum: Int
        get() = getInt("KEY_LAST_DOWNLOAD_NUM", 0)
        set(value) = putInt("KEY_LAST_DOWNLOAD_NUM", value)

    var freeDrawTimes: Int
        get() = getInt("KEY_FREE_DRAW_TIMES", 0)
        set(value) = putInt("KEY_FREE_DRAW_TIMES", value)

    fun isGiftTaskDayTake(id: Int): Boolean = getBoolean("KEY_GIFT_TASK_DAY_TAKE_$id", false)

    var giftWatchAdNum: Int
        get() = getInt("KEY_GIFT_WATCH_AD_NUM", 0)
        set(value) = putInt("KEY_GIFT_WATCH_AD_NUM", value)

    /**
     * Stored natively as a float, so no conversion happens on the way in or out.
     */
    var customCoin: Float
        get() = getFloat("KEY_CUSTOM_COIN", 0.0F)
        set(value) = putFloat("KEY_CUSTOM_COIN", value)

    /**
     * Falls back to an empty string when the key is absent; the only writer in this object is
     * setUserInformation.
     */
    val userInformation: String?
        get() = getString("KEY_USER_INFORMATION", "")

    fun setUserInformation(value: String) {
        putString("KEY_USER_INFORMATION", value)
    }

    val cashUserInformation: String?
        get() = getString("KEY_CASH_USER_INFORMATION", "")

    fun setCashUserInformation(value: String) {
        putString("KEY_CASH_USER_INFORMATION", value)
    }

    var totalStepCount: Int
        get() = getInt("KEY_TOTAL_STEP_COUNT", 0)
        set(value) = putInt("KEY_TOTAL_STEP_COUNT", value)

    /**
     * The type goes before the suffix, with no KEY_ prefix: type "walk" reads walk_current_level.
     * Each type keeps a separate level.
     */
    fun getCurrentLevel(type: String): Int = getInt("${type}_current_level", 0)

    fun setCurrentLevel(type: String, value: Int) = putInt("${type}_current_level", value)

    var currentStepGoalIndex: Int
        get() = getInt("KEY_CURRENT_STEP_GOAL_INDEX", 0)
        set(value) = putInt("KEY_CURRENT_STEP_GOAL_INDEX", value)

    /**
     * isGuide and getGuideInt use different prefixes, so one guide key can hold a boolean and an
     * int at the same time without a type clash.
     */
    fun isGuide(key: String): Boolean = getBoolean("KEY_GUIDE_$key", false)

    fun setGuide(key: String, value: Boolean) = putBoolean("KEY_GUIDE_$key", value)

    fun getGuideInt(key: String): Int = getInt("KEY_GUIDE_INT_$key", 0)

    fun setGuideInt(key: String, value: Int) = putInt("KEY_GUIDE_INT_$key", value)

    /**
     * Stored as a long, so millisecond totals beyond the Int range still fit.
     */
    fun getLevelPlayTimeMillis(type: String): Long = getLong("${type}_level_play_time_millis", 0L)

    fun setLevelPlayTimeMillis(type: String, value: Long) = putLong("${type}_level_play_time_millis", value)

    fun getTaskProgress(type: String): Int = getInt("KEY_TASK_PROGRESS_$type", 0)

    fun setTaskProgress(type: String, value: Int) = putInt("KEY_TASK_PROGRESS_$type", value)

    var partInActivityNum: Int
        get() = getInt("KEY_PART_IN_ACTIVITY_NUM", 0)
        set(value) = putInt("KEY_PART_IN_ACTIVITY_NUM", value)

    /**
     * Reads -1 until something is stored, which tells an unset value apart from a stored 0.
     */
    var bigBonusTake: Int
        get() = getInt("KEY_BIG_BONUS_TAKE", -1)
        set(value) = putInt("KEY_BIG_BONUS_TAKE", value)

    /**
     * Round-trips through Float: setting 0.1 reads back as about 0.10000000149, so exact equality
     * checks after a write can fail.
     */
    var bigYesterdayBonus: Double
        get() = getFloat("KEY_BIG_YESTERDAY_BONUS", 0.0F).toDouble()
        set(value) = putFloat("KEY_BIG_YESTERDAY_BONUS", value.toFloat())

    var bigTodayBonus: Double
        get() = getFloat("KEY_BIG_TODAY_BONUS", 0.0F).toDouble()
        set(value) = putFloat("KEY_BIG_TODAY_BONUS", value.toFloat())

    /**
     * Kept as an Int with a -1 default, so it can tell unset apart from stored values such as 0 or
     * 1.
     */
    var hadBindAccount: Int
        get() = getInt("KEY_HAD_BIND_ACCOUNT", -1)
        set(value) = putInt("KEY_HAD_BIND_ACCOUNT", value)

    var videoWatchSecond: Long
        get() = getLong("KEY_VIDEO_WATCH_SECOND", 0L)
        set(value) = putLong("KEY_VIDEO_WATCH_SECOND", value)

    var totalLuckyWheelNum: Int
        get() = getInt("KEY_TOTAL_LUCKY_WHEEL_NUM", 0)
        set(value) = putInt("KEY_TOTAL_LUCKY_WHEEL_NUM", value)

    var rewardUserCloseTime: Int
        get() = getInt("KEY_REWARD_USER_CLOSE_TIME", 0)
        set(value) = putInt("KEY_REWARD_USER_CLOSE_TIME", value)

    val reportedEventsString: String?
        get() = getString("KEY_REPORTED_EVENTS_STRING", "")

    fun setReportedEventsString(value: String) {
        putString("KEY_REPORTED_EVENTS_STRING", value)
    }

    var announcementHash: Int
        get() = getInt("KEY_ANNOUNCEMENT_HASH", -1)
        set(value) = putInt("KEY_ANNOUNCEMENT_HASH", value)

    var announcementAutoShowDay: Int
        get() = getInt("KEY_ANNOUNCEMENT_AUTO_SHOW_DAY", -1)
        set(value) = putInt("KEY_ANNOUNCEMENT_AUTO_SHOW_DAY", value)

    /**
     * Defaults to true until something stores false under this key.
     */
    var userEveryDayFirst: Boolean
        get() = getBoolean("KEY_USER_EVERY_DAY_FIRST", true)
        set(value) = putBoolean("KEY_USER_EVERY_DAY_FIRST", value)

    var userFirstLoginDay: Int
        get() = getInt("KEY_USER_FIRST_LOGIN_DAY", 0)
        set(value) = putInt("KEY_USER_FIRST_LOGIN_DAY", value)

    var userTotalAdNum: Int
        get() = getInt("KEY_USER_TOTAL_AD_NUM", 0)
        set(value) = putInt("KEY_USER_TOTAL_AD_NUM", value)

    var userDailyAdNum: Int
        get() = getInt("KEY_USER_DAILY_AD_NUM", 0)
        set(value) = putInt("KEY_USER_DAILY_AD_NUM", value)

    /**
     * Like the bonus values, this goes through Float, so large or fine-grained amounts come back
     * rounded to float precision.
     */
    var userFirstDayArpu: Double
        get() = getFloat("KEY_USER_FIRST_DAY_ARPU", 0.0F).toDouble()
        set(value) = putFloat("KEY_USER_FIRST_DAY_ARPU", value.toFloat())

    var userArpu: Double
        get() = getFloat("KEY_USER_ARPU", 0.0F).toDouble()
        set(value) = putFloat("KEY_USER_ARPU", value.toFloat())

    /**
     * A Long, so a full epoch time in milliseconds fits without overflow.
     */
    var userFirstLoginTimeMillis: Long
        get() = getLong("KEY_USER_FIRST_LOGIN_TIME_MILLIS", 0L)
        set(value) = putLong("KEY_USER_FIRST_LOGIN_TIME_MILLIS", value)

    var cashIncentiveVideo: Long
        get() = getLong("KEY_CASH_INCENTIVE_VIDEO", 0L)
        set(value) = putLong("KEY_CASH_INCENTIVE_VIDEO", value)

    var points: Int
        get() = getInt("KEY_POINTS", 0)
        set(value) = putInt("KEY_POINTS", value)

    /**
     * Read-only here; the only way to change it is setSendEmailNum, which writes the same key.
     */
    val sendEmailNum: Int
        get() = getInt("KEY_SEND_EMAIL_NUM", 0)

    fun setSendEmailNum(num: Int) {
        putInt("KEY_SEND_EMAIL_NUM", num)
    }


}
