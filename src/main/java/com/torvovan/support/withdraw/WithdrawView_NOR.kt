/*
 * Shows a two-page withdraw dialog: an input page for typing an email and a confirm page that
 * shows the email before submitting. initView picks the first page from the session's stored
 * email, and initListener wires the four buttons that switch pages, bind the email and hand off to
 * PaypalWithdrawAction. Both run from onActivityCreated, after the view exists. onFinish gets
 * false when the user backs out and true from the action after a successful submit.
 */
package com.torvovan.support.withdraw

import app.ads.core.promotion.AnalyticsTracker
import app.ads.core.promotion.NativeAdManager
import ads.promotion.SessionState
import ads.promotion.SoundManager
import app.ads.core.promotion.TrackingEvent
import app.ads.core.promotion.WithdrawRepository
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.core.util.KeyboardHeightObserver
import com.torvovan.support.R
import com.torvovan.support.base.BaseActivity
import com.torvovan.support.base.BaseDialog
import com.torvovan.support.view.FontTextView
import com.google.android.material.textfield.TextInputEditText
import com.rm.game.support.net.bean.WithdrawInfo

class WithdrawView_NOR(
    internal val withdrawInfo: WithdrawInfo,
    val onFinish: (Boolean) -> Unit
) : BaseDialog() {

    /**
     * Created only when the input page opens first, so the dialog can follow keyboard height;
     * stopped in onDestroyView.
     */
    private var keyboardObserver: KeyboardHeightObserver? = null

    private val emailRegex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$".toRegex()

    /**
     * Hides the keyboard only while input is active and the input page has a window token to hide
     * from.
     */
    private fun hideKeyBoard() {
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && requireView().findViewById<ConstraintLayout>(R.id.input_content)
                ?.windowToken != null
        ) {
            imm.hideSoftInputFromWindow(
                requireView().findViewById<ConstraintLayout>(R.id.input_content).windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener {
            SoundManager.instance.playClickSound()
            onFinish(false)
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.img_ok).setOnClickListener {
            SoundManager.instance.playClickSound()
            // Trims surrounding spaces and treats missing text as empty, which then fails the
            // regex check.
            val email =
                requireView().findViewById<TextInputEditText>(R.id.account_input_text).text?.trim()
                    ?: ""
            if (!email.matches(emailRegex)) {
                showToast(getString(R.string.email_fail))
                return@setOnClickListener
            }

            // For a valid email, the keyboard hides before the input page goes invisible, then the
            // confirm page shows the email and the ad.
            hideKeyBoard()
            requireView().findViewById<ConstraintLayout>(R.id.input_content).visibility =
                View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.ensure_content).visibility =
                View.VISIBLE
            requireView().findViewById<FontTextView>(R.id.ensure_account).text = email
            showNative = true
            NativeAdManager.getInstance()
                ?.show("withdraw", requireView().findViewById(R.id.ensure_native_ad_layout))
        }

        requireView().findViewById<ImageView>(R.id.ensure_img_close).setOnClickListener {
            SoundManager.instance.playClickSound()
            // With an email already in the session, closing ends the dialog with false; without
            // one, it goes back to the input page so the email can be retyped.
            val hasBoundEmail =
                SessionState.getInstance().userLoginResult?.accountDto?.email?.isNotEmpty()
                    ?: false
            if (hasBoundEmail) {
                onFinish(false)
                dismiss()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.ensure_content).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.input_content).visibility =
                    View.VISIBLE
            }
        }

        requireView().findViewById<ImageView>(R.id.ensure_img_ok).setOnClickListener {
            SoundManager.instance.playClickSound()
            val paypalWithdraw = PaypalWithdrawAction(this)
            val hasBoundEmail =
                SessionState.getInstance().userLoginResult?.accountDto?.email?.isNotEmpty()
                    ?: false
            if (hasBoundEmail) {
                paypalWithdraw.invoke()
            } else {
                // The email to bind is read back from the confirm label, which holds the trimmed
                // text that passed the regex.
                val email = requireView().findViewById<FontTextView>(R.id.ensure_account).text.toString()
                WithdrawRepository.getInstance()
                    .bindEmail(requireActivity() as BaseActivity, email, {
                        // Storing the email in the session makes a later confirm-page close end
                        // the dialog instead of returning to input.
                        SessionState.getInstance().userLoginResult?.accountDto?.email = email
                        AnalyticsTracker.getInstance()
                            .track(TrackingEvent.StepGo_emailbind_success)
                        paypalWithdraw.invoke()
                    }, {
                    })
            }
        }
    }

    /**
     * A stored session email opens straight on the confirm page with the ad shown; an empty or
     * missing one opens the input page.
     */
    private fun initView() {
        val email = SessionState.getInstance().userLoginResult?.accountDto?.email ?: ""
        if (email != "") {
            requireView().findViewById<FontTextView>(R.id.ensure_account).text = email
            requireView().findViewById<ConstraintLayout>(R.id.ensure_content).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.input_content).visibility =
                View.INVISIBLE
            showNative = true
            NativeAdManager.getInstance()
                ?.show("withdraw", requireView().findViewById(R.id.ensure_native_ad_layout))
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.ensure_content).visibility =
                View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.input_content).visibility =
                View.VISIBLE

            // Full display height in pixels, from system resources, used below to place the dialog
            // against the keyboard.
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val observer = KeyboardHeightObserver(requireActivity())
            keyboardObserver = observer
            // One attributes object is edited and reassigned on each keyboard change, so y follows
            // the latest height.
            val layoutParams = dialog!!.window!!.attributes
            // Shift the dialog up so it stays above the soft keyboard
            observer.setListener { height ->
                if (requireView().findViewById<ImageView>(R.id.pop_bg) != null) {
                    if (height > 0) {
                        // For example, a 2000 px screen, an 800 px pop_bg and a 700 px keyboard
                        // give y = (2000 - 800) / 2 - 700 = -100.
                        layoutParams.y =
                            (screenHeight - requireView().findViewById<ImageView>(R.id.pop_bg).height) / 2 - height
                        dialog?.window?.attributes = layoutParams
                    } else {
                        layoutParams.y = 0
                        dialog?.window?.attributes = layoutParams
                    }
                }
            }
            observer.start()
        }
    }

    /**
     * Views are looked up here rather than in onCreateView, after inflation has finished.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        initListener()
    }

    override fun onDestroyView() {
        // The observer's listener reads this view, so it stops with it.
        keyboardObserver?.stop()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_withdraw_view_nor, container, false)
    }
}
