/*
 * Shows a three-row speed-up list whose rows are ticked off one per second after the start button
 * is pressed, then opens ResultActivity3 with from_statu 3. initView builds the list and binds
 * both buttons. The start click, run through loadInter, marks every row, plays the Lottie
 * animation, starts a CountDownTimer and hides itself. When the timer finishes it stores
 * "speed_time" and closes this screen, and onDestroy cancels the timer.
 */
package com.ralrobex.home

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.adapters.waste.WasteAdapter
import com.ralrobex.app.base.BaseActivity
import com.appdata.model.WasteItem
import com.xc.clear.onemajor.R
import app.storage.permission.loadInter
import app.util.file.AppSettings
import app.util.file.CleanManager
import app.util.file.ViewAnimator
import org.jetbrains.anko.internals.AnkoInternals

class PhoneSpeedActivity : BaseActivity() {
    /**
     * Kept in a field so onDestroy can cancel it; otherwise onFinish could still open the result
     * screen after this activity is gone.
     */
    private var countdownTimer: CountDownTimer? = null
    private val adapter = WasteAdapter(this)
    private var items = mutableListOf<WasteItem>()
    /**
     * Serves both as the countdown tick and as the time each row waits before being ticked.
     */
    private var intervalMs = 1000L // 步骤之间的间隔毫秒数

    /**
     * Builds one WasteItem per label, with an empty second field, a null third field and isSelect
     * false, so no row starts ticked.
     */
    private fun createItems(): MutableList<WasteItem> {
        val itemsName = arrayListOf<String>(
            "清理占用内存",
            "优化进程",
            "调整手机设置"
        )

        val arr = mutableListOf<WasteItem>()
        for (i in 0 until itemsName.size) {
            val item = WasteItem(itemsName[i], "", null, false)
            arr.add(item)
        }

        return arr
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_phone_speed
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true every time this view is built.
        AppSettings.put("isFirst", true)
        AppSettings.put("isFirst1", true)
        val resultRl = findViewById<RelativeLayout>(R.id.rl_waste)
        CleanManager.applyTopBar(this, resultRl)

        CleanManager.setStatusBarDark(this, false)
        // Shows the frame at 10% before playback; playSpeedAnimation later rewinds it to 0.
        findViewById<LottieAnimationView>(R.id.lottie_phone_speed).progress = 0.1f

        // 设置返回按钮
        findViewById<ImageView>(R.id.iv_phone_speed_back).let {
            ViewAnimator.bindClick(it, object : ViewAnimator.Callback {
                override fun onClick() {
                    onBackPressed()
                }
            })
        }
        findViewById<TextView>(R.id.tv_phone_speed_start).let {
            ViewAnimator.bindClick(it, object : ViewAnimator.Callback {
                override fun onClick() {
                    loadInter {
                        markAllItemsSuccess()
                        playSpeedAnimation()
                        startCountdown()
                        findViewById<TextView>(R.id.tv_phone_speed_start).visibility = View.GONE
                    }
                }
            })
        }

        findViewById<RecyclerView>(R.id.rv_phone_speed_list).apply {
            layoutManager = LinearLayoutManager(context)
        }
        findViewById<RecyclerView>(R.id.rv_phone_speed_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_phone_speed_list).itemAnimator = null
        // items must be filled here before the start button is clicked, because
        // markAllItemsSuccess and the timer both index into it.
        items = createItems()
        adapter.setData(items)
    }

    private fun markAllItemsSuccess() {
        for (i in items.indices) {
            // package_name is used as a status marker and is set on every row at once, while
            // isSelect is set row by row by the timer.
            items[i].package_name = "success" // 标记为完成
            adapter.notifyItemChanged(i) // 通知适配器更新
        }
    }

    private fun startCountdown() {
        // With three items the timer runs (3+1)*1000 = 4000 ms, which leaves one tick before the
        // first row is marked.
        countdownTimer = object : CountDownTimer((items.size.toLong() + 1) * intervalMs, intervalMs) {
            override fun onTick(millisUntilFinished: Long) {
                // q = millisUntilFinished/intervalMs and index = size - q - 1, and requiring size
                // > q keeps the index non-negative. Near 3000, 2000 and 1000 ms left, q is 2, 1
                // and 0, marking rows 0, 1 and 2. The first tick, with q of 3 or more, marks
                // nothing.
                if ((items.size > (millisUntilFinished / intervalMs)) && items.size - (millisUntilFinished / intervalMs).toInt() - 1 < items.size) {
                    val index = items.size - (millisUntilFinished / intervalMs).toInt() - 1
                    items[index].isSelect = true // 标记为完成
                    adapter.notifyItemChanged(index) // 通知适配器更新
                }
            }

            override fun onFinish() {
                // The completion time is stored in epoch milliseconds.
                AppSettings.put("speed_time", System.currentTimeMillis())
                openResult()
            }
        }
        countdownTimer?.start()
    }

    override fun onDestroy() {
        countdownTimer?.cancel()
        super.onDestroy()
    }

    private fun openResult() {
        AnkoInternals.internalStartActivity(this, ResultActivity3::class.java, arrayOf("from_statu" to 3))
        finish()
    }

    private fun playSpeedAnimation() {
        // Rewinds and plays only when the animation is not already running, so a repeated call
        // does not restart it.
        if (!findViewById<LottieAnimationView>(R.id.lottie_phone_speed).isAnimating()) {
            findViewById<LottieAnimationView>(R.id.lottie_phone_speed).progress = 0f
            findViewById<LottieAnimationView>(R.id.lottie_phone_speed).playAnimation()
        }
    }
}
