/*
 * Checks the number formats of AmountFormatter. The short form groups thousands and names millions
 * and billions with juta and milyar. The compact form cuts small values to a few digits, rounding
 * is half up, and formatAmount chooses the form by the session currency.
 */
package app.util

import ads.promotion.SessionState
import com.torvovan.support.R
import com.xmiles.sceneadsdk.base.beans.wx.UserLoginResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmountFormatterTest {

    @Test
    fun shortFormatByMagnitude() {
        assertEquals("0.125", AmountFormatter.formatShort(0.125))
        // 12345.9 shows as 12,345, so the fraction is dropped rather than rounded.
        assertEquals("12,345", AmountFormatter.formatShort(12345.9))
        assertEquals("2.5juta", AmountFormatter.formatShort(2_500_000.0))
        assertEquals("3.25milyar", AmountFormatter.formatShort(3_250_000_000.0))
    }

    @Test
    fun compactFormatBelowThousand() {
        assertEquals("0.0005", AmountFormatter.formatCompact(0.0005))
        // 0.0059 becomes 0.005 and 12.349 becomes 12.34, because digits are cut rather than
        // rounded.
        assertEquals("0.005", AmountFormatter.formatCompact(0.0059))
        assertEquals("12.34", AmountFormatter.formatCompact(12.349))
    }

    @Test
    fun roundsHalfUp() {
        assertEquals(0.13, AmountFormatter.roundTo(0.125, 2), 0.0)
        assertEquals(3.0, AmountFormatter.roundTo(2.5, 0), 0.0)
    }

    @Test
    fun formatAmountChoosesByCurrency() {
        SessionState.getInstance().setLoginResult(UserLoginResult(UserLoginResult.AccountDto("US", "", "$")))
        assertEquals("2.5juta", AmountFormatter.formatAmount(2_500_000.0))
        SessionState.getInstance().setLoginResult(UserLoginResult(UserLoginResult.AccountDto("US", "USD", "$")))
        assertEquals("12.34", AmountFormatter.formatAmount(12.349))
    }

    @Test
    fun resourceStringTakesFormatArgument() {
        assertEquals("Walk 500 more steps", AmountFormatter.getResourceString(R.string.more_steps, "500"))
    }
}
