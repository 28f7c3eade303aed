package app.util.file

import java.util.Locale

/**
 * Formats byte counts as "150.32MB" (1024 steps, two decimals, plain "512B" below 1 KB), or as number and unit apart.
 */
object FileSizeFormatter {

    private val units = arrayOf("KB", "MB", "GB", "TB")

    /** The number, with two decimals from 1 KB up, and the unit of [size]. */
    private fun split(size: Long): Pair<String, String> {
        if (size < 1024) return Pair(size.toString(), "B")
        var value = size / 1024.0
        var index = 0
        while (value >= 1024 && index < units.size - 1) {
            value /= 1024
            index++
        }
        return Pair(String.format(Locale.US, "%.2f", value), units[index])
    }

    fun formatAuto(size: Long): String = split(size).let { it.first + it.second }

    fun formatToJustNumber(size: Long): String = split(size).first

    fun getUnitSpan(size: Long): String = split(size).second
}
