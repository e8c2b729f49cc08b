/*
 * Holds one lottery draw pool entry as plain data, with generated equality and copy over all
 * seventeen properties.
 */
package com.torvovan.cashwin.bean

/**
 * Only exchangeTimes and rewardRate can be reassigned, and codeList and detailImage are fixed
 * references to mutable lists.
 */
data class LotteryDrawPoolBean(
    val activityId: Long,
    val activityNum: Int,
    val amount: Double,
    val codeList: ArrayList<String>,
    var exchangeTimes: Int,
    val goodsId: Int,
    val image: String,
    val index: Int,
    val joinPeopleNum: Int,
    val lotteryTime: Long,
    var rewardRate: Int,
    val title: String,
    val type: Int,
    val detailImage: ArrayList<String>,
    val code: String,
    val userId: String,
    val finish: Boolean
)
