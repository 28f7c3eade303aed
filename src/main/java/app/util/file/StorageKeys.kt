package app.util.file

/**
 * Keys of the per-day cleaning records: the date "yyyyMMdd" of the day [getKey]'s argument days ago.
 */
object StorageKeys {

    fun getKey(daysAgo: Int): String = DateUtils.getRecentDate(daysAgo, "yyyyMMdd")
}
