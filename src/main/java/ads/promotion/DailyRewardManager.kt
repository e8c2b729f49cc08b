/*
 * Builds a map from day index to that day's reward tasks once per process, based on how many days
 * have passed since the stored opening day, and also fills a fixed gift list. daysSinceOpen
 * subtracts the stored DAY_OF_YEAR from today's and corrects across one year boundary. Each
 * initDayN method stores one fixed task list under key N, so init fills keys 0 up to the current
 * day, capped at 6. claimedDays and openDayOfYear read values kept in AppPrefs.
 */
package ads.promotion

import app.util.AppPrefs
import com.torvovan.support.R
import java.util.Calendar
import java.util.TimeZone

class DailyRewardManager {
    /**
     * Keys run from 0 to 6, and every list holds three tasks.
     */
    val rewardsByDay = HashMap<Int, ArrayList<RewardTask>>()
    /**
     * Filled once in init with six fixed entries.
     */
    val gifts = ArrayList<GiftItem>()

    init {
        // 根据今天是安装app的第几天，初始化救济金状况
        // This is a snapshot taken once, when the shared instance is created. If the process lives
        // across midnight, rewardsByDay is not rebuilt.
        val days = daysSinceOpen
        // A zero difference still builds days 0 and 1, so the map always has at least two
        // entries.
        if (days <= 0) {
            rewardsByDay.clear()
            initDay0Tasks()
            initDay1Tasks()
        } else if (days < 6) {
            // For 1 to 5 days, keys 0 through days are built; for example, days = 3 builds keys 0,
            // 1, 2 and 3.
            for (i in 0 until days + 1) {
                when (i) {
                    0 -> initDay0Tasks()
                    1 -> initDay1Tasks()
                    2 -> initDay2Tasks()
                    3 -> initDay3Tasks()
                    4 -> initDay4Tasks()
                    5 -> initDay5Tasks()
                    6 -> initDay6Tasks()
                }
            }
        } else {
            // Six or more days builds all seven lists, so the map never has keys beyond 0 to 6.
            for (i in 0..6) {
                when (i) {
                    0 -> initDay0Tasks()
                    1 -> initDay1Tasks()
                    2 -> initDay2Tasks()
                    3 -> initDay3Tasks()
                    4 -> initDay4Tasks()
                    5 -> initDay5Tasks()
                    6 -> initDay6Tasks()
                }
            }
        }

        // Each entry pairs a drawable resource id with a display name and a count.
        gifts.add(GiftItem(R.mipmap.img_earphone, "MINISO Bluetooth Earphone", 33233))
        gifts.add(GiftItem(R.mipmap.img_matepad, "Huawei MatePad T10", 78121))
        gifts.add(GiftItem(R.mipmap.img_jbl, "JBL Go 2", 98513))
        gifts.add(GiftItem(R.mipmap.img_vivo, "Vivo Y15s", 87403))
        gifts.add(GiftItem(R.mipmap.img_rolex, "Rolex Watch", 20111))
        gifts.add(GiftItem(R.mipmap.img_lv, "LV Handbag", 78454))
    }

    /**
     * 开启第几天拿的救济金
     */
    val openDayOfYear: Int
        get() = AppPrefs.newCustomerLoginDays

    /**
     * 开启应用的第几天
     */
    val daysSinceOpen: Int
        get() {
            // Today comes from TimeKeeper's date, read in the default time zone, not from the time
            // Calendar starts with.
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            calendar.time = TimeKeeper.instance.getDate()
            val today = calendar.get(Calendar.DAY_OF_YEAR)
            var days = today - openDayOfYear
            if (days < 0) {
                // Opened last year: DAY_OF_YEAR restarted, so that year's length is added. For
                // example, opened on day 360 of 2025 and today day 3 gives -357 + 365 = 8.
                calendar.add(Calendar.YEAR, -1)
                days += calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
            }
            return days
        }

    /**
     * Thresholds rise with the day; the Step threshold runs 500, 1000, 3000, 5000, 10000, 20000
     * and 30000 from day 0 to day 6.
     */
    fun initDay6Tasks() {
        val rewards = ArrayList<RewardTask>()
        // The arguments are kind, type, threshold and weight; in every day's list only the second
        // task has kind 1.
        rewards.add(RewardTask(0, RewardType.Step, 30000, 5))
        rewards.add(RewardTask(1, RewardType.Ad, 200, 10))
        rewards.add(RewardTask(0, RewardType.Invite, 500, 5))
        // put replaces any list already under the key, so calling an init method twice still
        // leaves one list for that day.
        this.rewardsByDay.put(6, rewards)
    }

    fun initDay5Tasks() {
        val rewards = ArrayList<RewardTask>()
        rewards.add(RewardTask(0, RewardType.Step, 20000, 5))
        rewards.add(RewardTask(1, RewardType.Ad, 100, 10))
        rewards.add(RewardTask(0, RewardType.Invite, 200, 5))
        this.rewardsByDay.put(5, rewards)
    }

    fun initDay4Tasks() {
        val rewards = ArrayList<RewardTask>()
        rewards.add(RewardTask(0, RewardType.Step, 10000, 5))
        rewards.add(RewardTask(1, RewardType.LuckyWheel, 50, 10))
        rewards.add(RewardTask(0, RewardType.Ad, 80, 20))
        this.rewardsByDay.put(4, rewards)
    }

    fun initDay3Tasks() {
        val rewards = ArrayList<RewardTask>()
        rewards.add(RewardTask(0, RewardType.Step, 5000, 5))
        rewards.add(RewardTask(1, RewardType.LuckyWheel, 30, 10))
        rewards.add(RewardTask(0, RewardType.Ad, 60, 20))
        this.rewardsByDay.put(3, rewards)
    }

    fun initDay2Tasks() {
        val rewards = ArrayList<RewardTask>()
        rewards.add(RewardTask(0, RewardType.Step, 3000, 10))
        rewards.add(RewardTask(1, RewardType.LuckyWheel, 20, 10))
        rewards.add(RewardTask(0, RewardType.Ad, 40, 20))
        this.rewardsByDay.put(2, rewards)
    }

    fun initDay1Tasks() {
        val rewards = ArrayList<RewardTask>()
        rewards.add(RewardTask(0, RewardType.Step, 1000, 10))
        rewards.add(RewardTask(1, RewardType.LuckyWheel, 10, 10))
        rewards.add(RewardTask(0, RewardType.Ad, 20, 30))
        this.rewardsByDay.put(1, rewards)
    }

    fun initDay0Tasks() {
        val rewards = ArrayList<RewardTask>()
        rewards.add(RewardTask(0, RewardType.Step, 500, 10))
        rewards.add(RewardTask(1, RewardType.LuckyWheel, 5, 10))
        rewards.add(RewardTask(0, RewardType.Ad, 10, 30))
        this.rewardsByDay.put(0, rewards)
    }

    /**
     * 领取了多少天
     */
    var claimedDays: Int
        get() = AppPrefs.totalLuckyWheelNum
        set(value) {
            // Both the getter and the setter go straight to AppPrefs, so nothing is cached here
            // and the value persists.
            AppPrefs.totalLuckyWheelNum = value
        }

    /**
     * LuckyWheel appears only on days 0 to 4 and Invite only on days 5 and 6, while Step and Ad
     * appear every day.
     */
    enum class RewardType {
        Step, LuckyWheel, Ad, Invite;
    }


    /**
     * Has no equals override, so two tasks with equal fields are still unequal objects.
     */
    class RewardTask(
        val kind: Int,
        val type: RewardType,
        val threshold: Int,
        val weight: Int
    )

    /**
     * Equality compares icon, name and count, matching the fields hashCode combines.
     */
    class GiftItem(val icon: Int, val name: String, val count: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GiftItem) return false

            if (icon != other.icon) return false
            if (name != other.name) return false
            if (count != other.count) return false

            return true
        }

        /**
         * Example: icon 1, name hash 2 and count 3 give (31*1+2)*31+3 = 1026.
         */
        override fun hashCode(): Int {
            var result = icon
            result = 31 * result + name.hashCode()
            result = 31 * result + count
            return result
        }

        override fun toString(): String {
            // The label and the sent field name differ from the class and property names, so any
            // reader of this text must match them as written.
            return "NewcomerGiftInfo(icon=$icon, name=$name, sent=$count)"
        }
    }

    /**
     * 用companion保证只有一份
     */
    companion object DailyRewardCompanion {
        /**
         * Created when the companion initializes, which is when init takes its day snapshot and
         * builds the task map.
         */
        private val instance = DailyRewardManager()

        fun getInstance(): DailyRewardManager {
            return instance
        }
    }
}
