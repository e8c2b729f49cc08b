/*
 * Keeps one nullable MoneyRainInfo in a single companion-created instance; it starts as null and
 * nothing here loads it.
 */
package ads.promotion

import com.rm.game.support.net.bean.MoneyRainInfo

class MoneyRainManager {
    var moneyRainInfo: MoneyRainInfo? = null

    /**
     * 金钱雨用companion保证只有一份
     */
    companion object MoneyRainCompanion {
        private val instance = MoneyRainManager()

        fun getInstance(): MoneyRainManager {
            return instance
        }
    }
}
