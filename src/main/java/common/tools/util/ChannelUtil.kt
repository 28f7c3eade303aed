/*
 * Reads the distribution channel from the application meta-data "CHANNEL" in the manifest.
 */
package common.tools.util

import android.content.Context
import android.content.pm.PackageManager

/** The distribution channel, from the manifest's application meta-data "CHANNEL". */
object ChannelUtil {

    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Empty string when the meta-data or the entry is missing, or when the package lookup
            // fails.
            info.metaData?.getString("CHANNEL") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
