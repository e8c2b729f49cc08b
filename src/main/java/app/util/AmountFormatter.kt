/*
 * Turns numbers into display strings and also rounds doubles and fills string resources.
 * formatAmount uses the session's currency to choose between two ladders of magnitude ranges:
 * formatShort and formatCompact. For large values, both ladders divide the amount down and cut it
 * to two decimals before formatting.
 */
package app.util

import android.content.res.Resources

import com.torvovan.support.StepApplication

import ads.promotion.SessionState

import java.math.BigDecimal
import java.text.DecimalFormat

object AmountFormatter {
    /**
     * Read once, when the object is first used, so the application context must already exist by
     * then.
     */
    private val resources: Resources = StepApplication.getAppContext().resources

    // Rounds half-up to the given number of decimal places.
    fun roundTo(amount: Double, scale: Int): Double {
        // valueOf goes through the double's shortest decimal text, so 2.675 with scale 2 becomes
        // exactly 2.68 instead of suffering binary representation error.
        return BigDecimal.valueOf(amount).setScale(scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    // An empty currency selects the short format, any other value the compact one.
    fun formatAmount(amount: Double): String {
        return if ("" == SessionState.getInstance().currency) {
            formatShort(amount)
        } else {
            formatCompact(amount)
        }
    }

    fun formatWithPattern(amount: Double, pattern: String = "0.00"): String {
        val df = DecimalFormat(pattern)
        return df.format(amount)
    }

    fun formatShort(amount: Double): String {
        return when {
            // Negative amounts also land here and show up to six decimals, so 0.1234567 becomes
            // 0.123457.
            amount < 1 -> {
                val df = DecimalFormat("0.######")
                df.format(amount)
            }

            amount < 1_000_000 -> {
                val df = DecimalFormat(",###")
                // toInt drops the fraction, so 1234.9 shows as 1,234, using the default locale's
                // grouping separator.
                df.format(amount.toInt())
            }

            amount < 1_000_000_000 -> {
                val df = DecimalFormat("#.##juta")
                // Multiplying, truncating and dividing keeps two decimals without rounding:
                // 2,345,678 gives 2.345678, then 234, then 2.34, followed by the literal suffix.
                df.format((amount / 1_000_000 * 100).toInt() / 100.0)
            }

            else -> {
                val df = DecimalFormat("#.##milyar")
                df.format((amount / 1_000_000_000 * 100).toInt() / 100.0)
            }
        }
    }

    fun getResourceString(resId: Int, vararg arg: Any): String {
        return String.format(resources.getString(resId), *arg)
    }

    fun formatCompact(amount: Double): String {
        return when {
            amount < 0.001 -> {
                val df = DecimalFormat("0.######")
                df.format(amount)
            }

            amount < 0.01 -> {
                val df = DecimalFormat("0.###")
                // Truncates to three decimals: 0.0056789 gives 5.6789, then 5, then 0.005.
                df.format((amount * 1000).toInt() / 1000.0)
            }

            amount < 1_000 -> {
                val df = DecimalFormat("0.##")
                df.format((amount * 100).toInt() / 100.0)
            }

            amount < 1_000_000 -> {
                val df = DecimalFormat("")
                // Each range divides by its own power of a thousand and truncates to two decimals,
                // so 12,345 becomes 12.34 here.
                df.format((amount / 1_000 * 100).toInt() / 100.0)
            }

            amount < 1_000_000_000 -> {
                val df = DecimalFormat("")
                df.format((amount / 1_000_000 * 100).toInt() / 100.0)
            }

            amount < 1_000_000_000_000 -> {
                val df = DecimalFormat("")
                df.format((amount / 1_000_000_000 * 100).toInt() / 100.0)
            }

            amount < 1_000_000_000_000_000 -> {
                val df = DecimalFormat("")
                df.format((amount / 1_000_000_000_000 * 100).toInt() / 100.0)
            }

            amount < 1_000_000_000_000_000_000 -> {
                val df = DecimalFormat("")
                df.format((amount / 1_000_000_000_000_000 * 100).toInt() / 100.0)
            }

            else -> {
                val df = DecimalFormat("")
                df.format(amount / 1_000_000_000_000_000_000)
            }
        }
    }
}
