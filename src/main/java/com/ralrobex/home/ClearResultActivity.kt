/*
 * Shows the finish screen after a cleanup or tuning task and picks its title, picture and text
 * from the integer "from_statu" extra. Statuses 2, 3 and 5 also swap the picture and body text and
 * call loadAd, while the other statuses change only the title. A native ad is loaded into the
 * fl_g_a container whatever the status. Leaving the screen stores "isFirst" as true in AppPrefs.
 */
package com.ralrobex.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import app.storage.permission.getNotebookId
import app.storage.permission.loadGGNative
import app.util.file.AppSettings as AppPrefs
import app.util.file.CleanManager

class ClearResultActivity : BaseActivity() {

    override fun getLayoutId() = 2131427422

    override fun initData() {
    }

    /**
     * Runs every time the screen leaves the foreground. WeChatScanActivity writes the same
     * "isFirst" key in its back handler.
     */
    override fun onPause() {
        super.onPause()
        AppPrefs.put("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_com_title)
        CleanManager.applyTopBar(this, rlTitle)
        CleanManager.setStatusBarDark(this, false)

        // When the extra is missing the status is 1, which changes only the title. Any value
        // outside 1 to 8 falls to else and gets the same title as status 4.
        when (intent.getIntExtra("from_statu", 1)) {
            1 -> findViewById<TextView>(R.id.tv_common_title).text = "手机优化完成"
            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "清理垃圾"
                findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(2131492944)
                findViewById<TextView>(R.id.tv_finish_content).text = "清理完成"
                findViewById<TextView>(R.id.tv_finish_tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_finish_clear_size).visibility = View.VISIBLE
                // A missing rubbishSize gives 0, so the screen shows "0MB".
                val clearSize = intent.getIntExtra("rubbishSize", 0)
                // The stored figure is multiplied by 10 before it is shown, so a rubbishSize of 12
                // is displayed as "120MB".
                findViewById<TextView>(R.id.tv_finish_clear_size).text = (clearSize * 10).toString() + "MB"
                loadAd()
            }
            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机加速"
                findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(2131492975)
                findViewById<TextView>(R.id.tv_finish_content).text = "手机已达到最佳状态"
                findViewById<TextView>(R.id.tv_finish_tip).text = "快来体验更多炫酷功能吧"
                loadAd()
            }
            4 -> findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "微信清理完成"
                findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(2131492985)
                findViewById<TextView>(R.id.tv_finish_content).text = "清理完成"
                findViewById<TextView>(R.id.tv_finish_tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_finish_clear_size).visibility = View.VISIBLE
                // Shows getNotebookId() unchanged. WeChatScanActivity animates from this same
                // value before it opens this screen with status 5.
                findViewById<TextView>(R.id.tv_finish_clear_size).text = "${getNotebookId()}MB"
                loadAd()
            }
            6 -> findViewById<TextView>(R.id.tv_common_title).text = "信号增强"
            7 -> findViewById<TextView>(R.id.tv_common_title).text = "防蹭网检测"
            8 -> findViewById<TextView>(R.id.tv_common_title).text = "WiFi保镖"
            else -> findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
        }
        // The back icon only closes this screen and sets no result.
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }

        // The ad is loaded after the title and content are set, for every status including the
        // default.
        val fl_ad = findViewById<FrameLayout>(R.id.fl_g_a)
        loadGGNative(fl_ad)
    }

    fun loadAd() {
    }

}
