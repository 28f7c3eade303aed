// Stand-in for Umeng analytics' MobclickAgent (analytics service, not rebuilt): logs each event.
package com.umeng.analytics

import android.content.Context
import android.util.Log

/** Records analytics events in the log. */
object MobclickAgent {

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "event $eventId (${context.packageName})")
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String, label: String) {
        Log.i("MobclickAgent", "event $eventId: $label (${context.packageName})")
    }
}
