/*
 * Submits the dialog's withdraw info as a Paypal withdrawal through the repository, then closes
 * the dialog and reports success once the submit returns a zero result.
 */
package com.torvovan.support.withdraw

import app.ads.core.promotion.WithdrawRepository
import com.torvovan.support.base.BaseActivity

class PaypalWithdrawAction(private val dialog: WithdrawView_NOR) : Function0<Unit> {

    override fun invoke() {
        val activity = dialog.requireActivity() as BaseActivity
        dialog.withdrawInfo.withdrawType = "Paypal"
        WithdrawRepository.getInstance().submitWithdraw(activity, dialog.withdrawInfo) {
            onWithdrawResult(dialog, it)
        }
    }

    companion object {
        private fun onWithdrawResult(dialog: WithdrawView_NOR, result: Int?) {
            // Any other result, including null, leaves the dialog open.
            if (result == 0) {
                dialog.dismiss()
                dialog.onFinish(true)
            }
        }
    }
}
