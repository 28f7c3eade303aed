package helper.ui.common

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number helpers.
 */
object MathUtils {

    /** [value] rounded half-up to [scale] decimals. */
    fun round(value: Double, scale: Int): Double =
        BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
