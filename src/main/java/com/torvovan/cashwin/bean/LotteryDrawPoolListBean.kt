/*
 * Groups pool entries with a single maxJoinTime value.
 */
package com.torvovan.cashwin.bean

data class LotteryDrawPoolListBean(
    val maxJoinTime :Int,
    val poolList: ArrayList<LotteryDrawPoolBean>,
)
