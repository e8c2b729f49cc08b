/*
 * Holds one recharge option's amount, reward coin, id and symbol.
 */
package com.torvovan.cashwin.bean

/**
 * @Description:充值列表
 */
data class RechargeInfo(
    var consumeAmount: Double,
    var id: Int,
    var rewardCoin: Double,
    var symbol: String
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isSelected: Boolean = false
}
