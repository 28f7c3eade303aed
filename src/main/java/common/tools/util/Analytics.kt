package common.tools.util

import com.core.app.MainApplication
import com.umeng.analytics.MobclickAgent

/** Sends an analytics event with a value. */
object Analytics {

    fun onEvent(event: String, value: String) {
        MobclickAgent.onEvent(MainApplication.getAppContext(), event, value)
    }
}
