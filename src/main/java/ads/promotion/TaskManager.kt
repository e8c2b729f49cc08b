/*
 * Keeps the task list, each task's progress and each task's claimed state, with the lasting values
 * held in AppPrefs. Building the instance creates the fixed TaskItem list, where optional tasks
 * depend on SessionState flags, and registers one TaskState per task id. Progress is counted per
 * TaskType rather than per task, so both Ad tasks share one counter. Every progress change and
 * every reset is pushed to the registered TaskListeners.
 */
package ads.promotion

import ads.promotion.TaskManager.TaskType.*
import app.util.AmountFormatter
import app.util.AppPrefs
import com.torvovan.support.R

class TaskManager {
    companion object {
        val instance = TaskManager()
    }

    enum class TaskType {
        Sign,
        Ad,
        Step,
        Invite,
        OfferWall,
        Video
    }

    /**
     * amount is the target shown in the description and value is the reward; id links the item to
     * its TaskState and to its stored claimed flag.
     */
    class TaskItem(private val id: Int, private val type: TaskType, private val amount: Int, private val value: Double) {
        private val unit: Int = 1
        private val iconRes = R.mipmap.home_icon_coin_small

        fun getTypeIcon() = when (type) {
            Sign -> R.mipmap.home_task_sign
            Ad -> R.mipmap.home_task_ad
            Step -> R.mipmap.home_task_step
            Invite -> R.mipmap.home_task_invite
            OfferWall -> R.mipmap.home_task_offer_wall
            Video -> R.mipmap.home_task_video
        }

        fun getId() = id
        fun getType() = type
        fun getAmount() = amount
        fun getValue() = value
        fun getIconRes() = iconRes

        fun getDescription() = when (type) {
            Sign -> AmountFormatter.getResourceString(R.string.sign_in)
            Ad -> AmountFormatter.getResourceString(R.string.watch_ad)
            Step -> AmountFormatter.getResourceString(R.string.more_steps, "$amount")
            Invite -> AmountFormatter.getResourceString(R.string.invite_friends)
            OfferWall -> AmountFormatter.getResourceString(R.string.download_games)
            Video -> AmountFormatter.getResourceString(R.string.watch_video, "$amount")
        }
    }

    class TaskState(private val id: Int) {
        private var done = false
        private var count = 0

        fun getId() = id

        fun getCount() = count
        fun setCount(count: Int) {
            this.count = count
        }

        fun isDone() = done
        fun setDone(done: Boolean) {
            this.done = done
        }
    }

    interface TaskListener {
        fun onProgressChanged(type: TaskType)
        fun onReset()
    }

    private val taskItems: ArrayList<TaskItem> = ArrayList()
    private val taskStates: HashMap<Int, TaskState> = HashMap()
    private val listeners: ArrayList<TaskListener> = ArrayList()

    /**
     * States are registered for ids 5 to 7 even when their items are not added. Step tasks take
     * SessionState's currentLevel as their count instead of a stored counter.
     */
    init {
        addTask(0, Sign, 1, 1.0)
        addTask(1, Ad, 5, 2.5)
        addTask(2, Ad, 10, 5.0)
        addTask(3, Step, 500, 3.0)
        addTask(4, Step, 1000, 5.0)
        if (SessionState.getInstance().hasInvitedReward) {
            addTask(5, Invite, 2, 6.0)
        }
        if (SessionState.getInstance().isCoinWall) {
            addTask(6, OfferWall, 1, 3.0)
        }
        if (SessionState.getInstance().isShortVideo) {
            addTask(7, Video, 5, 3.0)
        }

        registerTask(0, getProgress(Sign))
        registerTask(1, getProgress(Ad))
        registerTask(2, getProgress(Ad))
        registerTask(3, SessionState.getInstance().currentLevel)
        registerTask(4, SessionState.getInstance().currentLevel)
        registerTask(5, getProgress(Invite))
        registerTask(6, getProgress(OfferWall))
        registerTask(7, getProgress(Video))
    }

    private fun addTask(id: Int, type: TaskType, amount: Int, value: Double) {
        taskItems.add(TaskItem(id, type, amount, value))
    }

    fun addListener(listener: TaskListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Replaces any earlier state with the same id; the claimed flag is read back from AppPrefs and
     * target is stored as the count.
     */
    fun registerTask(taskId: Int, target: Int) {
        val state = TaskState(taskId)

        state.setDone(AppPrefs.isTaskTake(state.getId()))
        state.setCount(target)

        taskStates[state.getId()] = state
    }

    /**
     * Example: a stored Ad counter of 4 with the default step becomes 5, which is written back and
     * reported to listeners.
     */
    fun addProgress(type: TaskType, progress: Int = 1) {
        updateProgress(type, getProgress(type) + progress)
    }

    /**
     * Loops over 0 until the number of states, which with ids 0 to 7 clears each stored claimed
     * flag. Step has no stored counter to reset; the step goal index goes back to 0 instead, and
     * listeners get onReset after all their onProgressChanged calls.
     */
    fun reset() {
        for (id in taskStates.keys.indices) {
            AppPrefs.setTaskTake(id, false)
            taskStates[id]?.setDone(false)
        }

        updateProgress(Sign, 0)
        updateProgress(Ad, 0)
        updateProgress(Invite, 0)
        updateProgress(OfferWall, 0)
        updateProgress(Video, 0)

        AppPrefs.currentStepGoalIndex = 0

        for (listener in listeners) {
            listener.onReset()
        }
    }

    fun getLastInviteNum() = AppPrefs.lastInviteNum

    fun getLastDownloadNum() = AppPrefs.lastDownloadNum

    fun getTaskItems() = taskItems

    /**
     * The storage key is the enum constant's name, so renaming a constant loses its stored
     * progress.
     */
    fun getProgress(type: TaskType) = AppPrefs.getTaskProgress(type.name)

    fun getTaskStates() = taskStates

    fun removeListener(listener: TaskListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun setLastInviteNum(num: Int) {
        AppPrefs.lastInviteNum = num
    }

    fun setLastDownloadNum(num: Int) {
        AppPrefs.lastDownloadNum = num
    }

    /**
     * Writes before notifying, so listeners that call getProgress see the new value.
     */
    private fun updateProgress(type: TaskType, value: Int) {
        AppPrefs.setTaskProgress(type.name, value)

        for (listener in listeners) {
            listener.onProgressChanged(type)
        }
    }
}
