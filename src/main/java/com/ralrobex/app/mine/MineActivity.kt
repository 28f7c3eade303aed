/*
 * Settings screen whose rows each open an agreement page. openOnClick ties a row to an AppSettings
 * key and a title, and a tap starts WebActivity with the URL stored under that key.
 */
package com.ralrobex.app.mine

import android.os.Bundle
import android.view.View
import app.util.file.AppSettings
import com.xc.clear.onemajor.R
import com.ralrobex.app.base.BaseActivity
import common.web.ui.page.WebActivity

/**
 * The settings screen: opens the four agreements SplashActivity stored in WebActivity.
 */
class MineActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        // Each key names the AppSettings entry holding that agreement's URL; the title is shown on
        // the web page.
        openOnClick(R.id.tv_privacy_agreement, "privacy_agreement", "隐私政策")
        openOnClick(R.id.tv_user_agreement, "user_agreement", "用户协议")
        openOnClick(R.id.tv_sdk_list_agreement, "sdk_list_agreement", "第三方SDK清单")
        openOnClick(R.id.tv_detailed_list_agreement, "detailed_list_agreement", "个人信息收集清单")
    }

    private fun openOnClick(viewId: Int, key: String, title: String) {
        findViewById<View>(viewId).setOnClickListener {
            // The URL is read at tap time, so a value stored after the screen opened is still
            // used.
            WebActivity.start(this, AppSettings.getString(key), title)
        }
    }
}
