package common.privacy.util

import app.util.file.AppSettings

/** Whether the user agreed to the privacy policy, kept in AppSettings. */
object PrivacyPrefs {

    private const val KEY_AGREED = "privacy_agreed"

    fun isAgreed(): Boolean = AppSettings.getBoolean(KEY_AGREED, false)

    fun setAgreed(agreed: Boolean) {
        AppSettings.put(KEY_AGREED, agreed)
    }
}
