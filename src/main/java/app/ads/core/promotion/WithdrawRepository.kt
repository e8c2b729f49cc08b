package app.ads.core.promotion

import com.rm.game.support.RMSdkApi
import com.rm.game.support.net.bean.WithdrawInfo
import com.rm.game.support.net.common.CommonResp
import com.torvovan.support.base.BaseActivity

/**
 * Account binding and withdrawals through the server, with the activity's loading shown until
 * the answer.
 */
class WithdrawRepository {

    fun bindEmail(activity: BaseActivity, email: String, onSuccess: () -> Unit, onFail: (CommonResp) -> Unit) {
        activity.showLoading()
        RMSdkApi.bindEmail(email,
            { _ ->
                onSuccess.invoke()
                activity.hideLoading()
            },
            { error ->
                onFail.invoke(error)
                activity.hideLoading()
            }
        )
    }

    /**
     * The server's result code reaches onResult; a refusal passes its error code.
     */
    fun submitWithdraw(activity: BaseActivity, info: WithdrawInfo, onResult: (Int?) -> Unit) {
        activity.showLoading()
        RMSdkApi.withdraw(info,
            { result ->
                onResult.invoke(result)
                activity.hideLoading()
            },
            { error ->
                onResult.invoke(error.code)
                activity.hideLoading()
            }
        )
    }

    companion object {
        private val instance = WithdrawRepository()

        fun getInstance(): WithdrawRepository = instance
    }
}
