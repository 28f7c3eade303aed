// Stand-in for Tencent MMKV: its native library cannot load on the JVM, so this keeps the called
// members over the app's SharedPreferences file "mmkv".
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

/** A key-value store over SharedPreferences "mmkv". */
class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    companion object {
        private var appContext: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext ?: context
            return appContext!!.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = appContext ?: throw IllegalStateException("MMKV.initialize(context) was not called")
            return MMKV(context.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
        }
    }
}
