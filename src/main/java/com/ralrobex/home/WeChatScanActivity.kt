/*
 * Plays a counting animation for the WeChat cleanup, then moves on to ClearResultActivity with
 * from_statu 5 and closes itself. The back key is consumed in dispatchKeyEvent, so the user cannot
 * leave while the count runs. The result screen shows the same getNotebookId() figure that the
 * animation starts from.
 */
package com.ralrobex.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.widgets.anim.CleanAnimView
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import app.storage.permission.getNotebookId
import app.storage.permission.loadGGNative
import app.util.file.AppSettings as AppPrefs
import app.util.file.CleanManager

class WeChatScanActivity : BaseActivity() {

    // The back key is swallowed while the scan animation runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    /**
     * Stores "isFirst" as true, the same flag that ClearResultActivity writes in onPause.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppPrefs.put("isFirst", true)
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun getLayoutId() = 2131427428

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_we_chat_clear)
        CleanManager.applyTopBar(this, rlTitle)
        CleanManager.setStatusBarDark(this, false)
        val fl_ad = findViewById<FrameLayout>(R.id.fl_g_a)
        loadGGNative(fl_ad)


        // The duration is set on the view before animateNumber starts the count toward "0".
        findViewById<CleanAnimView>(R.id.natv).setDuration(3000)
        // The first argument is getNotebookId() as text. The result screen shows the
        // same value as its MB figure for status 5.
        findViewById<CleanAnimView>(R.id.natv).animateNumber(getNotebookId().toString(), "0")
        // The isFinishing check keeps a late end callback from opening the result screen after
        // this activity has already begun closing. Calling finish after startActivity removes this
        // screen from the back stack, so backing out of the result does not replay the scan.
        findViewById<CleanAnimView>(R.id.natv).setOnEndLisenter { if (isFinishing) return@setOnEndLisenter
            val intent = Intent(this@WeChatScanActivity, ClearResultActivity::class.java)
            intent.putExtra("from_statu", 5)
            this@WeChatScanActivity.startActivity(intent)
            this@WeChatScanActivity.finish() }

    }

}
