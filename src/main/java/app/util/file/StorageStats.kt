/*
 * Keeps running usage totals in AppSettings under keys built from StorageKeys.getKey(0) plus a
 * suffix. There are three categories (_system, _pkg, _memory) and a combined _sum. addUsage
 * increments the stored values, getUsage reads one category by index, and getTotal reads the _sum
 * for a given key index.
 */
package app.util.file

class StorageStats {
    companion object UsageRecorder {
        fun getUsage(item: Int) =
            when (item) {
                // Indexes 0, 1 and 2 map to the _system, _pkg and _memory suffixes; any other
                // index returns 0.0.
                0 -> AppSettings.getDouble(StorageKeys.getKey(0) + "_system")
                1 -> AppSettings.getDouble(StorageKeys.getKey(0) + "_pkg")
                2 -> AppSettings.getDouble(StorageKeys.getKey(0) + "_memory")
                else -> 0.0
            }

        fun addUsage(system: Double, pkg: Double, memory: Double) {
            // Only positive amounts reach a category. For example, addUsage(2.0, 0.0, 1.5) adds
            // 2.0 to _system and 1.5 to _memory, and leaves _pkg untouched.
            if (system > 0)
                AppSettings.putDouble(
                    StorageKeys.getKey(0) + "_system",
                    AppSettings.getDouble(StorageKeys.getKey(0) + "_system") + system
                )
            if (pkg > 0)
                AppSettings.putDouble(
                    StorageKeys.getKey(0) + "_pkg",
                    AppSettings.getDouble(StorageKeys.getKey(0) + "_pkg") + pkg
                )
            if (memory > 0)
                AppSettings.putDouble(
                    StorageKeys.getKey(0) + "_memory",
                    AppSettings.getDouble(StorageKeys.getKey(0) + "_memory") + memory
                )
            // The sum takes all three arguments without the positive checks, so in the example
            // above it grows by 3.5.
            AppSettings.putDouble(
                StorageKeys.getKey(0) + "_sum",
                AppSettings.getDouble(StorageKeys.getKey(0) + "_sum") + system + pkg + memory
            )
        }

        fun getTotal(item: Int): Double {
            // Unlike the other methods, the key here comes from getKey(item) rather than
            // getKey(0).
            val value = AppSettings.getDouble(StorageKeys.getKey(item) + "_sum")
            // An empty total for index 0 is reported as 0.001, so the result is never zero for
            // that index.
            if (item == 0 && value == 0.0) return 0.001
            return value
        }
    }
}
