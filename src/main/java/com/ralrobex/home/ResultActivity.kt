/*
 * Builds the screen shown after one of the app's features finishes, choosing a title, picture,
 * message and set of follow-up buttons from the integer extra "from_statu". Each follow-up button
 * is wired through ViewAnimator.bindClick and puts its navigation behind one or more
 * checkPermission callbacks. Most buttons then call finish(), so the result page is not left under
 * the next screen. The base class supplies hooks for the layout id, initView and initData, and
 * onDestroy cancels the optional countdown timer.
 */
package com.ralrobex.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.scan.data.SimpleCollectionCacheManager
import app.storage.permission.checkPermission
import app.storage.permission.loadGGNative
import app.storage.permission.storagePermissions
import app.util.file.AppSettings as AppPrefs
import app.util.file.CleanManager
import app.util.file.ToastUtil
import app.util.file.ViewAnimator
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import org.jetbrains.anko.startActivity

class ResultActivity : BaseActivity() {

    override fun onDestroy() {
        super.onDestroy()
        // Safe call: when no timer was ever assigned, this does nothing.
        countDownTimer?.cancel()
    }

    override fun getLayoutId(): Int {
        return 2131427505
    }

    override fun initView(savedInstanceState: Bundle?) {
        CleanManager.applyTopBar(
            this,
            findViewById<View>(R.id.rl_com_title) as RelativeLayout
        )
        CleanManager.setStatusBarDark(this, true)

        // The result screen depends on which feature has just finished
        when (intent.getIntExtra("from_statu", 1)) {
            // Cases 1 and 3 show complementary shortcut pairs: case 1 shows ljql and bdcs, case 3
            // shows dsql and hdyh, and both hide kmjs.
            1 -> {
                (findViewById<View>(R.id.tv_common_title) as TextView).text = "耗电检测"
                (findViewById<View>(R.id.iv_finish_pic) as ImageView)
                    .setImageResource(2131492940)
                (findViewById<View>(R.id.tv_finish_content) as TextView).text = "检测完成"
                (findViewById<View>(R.id.tv_finish_tip) as TextView).text = "快来体验更多炫酷功能吧"
                (findViewById<View>(R.id.iv_finish_ljql) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.iv_finish_dsql) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.iv_finish_bdcs) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.iv_finish_hdyh) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.iv_finish_kmjs) as ImageView).visibility = View.GONE
            }
            // Cases 2, 4 and 5 leave button visibility untouched, so the shortcuts shown come from
            // the layout's defaults.
            2 -> {
                (findViewById<View>(R.id.tv_common_title) as TextView).text = "垃圾清理"
                (findViewById<View>(R.id.iv_finish_pic) as ImageView)
                    .setImageResource(2131492944)
                (findViewById<View>(R.id.tv_finish_content) as TextView).text = "手机已达到最佳状态"
                (findViewById<View>(R.id.tv_finish_tip) as TextView).text = "快来体验更多炫酷功能吧"
            }
            3 -> {
                (findViewById<View>(R.id.tv_common_title) as TextView).text = "手机加速"
                (findViewById<View>(R.id.iv_finish_pic) as ImageView)
                    .setImageResource(2131492975)
                (findViewById<View>(R.id.tv_finish_content) as TextView).text = "手机已达到最佳状态"
                (findViewById<View>(R.id.tv_finish_tip) as TextView).text = "快来体验更多炫酷功能吧"
                (findViewById<View>(R.id.iv_finish_ljql) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.iv_finish_dsql) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.iv_finish_bdcs) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.iv_finish_hdyh) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.iv_finish_kmjs) as ImageView).visibility = View.GONE
            }
            4 -> {
                (findViewById<View>(R.id.tv_common_title) as TextView).text = "电池修复"
                (findViewById<View>(R.id.iv_finish_pic) as ImageView)
                    .setImageResource(2131492934)
                (findViewById<View>(R.id.tv_finish_content) as TextView).text = "电池修复完成"
                (findViewById<View>(R.id.tv_finish_tip) as TextView).text = "快来体验更多炫酷功能吧"
            }
            // Only the title changes here, and the picture and texts stay as the layout sets them.
            5 -> {
                (findViewById<View>(R.id.tv_common_title) as TextView).text = "微信专清完成"
            }
        }
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }
        ViewAnimator.bindClick(findViewById(R.id.iv_finish_ljql)) {
            // Navigation sits in the innermost callback, so it runs only after both
            // checkPermission calls invoke their blocks. The outer call differs from the dsql
            // button's only in its third argument, 1001 versus 1005.
            checkPermission(storagePermissions, 1, 1001) {
                checkPermission(storagePermissions, 0, 0) {
                    // A totalSize of zero or below means there is nothing to clean, so
                    // the user gets a toast and stays on this screen.
                    if (SimpleCollectionCacheManager.getInstance().totalSize <= 0.0) {
                        ToastUtil.show("暂无垃圾可清理")
                    } else {
                        startActivity<RubbishCleanActivity>()
                        // Finishing right after starting the next activity means Back from that
                        // screen skips this result page.
                        finish()
                    }
                }
            }
        }
        ViewAnimator.bindClick(findViewById(R.id.iv_finish_dsql)) {
            checkPermission(storagePermissions, 1, 1005) {
                checkPermission(storagePermissions, 0, 0) {
                    startActivity(Intent(this, CleanHomeActivity::class.java))
                    finish()
                }
            }

        }
        ViewAnimator.bindClick(findViewById(R.id.iv_finish_bdcs)) {
            // Unlike the two buttons above, this one needs only the single (0, 0) permission call
            // before opening its screen.
            checkPermission(storagePermissions, 0, 0) {
                startActivity<WasteCleanActivity>()
                finish()
            }

        }
        ViewAnimator.bindClick(findViewById(R.id.iv_finish_hdyh)) {
            checkPermission(storagePermissions, 0, 0) {

            }
        }
        ViewAnimator.bindClick(findViewById(R.id.iv_finish_kmjs)) {
            // Speed-up is offered again only ten minutes after the last run
            if (System.currentTimeMillis() - AppPrefs.getLong("speed_time") <= 600000) {
                ToastUtil.show("您的手机状态已经很好了待会再来加速吧")
            } else
                checkPermission(storagePermissions, 0, 0) {
                    startActivity<PhoneSpeedActivity>()
                    finish()
                }
        }
        // Runs last, after every view and click listener above has been set up.
        loadGGNative(findViewById<FrameLayout>(R.id.fl_g_a))
    }

    override fun initData() {

    }

    /**
     * Nullable, so onDestroy's safe call skips cancellation while it is still null.
     */
    private var countDownTimer: CountDownTimer? = null
}
