/*
 * Stores the bonus-task count and two reward amounts in AppPrefs behind a single shared instance.
 * It also tells the server when a bonus task is finished, showing a loading indicator on the given
 * activity until the result arrives.
 */
package ads.promotion

import app.util.AppPrefs
import com.torvovan.support.R
import com.torvovan.support.base.BaseActivity
import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.common.CommonResp

class BonusTaskManager {
    /**
     * Constant names are sent to the server unchanged through toString, so renaming one changes
     * the request.
     */
    enum class BonusTaskType {
        ad_num, spin, video_box
    }

    companion object {
        private val instance = BonusTaskManager()

        fun getInstance(): BonusTaskManager {
            return instance
        }
    }

    fun getBonusTaskCount(): Int {
        return AppPrefs.bigBonusTake
    }

    fun setBonusTaskCount(count: Int) {
        AppPrefs.bigBonusTake = count
    }

    fun getPrimaryReward(): Double {
        return AppPrefs.bigTodayBonus
    }

    fun setPrimaryReward(reward: Double) {
        AppPrefs.bigTodayBonus = reward
    }

    fun getSecondaryReward(): Double {
        return AppPrefs.bigYesterdayBonus
    }

    fun setSecondaryReward(reward: Double) {
        AppPrefs.bigYesterdayBonus = reward
    }


    /**
     * The optional callback gets true on success and false on any error, and the loading is hidden
     * afterwards in both cases; the returned data string is ignored.
     */
    fun finishBonusTask(
        currentActivity: BaseActivity,
        type: BonusTaskType,
        handleBonusTask: ((Boolean?) -> Unit)? = null
    ) {
        currentActivity.showLoading()
        RMSdkApi.finishAdBonusTask(type.toString(),
            { data -> onBonusTaskSuccess(handleBonusTask, currentActivity, data) },
            { error -> onBonusTaskFailure(handleBonusTask, currentActivity, error) }
        )
    }

    /**
     * The when is exhaustive, so a new task type needs an icon here.
     */
    fun getBonusIcon(type: BonusTaskType): Int {
        return when (type) {
            BonusTaskType.ad_num -> R.mipmap.bonus_task_icon_ad
            BonusTaskType.spin -> R.mipmap.bonus_task_icon_spin
            BonusTaskType.video_box -> R.mipmap.bonus_task_icon_video_box
        }
    }

    private fun onBonusTaskSuccess(
        handleBonusTask: ((Boolean?) -> Unit)?,
        currentActivity: BaseActivity,
        data: String?
    ) {
        handleBonusTask?.invoke(true)
        currentActivity.hideLoading()
    }

    private fun onBonusTaskFailure(
        handleBonusTask: ((Boolean?) -> Unit)?,
        currentActivity: BaseActivity,
        error: CommonResp?
    ) {
        handleBonusTask?.invoke(false)
        currentActivity.hideLoading()
    }
}
