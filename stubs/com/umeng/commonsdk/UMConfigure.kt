// Stand-in for Umeng's UMConfigure (analytics service, not rebuilt): logs the initialisation.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

/** Analytics initialisation; records the app key and channel in the log. */
object UMConfigure {

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        Log.i("UMConfigure", "init ${context.packageName} key=$appKey channel=$channel deviceType=$deviceType push=${pushSecret != null}")
    }
}
