// Stand-in for the game server client's answer beans: only the fields that the app reads.
package com.rm.game.support.net.bean

class ProductConfigInfo(val promotionPlatform: String, val callbackFlag: Int)

class EventInfo(val eventId: String, val event: String, val eventValue: String)

class AttributionMediaInfo(val promotionPlatform: String, val events: List<EventInfo>)

class WithdrawItem(val amount: Double, val withdrawTimes: Int, val maxWithdrawTimes: Int)

class WithdrawPageInfo(val exchange: Double, val withdrawItems: List<WithdrawItem>)

class OfferWallItemInt(val prdId: String, var index: Int)

class OfferWallInfo(val weight: Int, val withdrawItems: List<OfferWallItemInt>, val prdIdAdNumMap: Map<String, Int>)

class AdRebateInfo(val prdId: String, val coin: Int)

class OfferWallWithdrawInfo(val prdId: String, val coin: Int)

class MoneyRainInfo

class WithdrawInfo {
    var withdrawType: String = ""
}
