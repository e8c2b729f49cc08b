package com.torvovan.cashwin.bean

import java.util.ArrayList

/*
 * @Description:竞赛列表
 */
data class PoolListBean(var coin: Double, var poolList: ArrayList<PoolListInfo>)
