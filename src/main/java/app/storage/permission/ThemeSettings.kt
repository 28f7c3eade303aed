/*
 * Reads the stored theme style id from default MMKV, defaulting to Theme_one_s.
 */
package app.storage.permission

import com.xc.clear.onemajor.R
import com.tencent.mmkv.MMKV

object ThemeSettings {

    fun getTheme(): Int {
        return MMKV.defaultMMKV().getInt("theme", R.style.Theme_one_s)
    }

}
