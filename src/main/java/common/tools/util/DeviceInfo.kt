package common.tools.util

import android.provider.Settings
import app.util.file.AppSettings
import com.core.app.MainApplication
import java.util.UUID

/** The device's id: ANDROID_ID, or a UUID made once and kept in AppSettings when there is none. */
object DeviceInfo {

    private const val KEY_DEVICE_ID = "device_id"

    @Synchronized
    fun getUniqueDeviceId(): String {
        val context = MainApplication.getAppContext()
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val stored = AppSettings.getString(KEY_DEVICE_ID)
        if (!stored.isNullOrEmpty()) return stored
        val generated = UUID.randomUUID().toString()
        AppSettings.put(KEY_DEVICE_ID, generated)
        return generated
    }
}
