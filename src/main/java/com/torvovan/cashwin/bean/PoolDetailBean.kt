package com.torvovan.cashwin.bean

import java.util.ArrayList

/*
 * @Description:竞赛详情
 */
data class PoolDetailBean(var activityNum: Int, var exchangeTimes: Int, var image: String,
                          var imageList: ArrayList<String>, var lotteryInfo: LotteryInfo?, var lotteryTime: Long,
                          var title: String, var totalAmount: Int, var userCoin: Double, var goodsId: Int, var ownExchangeTimes: Int)
