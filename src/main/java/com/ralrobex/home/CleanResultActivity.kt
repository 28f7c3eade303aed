/*
 * Shows the result screen of a cleaning run. It reads a category and a count from the launching
 * intent, counts the number view down from that count to zero, then swaps the running animation
 * for a completion state. initView sets up the running phase, and the number view's end listener
 * recolors the background and calls updateView(true).
 */
package com.ralrobex.home

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.storage.permission.loadGGNative
import app.util.file.CleanManager
import com.airbnb.lottie.LottieAnimationView
import com.widgets.anim.CleanAnimView
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R

class CleanResultActivity: BaseActivity() {

    /**
     * Category from the "type" extra, defaulting to 1 when it is absent. Types 1 and 2 pick
     * different animations with the same text, and type 3 gets its own animation and text.
     */
    var type: Int = 1
        private set
    /**
     * Kept as text because the number view uses it both as the start of the count and as the final
     * label.
     */
    private var rubbishNumber: String = "0"

    override fun onStart() {
        super.onStart()
        // Runs again on every onStart, so returning to the screen calls loadGGNative again with
        // the same container.
        loadGGNative(findViewById<FrameLayout>(R.id.fl_g_a), 1)
    }

    override fun initView(bundle: Bundle?) {
        CleanManager.applyTopBar(this,findViewById<RelativeLayout>(R.id.rl_waste))
        type = intent.getIntExtra("type", 1)
        // If the extra is missing, toString on null yields the text "null", which then reaches
        // animateNumber and setText.
        rubbishNumber = intent.getStringExtra("rubbishNumber").toString()
        // Must come before the count starts, so the type's animation and text are set while the
        // number runs.
        updateView(false)
        findViewById<CleanAnimView>(R.id.number).duration = 3000
        // Counts from rubbishNumber down to "0" over the 3000 ms set above. For example, "120"
        // reaches 0 in three seconds.
        findViewById<CleanAnimView>(R.id.number).animateNumber(rubbishNumber, "0");
        findViewById<CleanAnimView>(R.id.number).setOnEndLisenter(object : CleanAnimView.OnEndListener {
            override fun onEnd() {
                findViewById<ConstraintLayout>(R.id.cl_clean).setBackgroundColor(Color.parseColor("#18C56C"))
                updateView(true)
                Handler().postDelayed(Runnable {
                }, 1000)
            }
        })
        findViewById<ImageView>(R.id.im_finish).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_clean_result
    }

    /**
     * With isFinished false, a type outside 1 to 3 gets no asset and no running text. When
     * finished, such a type shows the general text.
     */
    private fun updateView(isFinished: Boolean) {
        if (!isFinished) {
            findViewById<LottieAnimationView>(R.id.lottie_animation_view).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.im_complete).visibility = View.INVISIBLE
            when (type) {
                1 -> {
                    findViewById<LottieAnimationView>(R.id.lottie_animation_view).imageAssetsFolder = "deep/images"
                    findViewById<LottieAnimationView>(R.id.lottie_animation_view).setAnimation("deep/data.json")
                    findViewById<AppCompatTextView>(R.id.tv_type_name).text = "正在清理垃圾中…"
                }
                2 -> {
                    findViewById<LottieAnimationView>(R.id.lottie_animation_view).imageAssetsFolder = "largefile/images"
                    findViewById<LottieAnimationView>(R.id.lottie_animation_view).setAnimation("largefile/data.json")
                    findViewById<AppCompatTextView>(R.id.tv_type_name).text = "正在清理垃圾中…"
                }
                3 -> {
                    findViewById<LottieAnimationView>(R.id.lottie_animation_view).imageAssetsFolder = "installpackage/images"
                    findViewById<LottieAnimationView>(R.id.lottie_animation_view).setAnimation("installpackage/data.json")
                    findViewById<AppCompatTextView>(R.id.tv_type_name).text = "正在清理安装包…"
                }
            }
        } else {
            findViewById<LottieAnimationView>(R.id.lottie_animation_view).visibility = View.INVISIBLE
            findViewById<AppCompatImageView>(R.id.im_complete).visibility = View.VISIBLE
            if (type == 3) {
                findViewById<AppCompatTextView>(R.id.tv_type_name).text = "安装包被清理"
            } else {
                findViewById<AppCompatTextView>(R.id.tv_type_name).text = "垃圾文件被清理"
            }
            // Shows the original count again, because the number view has counted down to zero.
            findViewById<CleanAnimView>(R.id.number).setText(rubbishNumber)
        }
    }

}
