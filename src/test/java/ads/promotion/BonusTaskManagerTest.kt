package ads.promotion

import android.view.View
import com.rm.game.support.RMSdkApi
import com.torvovan.support.base.BaseActivity
import com.torvovan.support.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BonusTaskManagerTest {
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    private val results = ArrayList<Boolean?>()

    /**
     * Reads the spinner that showLoading adds; this throws if showLoading never ran, because
     * findViewById then finds nothing.
     */
    private fun loading() = activity.findViewById<View>(android.R.id.progress).visibility

    @Test
    fun finishBonusTaskGoesThroughServerWithLoadingShown() {
        RMSdkApi.openBonusTasks = mutableListOf("ad_num", "spin")
        BonusTaskManager.getInstance().finishBonusTask(activity, BonusTaskManager.BonusTaskType.spin) { results.add(it) }
        assertEquals(View.VISIBLE, loading())
        idle()
        assertEquals(listOf(true), results)
        // Only spin is removed, and ad_num stays open.
        assertEquals(listOf("ad_num"), RMSdkApi.openBonusTasks)
        assertEquals(View.GONE, loading())
    }

    @Test
    fun failedBonusTaskReportsFalse() {
        RMSdkApi.openBonusTasks = null
        BonusTaskManager.getInstance().finishBonusTask(activity, BonusTaskManager.BonusTaskType.video_box) { results.add(it) }
        idle()
        assertEquals(listOf(false), results)
        assertEquals(View.GONE, loading())
    }
}
