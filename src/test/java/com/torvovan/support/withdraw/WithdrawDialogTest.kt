/*
 * Robolectric tests that drive the withdraw dialog through its email step and its confirm step.
 * The dialog talks to the RMSdkApi stub, which records what it was sent. Every test first calls
 * open(), which resets that stub's shared state, signs in with or without an email and launches
 * the app. It then takes the dialog shown under the tag "withdraw". Clicks go through click(),
 * which calls idle() before the assertions that depend on the stub's posted answers.
 */
package com.torvovan.support.withdraw

import ads.promotion.SessionState
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.bean.WithdrawInfo
import com.torvovan.support.R
import com.torvovan.support.idle
import com.torvovan.support.launchApp
import com.xmiles.sceneadsdk.base.beans.wx.UserLoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawDialogTest {
    private lateinit var activity: FragmentActivity
    /**
     * Reassigned by open(). closeReportsFalse points it at a second dialog, so view() and click()
     * act on that one instead.
     */
    private lateinit var dialog: WithdrawView_NOR

    /**
     * RMSdkApi is an object, so its state outlives a test and must be cleared before each launch.
     * The login is set before launchApp because the first step is asserted right after launch:
     * with no email the dialog opens on input_content, and with an email it opens on
     * ensure_content.
     */
    private fun open(email: String?) {
        SessionState.getInstance().setLoginResult(UserLoginResult(UserLoginResult.AccountDto("US", "USD", "$", email)))
        RMSdkApi.refuseWithdraw = false
        RMSdkApi.boundEmail = null
        RMSdkApi.withdrawals.clear()
        activity = launchApp() as FragmentActivity
        dialog = activity.supportFragmentManager.findFragmentByTag("withdraw") as WithdrawView_NOR
    }

    /**
     * requireView throws if the fragment has no view yet.
     */
    private fun view(id: Int): View = dialog.requireView().findViewById(id)

    private fun click(id: Int) {
        view(id).performClick()
        idle()
    }

    /**
     * The text goes in exactly as given, so leading and trailing spaces reach the dialog.
     */
    private fun enter(email: String) {
        (view(R.id.account_input_text) as TextView).text = email
        click(R.id.img_ok)
    }

    /**
     * Reads the activity's progress view, not a view inside the dialog.
     */
    private fun loading() = activity.findViewById<View>(android.R.id.progress).visibility

    @Test
    fun launcherOpensTheEmailStep() {
        open(null)
        assertTrue(dialog.dialog!!.isShowing)
        assertEquals(View.VISIBLE, view(R.id.input_content).visibility)
        assertEquals(View.INVISIBLE, view(R.id.ensure_content).visibility)
    }

    @Test
    fun goodAddressIsBoundThenPaypalWithdrawalSubmitted() {
        open(null)
        // The spaces are deliberate: the confirm step must show the address trimmed.
        enter(" user@example.com ")
        assertEquals(View.INVISIBLE, view(R.id.input_content).visibility)
        assertEquals(View.VISIBLE, view(R.id.ensure_content).visibility)
        assertEquals("user@example.com", (view(R.id.ensure_account) as TextView).text.toString())
        assertTrue(dialog.showNative)

        // No idle() here, so the loading view can be caught VISIBLE before the bind and withdraw
        // answers, which are posted to the main looper, have run.
        view(R.id.ensure_img_ok).performClick()
        assertEquals(View.VISIBLE, loading())
        idle()
        assertEquals(View.GONE, loading())
        assertEquals("user@example.com", RMSdkApi.boundEmail)
        assertEquals("user@example.com", SessionState.getInstance().userLoginResult!!.accountDto.email)
        // The AnalyticsTracker stub logs each tracked event as "track <name>" under this tag.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").any { it.msg == "track StepGo_emailbind_success" })
        assertEquals(listOf("Paypal"), RMSdkApi.withdrawals.map { it.withdrawType })
        assertNull(activity.supportFragmentManager.findFragmentByTag("withdraw"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun badAddressShowsToastAndStaysOnEmailStep() {
        open(null)
        enter("not-an-address")
        assertEquals(activity.getString(R.string.email_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, view(R.id.input_content).visibility)
        assertEquals(View.INVISIBLE, view(R.id.ensure_content).visibility)
    }

    @Test
    fun accountWithAddressOpensOnConfirmAndSubmitsWithoutBinding() {
        open("bound@example.com")
        assertEquals(View.VISIBLE, view(R.id.ensure_content).visibility)
        assertEquals("bound@example.com", (view(R.id.ensure_account) as TextView).text.toString())
        click(R.id.ensure_img_ok)
        // The stub sets boundEmail only when bindEmail is called, so null proves the bind was
        // skipped.
        assertNull(RMSdkApi.boundEmail)
        assertEquals(1, RMSdkApi.withdrawals.size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelOnConfirmReturnsToEmailStepOrClosesWhenBound() {
        open(null)
        enter("user@example.com")
        click(R.id.ensure_img_close)
        // Cancel hides the confirm step with GONE, while the initial hidden state is INVISIBLE.
        assertEquals(View.GONE, view(R.id.ensure_content).visibility)
        assertEquals(View.VISIBLE, view(R.id.input_content).visibility)
        assertFalse(activity.isFinishing)

        // A second launch in the same test: open() resets the stub state and replaces both
        // activity and dialog.
        open("bound@example.com")
        click(R.id.ensure_img_close)
        assertTrue(activity.isFinishing)
        assertTrue(RMSdkApi.withdrawals.isEmpty())
    }

    @Test
    fun keyboardLiftsTheDialogUntilItCloses() {
        open(null)
        val decor = activity.window.decorView
        val height = decor.height
        // Makes the decor taller than its captured starting height by shown pixels, then fires the
        // global-layout listeners. keyboard(0) therefore restores the original height.
        fun keyboard(shown: Int) {
            decor.layout(0, 0, decor.width, height + shown)
            decor.viewTreeObserver.dispatchOnGlobalLayout()
        }
        keyboard(300)
        assertTrue(dialog.dialog!!.window!!.attributes.y < 0)
        keyboard(0)
        assertEquals(0, dialog.dialog!!.window!!.attributes.y)
        click(R.id.img_close)
        // No assertion follows; the test only requires that a layout change after closing does not
        // throw.
        keyboard(300)
    }

    @Test
    fun refusedWithdrawalLeavesDialogOpen() {
        open("bound@example.com")
        // Set after open(), which resets it to false.
        RMSdkApi.refuseWithdraw = true
        click(R.id.ensure_img_ok)
        assertTrue(dialog.dialog!!.isShowing)
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, loading())
    }

    @Test
    fun closeReportsFalse() {
        open(null)
        val results = ArrayList<Boolean>()
        // Built directly with an empty WithdrawInfo and a callback that collects results. It is
        // shown on top of the launched dialog under its own tag.
        dialog = WithdrawView_NOR(WithdrawInfo()) { results.add(it) }
        dialog.show(activity.supportFragmentManager, "second")
        idle()
        click(R.id.img_close)
        assertEquals(listOf(false), results)
        assertNull(activity.supportFragmentManager.findFragmentByTag("second"))
    }
}
