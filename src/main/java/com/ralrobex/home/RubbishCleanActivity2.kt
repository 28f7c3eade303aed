/*
 * Runs a timed progress screen: initView either forwards to ClearResultActivity when a scan
 * finished under five minutes ago, or shows a random count and starts runCleanProgress. That
 * method emits step numbers 0 to 5 from an io thread about a second apart. The main thread marks
 * each step done, then switches actionState to "立即清理" when the sequence completes.
 * StopButtonListener reads actionState: while it is "停止" it opens the stop dialog, and afterwards
 * it calls loadInter and then startResultPage, which records "wx_time" for the next initView
 * check. The stop dialog and onDestroy both use the shared disposable to cancel the timer.
 */
package com.ralrobex.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.widgets.anim.CleanAnimView
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlin.random.Random
import app.storage.permission.loadInter
import app.storage.permission.saveNotebookId
import common.dialog.confirm.ConfirmDialog
import app.util.file.AppSettings
import app.util.file.CleanManager
import app.util.file.ViewAnimator

class RubbishCleanActivity2 : BaseActivity() {

    /**
     * Holds the subscription from runCleanProgress so the stop dialog and onDestroy can cancel it;
     * it stays null on the redirect path, where runCleanProgress never runs.
     */
    private var disposable: Disposable? = null
    /**
     * StopButtonListener matches only "停止" and "立即清理"; this starts as the first, and doOnComplete
     * switches it to the second.
     */
    private var actionState: String = "停止"

    override fun initView(bundle: Bundle?) {
        AppSettings.put("isFirst", true)
        AppSettings.put("isFirst1", true)

        CleanManager.applyTopBar(this, findViewById(R.id.rl_waste))
        CleanManager.setStatusBarDark(this, false)
        ViewAnimator.bindClick(findViewById(R.id.rl_waste), object : ViewAnimator.Callback {
            override fun onClick() {
                onBackPressed()
            }
        })
        ViewAnimator.bindClick(findViewById(R.id.tv_stop), StopButtonListener(this))

        val currentTime = Date().time
        val lastTime = AppSettings.getLong("wx_time")
        // A scan within the last five minutes goes straight to the result page
        if (currentTime - lastTime < 300000) {
            val intent = Intent(this, ClearResultActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        } else {
            // The upper bound is exclusive, so the count shown and passed to saveNotebookId lies
            // in 60..149.
            val items = Random.nextInt(60, 150)
            saveNotebookId(items)
            findViewById<CleanAnimView>(R.id.tv_rubbish_size).text = "" + items
            runCleanProgress()
        }
    }

    override fun getLayoutId(): Int = 2131427427

    override fun onBackPressed() {
        // The back key, the rl_waste bar and the stop button (while actionState is still "停止") all
        // open this dialog.
        ConfirmDialog(this, "温馨提示", "你确定要停止优化吗？", "继续", "停止").apply {
            setDialogListener(object : ConfirmDialog.DialogListener {
                override fun onConfirm() {
                    // Disposing before finish stops further emissions, so no step or completion
                    // handler updates views of a closing activity; on the redirect path disposable
                    // is null and the call is skipped.
                    disposable?.dispose()
                    AppSettings.put("isFirst", true)
                    finish()
                }

                override fun onCancel() {
                    dismiss()
                }
            })
            show()
        }
    }

    override fun onDestroy() {
        // Cancels the timer when the activity is destroyed by any route other than the dialog.
        disposable?.dispose()
        super.onDestroy()
    }

    private fun runCleanProgress() {
        // The blocking sleeps run on the io scheduler because of subscribeOn, and observeOn hands
        // each value to the main thread before any view is touched. Each sleep swallows its
        // exception, so an interrupt during disposal does not escape the source. Timeline: 0 at
        // start, 1 after 1 s, and so on up to 5 after 5 s, with completion about 50 ms later.
        disposable = Flowable.create<Int>({ emitter ->
            emitter.onNext(0)
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(1)

            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(2)

            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(3)

            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(4)

            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(5)

            try {
                Thread.sleep(50)
            } catch (e: Exception) {
            }
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { value ->
                    when (value) {
                        // Value 0 matches no branch, so the first row changes only at the
                        // one-second mark, and rows 2 to 5 follow one second apart.
                        1 -> {
                            findViewById<TextView>(R.id.tv_progress_name_1).text = "查杀完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_progress_name_2).text = "清理完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                        }
                        3 -> {
                            findViewById<TextView>(R.id.tv_progress_name_3).text = "清理完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                        }
                        4 -> {
                            findViewById<TextView>(R.id.tv_progress_name_4).text = "清理完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.GONE
                        }
                        5 -> {
                            findViewById<TextView>(R.id.tv_progress_name_5).text = "清理完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.GONE
                        }
                    }
                }
                .doOnComplete {
                    // Runs once, after all five rows are marked: the animation is swapped for the
                    // end image and the stop button text changes to match the new actionState.
                    findViewById<LottieAnimationView>(R.id.lot_ani_wx).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_wx_scan_end).visibility = View.VISIBLE
                    actionState = "立即清理"
                    findViewById<TextView>(R.id.tv_stop).text = "立即清理"
                }
                .subscribe()
    }

    private fun startResultPage() {
        // initView compares against this time, so reopening within 300000 ms (five minutes)
        // skips the scan and opens ClearResultActivity.
        AppSettings.put("wx_time", Date().time)
        startActivity(Intent(this, WeChatScanActivity::class.java))
        finish()
    }

    private inner class StopButtonListener(val activity: RubbishCleanActivity2) : ViewAnimator.Callback {
        override fun onClick() {
            if (activity.actionState == "停止") {
                activity.onBackPressed()
            } else if (activity.actionState == "立即清理") {
                // startResultPage runs inside the loadInter callback, so the result page opens
                // only when that callback is invoked.
                activity.loadInter { activity.startResultPage() }
            }
        }
    }
}
