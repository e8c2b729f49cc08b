/*
 * Tests TaskManager. tasks() sets a device id and a login that turns on each listed switch, then
 * builds a manager with a recording listener. The tests check which task ids appear for given
 * switches, their descriptions, icon and progress, and that reset clears taken flags and progress
 * and tells the listener.
 */
package ads.promotion

import ads.promotion.TaskManager.TaskType
import app.util.AppPrefs
import com.torvovan.support.R
import com.xmiles.sceneadsdk.base.beans.wx.UserLoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.device.DeviceInfo

@RunWith(RobolectricTestRunner::class)
class TaskManagerTest {
    private val heard = ArrayList<String>()
    private val listener = object : TaskManager.TaskListener {
        override fun onProgressChanged(type: TaskType) {
            heard.add(type.name)
        }

        override fun onReset() {
            heard.add("reset")
        }
    }

    private fun tasks(deviceId: String?, vararg switches: String): TaskManager {
        DeviceInfo.setId(deviceId)
        SessionState.getInstance().setLoginResult(
            UserLoginResult(UserLoginResult.AccountDto("US", "USD", "$"), UserLoginResult.ConfigDto(switches.associateWith { 1 }))
        )
        return TaskManager().also { it.addListener(listener) }
    }

    @Test
    fun tasksFollowSwitchesWithDescriptionsIconsAndProgress() {
        val manager = tasks("device-1", "old_invited", "coin_wall", "short_video")
        val items = manager.getTaskItems()
        // With old_invited, coin_wall and short_video on and a device id present, ids 0 to 7 all
        // appear; item 3 describes 500 more steps and item 7 describes five videos.
        assertEquals(listOf(0, 1, 2, 3, 4, 5, 6, 7), items.map { it.getId() })
        assertEquals("Walk 500 more steps", items[3].getDescription())
        assertEquals("Watch 5 videos", items[7].getDescription())
        assertEquals(R.mipmap.home_task_offer_wall, items[6].getTypeIcon())

        AppPrefs.setTaskProgress(TaskType.Ad.name, 3)
        // addProgress raises the stored 3 to 4 and tells the listener once, passing the type's
        // name.
        manager.addProgress(TaskType.Ad)
        assertEquals(4, manager.getProgress(TaskType.Ad))
        assertEquals(listOf("Ad"), heard)
    }

    @Test
    fun coinWallNeedsADeviceId() {
        // Without a device id, the offer-wall task 6 is left out even though coin_wall is on.
        assertEquals(listOf(0, 1, 2, 3, 4, 7), tasks(null, "coin_wall", "short_video").getTaskItems().map { it.getId() })
    }

    @Test
    fun resetClearsTakenFlagsAndProgress() {
        AppPrefs.setTaskTake(1, true)
        AppPrefs.setTaskProgress(TaskType.Video.name, 2)
        val manager = tasks(null)
        manager.reset()
        assertFalse(AppPrefs.isTaskTake(1))
        assertFalse(manager.getTaskStates()[1]!!.isDone())
        assertEquals(0, manager.getProgress(TaskType.Video))
        assertEquals("reset", heard.last())
    }
}
