/*
 * Holds lottery state as plain data, and every property can be reassigned.
 */
package com.torvovan.cashwin.bean

data class LotteryInfo(
    var exchangeTimes: Int,
    var lastExchangeTime: Long,
    var lotteryTimestamp: Long,
    var token: String,
    var userId: Long,
    var rewardDeadline:Long,
    var cashBackRate: Double
)
