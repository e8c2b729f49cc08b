// Stand-in for the game server's client API: no server can be had here. It answers from the
// state that a run sets on it below, on the main thread's next turn as a network reply would
// arrive, and refuses (CommonResp) a request for which nothing is set.
package com.rm.game.support

import android.os.Handler
import android.os.Looper
import com.rm.game.support.net.bean.AdRebateInfo
import com.rm.game.support.net.bean.AttributionMediaInfo
import com.rm.game.support.net.bean.OfferWallInfo
import com.rm.game.support.net.bean.OfferWallWithdrawInfo
import com.rm.game.support.net.bean.ProductConfigInfo
import com.rm.game.support.net.bean.WithdrawInfo
import com.rm.game.support.net.bean.WithdrawPageInfo
import com.rm.game.support.net.common.CommonResp

object RMSdkApi {
    /** The product config that queryConfig answers. */
    var productConfig: ProductConfigInfo? = null

    /** The attribution events that queryEvents answers; only these IDs can be confirmed. */
    var attribution: AttributionMediaInfo? = null

    /** The bonus task types still open; finishing one removes it. */
    var openBonusTasks: MutableList<String>? = null

    /** The mall page that getCustomMallView answers. */
    var withdrawPage: WithdrawPageInfo? = null

    /** The offer wall that getOfferWallView answers; takes are allowed for its products only. */
    var offerWall: OfferWallInfo? = null

    /** When true, withdraw requests are refused. */
    var refuseWithdraw = false

    /** What the server has been sent. */
    var boundEmail: String? = null
    val withdrawals = ArrayList<WithdrawInfo>()
    val confirmedEventIds = ArrayList<String>()

    private val main = Handler(Looper.getMainLooper())

    private fun <T> answer(value: T?, onSuccess: (T) -> Unit, onFail: (CommonResp) -> Unit) {
        main.post {
            if (value != null) onSuccess(value) else onFail(CommonResp(-1, "refused"))
        }
    }

    fun queryConfig(media: String, onSuccess: (ProductConfigInfo) -> Unit, onFail: (CommonResp) -> Unit) =
        answer(productConfig, onSuccess, onFail)

    fun queryEvents(onSuccess: (AttributionMediaInfo) -> Unit, onFail: (CommonResp) -> Unit) =
        answer(attribution, onSuccess, onFail)

    fun confirmEventReport(eventId: String, onSuccess: (Boolean) -> Unit, onFail: (CommonResp) -> Unit) {
        val known = attribution?.events?.any { it.eventId == eventId } == true
        if (known) confirmedEventIds.add(eventId)
        answer(if (known) true else null, onSuccess, onFail)
    }

    fun finishAdBonusTask(type: String, onSuccess: (String?) -> Unit, onFail: (CommonResp) -> Unit) =
        answer(if (openBonusTasks?.remove(type) == true) type else null, onSuccess, onFail)

    fun getCustomMallView(
        coinToCash: Double,
        level: Int,
        onSuccess: (WithdrawPageInfo) -> Unit,
        onFail: (CommonResp) -> Unit
    ) = answer(withdrawPage, onSuccess, onFail)

    fun getOfferWallView(onSuccess: (OfferWallInfo) -> Unit, onFail: (CommonResp) -> Unit) =
        answer(offerWall, onSuccess, onFail)

    private fun isOfferWallProduct(prdId: String) = offerWall?.withdrawItems?.any { it.prdId == prdId } == true

    fun takeOfferWallCoin(prdId: String, coinCount: Int, onSuccess: (AdRebateInfo) -> Unit, onFail: (CommonResp) -> Unit) =
        answer(if (isOfferWallProduct(prdId)) AdRebateInfo(prdId, coinCount) else null, onSuccess, onFail)

    fun takeOfferWallWithdraw(
        prdId: String,
        coinCount: Int,
        onSuccess: (OfferWallWithdrawInfo) -> Unit,
        onFail: (CommonResp) -> Unit
    ) = answer(if (isOfferWallProduct(prdId)) OfferWallWithdrawInfo(prdId, coinCount) else null, onSuccess, onFail)

    fun bindEmail(email: String, onSuccess: (Boolean) -> Unit, onFail: (CommonResp) -> Unit) {
        boundEmail = email
        answer(true, onSuccess, onFail)
    }

    /** Keeps each submitted withdrawal and answers result code 0. */
    fun withdraw(info: WithdrawInfo, onSuccess: (Int) -> Unit, onFail: (CommonResp) -> Unit) {
        if (!refuseWithdraw) withdrawals.add(info)
        answer(if (refuseWithdraw) null else 0, onSuccess, onFail)
    }
}
