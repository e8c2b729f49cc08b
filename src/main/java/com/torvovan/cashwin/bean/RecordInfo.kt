package com.torvovan.cashwin.bean

import java.io.Serializable

/*
 * @Description:打款记录、已参与的竞赛
 */
data class RecordInfo(
    var activityId: Long,
    var activityNum: Int,
    var exchangeTimes: Int,
    var goodsId: Int,
    var image: String,
    var status: Int,
    var title: String,
    var type: Int,
    var lotteryTime: Long = 0,
    var amount: Double
) : Serializable
