package com.core.app

import android.app.Application
import android.content.Context
import app.route.config.routes
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import common.privacy.util.PrivacyPrefs
import common.tools.util.ChannelUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The app's Application: holds the app context, starts MMKV and Koin, and analytics once privacy is agreed. */
class MainApplication : Application() {

    /** Holds the running application as the app-wide context. */
    class ContextHolder {
        private var context: Context? = null

        fun get(): Context = context ?: throw IllegalStateException("MainApplication has not been created")

        internal fun set(context: Context) {
            this.context = context
        }
    }

    override fun onCreate() {
        super.onCreate()
        contextHolder.set(this)
        MMKV.initialize(this)
        // A new Application is created per Robolectric test; Koin may be started only once at a time.
        if (GlobalContext.getOrNull() != null) stopKoin()
        startKoin {
            androidContext(this@MainApplication)
            modules(routes)
        }
        if (PrivacyPrefs.isAgreed()) {
            initUmeng()
        }
    }

    fun initUmeng() {
        UMConfigure.init(this, UMENG_APP_KEY, ChannelUtil.getChannel(this), 1, null)
    }

    companion object {
        private const val UMENG_APP_KEY = "yxql_clean_app"

        val contextHolder = ContextHolder()

        @JvmStatic
        fun getAppContext(): Context = contextHolder.get()
    }
}
