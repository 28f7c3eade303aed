/*
 * Runs a timed memory-cleaning screen, then opens ResultActivity with from_statu 1. initView
 * either skips straight to the result when the stored "deepscan_time" is under five minutes old,
 * or lowers the shared MemoryInfo used figure and counts it down to zero in the CleanAnimView. The
 * animation's end callback passes its navigation through loadInter. initData writes the same
 * timestamp key that initView reads, and the back key is swallowed for the whole screen.
 */
package com.ralrobex.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.ralrobex.app.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.widgets.anim.CleanAnimView
import com.xc.clear.onemajor.R
import app.storage.permission.loadInter
import helper.memory.common.MemoryInfo
import helper.ui.common.MathUtils
import app.util.file.AppSettings
import java.util.Date
import java.util.Random

class DeepScanActivity : BaseActivity() {
    /**
     * Returning true for every back-key event keeps the user on this screen until it navigates
     * away by itself.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deep_scan
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initData() {
        AppSettings.put("deepscan_time", Date().getTime())
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@DeepScanActivity, "yjsdw_deepclear")
        // 5分钟内扫描过则直接进入结果页
        if (Date().getTime() - AppSettings.getLong("deepscan_time") < 5 * 60 * 1000) {
            val intent: Intent = Intent(this@DeepScanActivity, ResultActivity::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            finish()
        }

        val na: CleanAnimView = findViewById(R.id.natv) as CleanAnimView
        na.setDuration(3000)
        if (!isFinishing()) {
            // nextInt(4)+1 yields 1..4, so 0.1 to 0.4 GB is taken off and the result is rounded to
            // one decimal; for example, used 3.5 with nextInt 2 gives 3.2.
            val used = MathUtils.round((MemoryInfo.getInstance().used - ((Random().nextInt(4) + 1) * 0.1)).toDouble(), 1)
            // Writing back into the singleton means any later reader of MemoryInfo sees the
            // lowered figure.
            MemoryInfo.getInstance().used = used
            na.animateNumber(MemoryInfo.getInstance().used.toString(), "0")
            na.setPostfixString("GB")
            na.setOnEndLisenter(object : CleanAnimView.OnEndListener {
                override fun onEnd() {
                    // Skips navigation if the activity was already closing when the 3000 ms
                    // animation ended.
                    if (isFinishing()) return
                    loadInter {
                        val intent: Intent = Intent(this@DeepScanActivity, ResultActivity::class.java)
                        intent.putExtra("from_statu", 1)
                        startActivity(intent)
                        finish()
                    }
                }
            })
        }
    }
}
