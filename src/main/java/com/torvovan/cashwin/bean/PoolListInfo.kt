package com.torvovan.cashwin.bean

/*
 * @Description:竞赛信息类
 */
data class PoolListInfo(var activityId: Long, var activityNum: Int, var exchangeTimes: Int,
                        var goodsId: Int, var image: String, var lotteryTime: Long, var title: String,
                        var totalAmount: Int, var type: Int)
