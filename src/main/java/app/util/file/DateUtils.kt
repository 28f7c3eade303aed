package app.util.file

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Dates relative to today.
 */
object DateUtils {

    /** The date [daysAgo] days before today, formatted with [pattern] (e.g. "yyyy-MM-dd"). */
    fun getRecentDate(daysAgo: Int, pattern: String): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
        return SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
    }
}
