/*
 * Mutable holder whose cashBackRate, rewardDeadline, token and userId types match LotteryInfo.
 */
package com.torvovan.cashwin.bean

data class LotteryInfoDetail(
    var activityNum: Int,
    var cashBackRate: Double,
    var image: String,
    var rewardDeadline:Long,
    var title:String,
    var token: String,
    var userId: Long
)
