/*
 * Wraps the "app_settings" SharedPreferences of the application context. put stores a value
 * according to its runtime type, and typed getters return a value or a default. Doubles have no
 * native slot in SharedPreferences. They are stored as their raw bits in a Long and must be read
 * back with getDouble.
 */
package app.util.file

import android.content.Context
import android.content.SharedPreferences
import com.core.app.MainApplication

/**
 * The app's key-value store (SharedPreferences "app_settings").
 */
object AppSettings {

    /**
     * This is a getter, so each access fetches the preferences again from the current application
     * context.
     */
    private val prefs: SharedPreferences
        get() = MainApplication.getAppContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /** Stores a Boolean, Int, Long, Float, Double or String; null removes the key. */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // Boolean, Int, Long, Float and Double each go to their own slot. Any other type, for
            // example a Short, is stored as its toString().
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putLong(key, java.lang.Double.doubleToRawLongBits(value))
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk asynchronously, but reads right after it already see the new value.
        editor.apply()
    }

    fun putDouble(key: String, value: Double) = put(key, value)

    fun getBoolean(key: String, def: Boolean = false) = prefs.getBoolean(key, def)

    fun getInt(key: String, def: Int = 0) = prefs.getInt(key, def)

    fun getLong(key: String, def: Long = 0L) = prefs.getLong(key, def)

    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def

    /**
     * contains lets a stored 0.0 be told apart from a missing key. getLong on the same key would
     * return the raw bit pattern, not the number.
     */
    fun getDouble(key: String, def: Double = 0.0): Double =
        if (prefs.contains(key)) java.lang.Double.longBitsToDouble(prefs.getLong(key, 0L)) else def
}
