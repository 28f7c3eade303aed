/*
 * Shows a completion screen after one of several features finishes, picking its title, picture and
 * messages from the integer "from_statu" extra of the launching Intent. initView sets up the top
 * bar and status bar, fills in the screen for that value, then binds each follow-up button through
 * ViewAnimator.bindClick. Four of those buttons can open another activity, but only from inside
 * checkPermission callbacks, and each then calls finish so this screen does not stay on the back
 * stack. The cached scan total and the "speed_time" preference decide whether two of them move on
 * or only show a toast.
 */
package com.ralrobex.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.scan.data.SimpleCollectionCacheManager
import app.storage.permission.checkPermission
import app.storage.permission.loadGGNative
import app.storage.permission.storagePermissions
import app.util.file.AppSettings as AppPrefs
import app.util.file.CleanManager
import app.util.file.ViewAnimator
import app.util.file.ToastUtil
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import org.jetbrains.anko.startActivity

class ResultActivity3 : BaseActivity() {

    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return 2131427363
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. call skips cancel when countDownTimer is still null.
        countDownTimer?.cancel()
    }

    override fun initView(bundle: Bundle?) {
        CleanManager.applyTopBar(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        CleanManager.setStatusBarDark(this, false)
        // A missing extra reads as 1. Branches 2 to 4 set the title, picture and both texts, 5
        // sets only the title, and any other value leaves the layout as inflated.
        val from_statu: Int = getIntent().getIntExtra("from_statu", 1)
        if (from_statu == 1) {
            findViewById<TextView>(R.id.tv_common_title).text = "耗电检测"
            findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(2131492940)
            findViewById<TextView>(R.id.tv_finish_content).text = "检测完成"
            findViewById<TextView>(R.id.tv_finish_tip).text = "快来体验更多炫酷功能吧"
            // Only branch 1 changes button visibility: it shows iv_finish_ljql and iv_finish_bdcs
            // and hides the other three, while the other branches keep the layout's own
            // visibility.
            findViewById<ImageView>(R.id.iv_finish_ljql).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_finish_dsql).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_finish_bdcs).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_finish_hdyh).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_finish_kmjs).visibility = View.GONE
        } else if (from_statu == 2) {
            findViewById<TextView>(R.id.tv_common_title).text = "垃圾清理"
            findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(2131492944)
            findViewById<TextView>(R.id.tv_finish_content).text = "手机已达到最佳状态"
            findViewById<TextView>(R.id.tv_finish_tip).text = "快来体验更多炫酷功能吧"
        } else if (from_statu == 3) {
            findViewById<TextView>(R.id.tv_common_title).text = "加速完成"
            findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(2131492901)
            findViewById<TextView>(R.id.tv_finish_content).text = "手机已达到最佳状态"
            findViewById<TextView>(R.id.tv_finish_tip).text = "快来体验更多炫酷功能吧"
        } else if (from_statu == 4) {
            findViewById<TextView>(R.id.tv_common_title).text = "电池修复"
            findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(2131492934)
            findViewById<TextView>(R.id.tv_finish_content).text = "电池修复完成"
            findViewById<TextView>(R.id.tv_finish_tip).text = "快来体验更多炫酷功能吧"
        } else if (from_statu == 5) {
            findViewById<TextView>(R.id.tv_common_title).text = "微信专清完成"
        }
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_finish_ljql).let {
            ViewAnimator.bindClick(it, object : ViewAnimator.Callback {
                override fun onClick() {
                    // The cleaner opens only once both nested checkPermission calls reach their
                    // callbacks. The outer call's third argument is 1001 here and 1005 for
                    // iv_finish_dsql.
                    checkPermission(storagePermissions, 1, 1001) {
                        checkPermission(storagePermissions, 0, 0) {
                            // Only open the cleaner when the last scan found something
                            if (SimpleCollectionCacheManager.getInstance().totalSize <= 0.0) {
                                // A totalSize of 0.0 or below shows this toast and leaves this
                                // screen open, with no activity started.
                                ToastUtil.show("暂无垃圾可清理")
                            } else {
                                startActivity<RubbishCleanActivity>()
                                // Finishing right after startActivity means Back from
                                // RubbishCleanActivity skips this result screen.
                                finish()
                            }
                        }
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.iv_finish_dsql).let {
            ViewAnimator.bindClick(it, object : ViewAnimator.Callback {
                override fun onClick() {
                    checkPermission(storagePermissions, 1, 1005) {
                        checkPermission(storagePermissions, 0, 0) {
                            startActivity(Intent(this@ResultActivity3, CleanHomeActivity::class.java))
                            finish()
                        }
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.iv_finish_bdcs).let {
            ViewAnimator.bindClick(it, object : ViewAnimator.Callback {
                override fun onClick() {
                    // This button needs only one checkPermission call before WasteCleanActivity
                    // opens, unlike the nested pair used by the first two buttons.
                    checkPermission(storagePermissions, 0, 0) {
                        startActivity<WasteCleanActivity>()
                        finish()
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.iv_finish_hdyh).let {
            ViewAnimator.bindClick(it, object : ViewAnimator.Callback {
                override fun onClick() {
                    checkPermission(storagePermissions, 0, 0) {
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.iv_finish_kmjs).let {
            ViewAnimator.bindClick(it, object : ViewAnimator.Callback {
                override fun onClick() {
                    // Skip the speed-up if it already ran within the last 10 minutes
                    if (System.currentTimeMillis() - AppPrefs.getLong("speed_time") <= 10 * 60 * 1000) {
                        // Example: if speed_time was stored 5 minutes ago, the difference is
                        // 300000 ms, inside the 600000 ms window, so only this toast appears. At
                        // 11 minutes it is 660000 ms, and PhoneSpeedActivity opens after the
                        // permission check.
                        app.util.file.ToastUtil.show("您的手机状态已经很好了待会再来加速吧")
                    } else {
                        checkPermission(storagePermissions, 0, 0) {
                            startActivity<PhoneSpeedActivity>()
                            finish()
                        }
                    }
                }
            })
        }
        // The fl_g_a container goes to loadGGNative only after every button above has been bound.
        loadGGNative(findViewById(R.id.fl_g_a))
    }

    override fun initData() {
    }
}
