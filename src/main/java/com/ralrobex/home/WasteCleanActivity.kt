/*
 * Reveals the entries from getAppList(20) in a vertical list, one per timer tick, then hands off
 * to ResultActivity. initData fills items before calling startCountDown, because the timer's
 * length is sized from items. Each tick uses currentIndex to show, count and scroll to the next
 * entry. onFinish passes loadInter a block that starts ResultActivity with the guide flag and then
 * finishes this activity. Views are fetched through getCachedView, which remembers findViewById
 * results.
 */
package com.ralrobex.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.permission.getAppList
import app.storage.permission.loadGGNative
import app.storage.permission.loadInter
import app.util.file.AppSettings
import app.util.file.CleanManager
import com.widgets.anim.CleanAnimView
import com.appdata.model.WasteItem
import com.adapters.waste.WasteAdapter
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import org.jetbrains.anko.internals.AnkoInternals

class WasteCleanActivity:BaseActivity() {
    /**
     * Created on first use by getCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var currentIndex = 0
    override fun getLayoutId(): Int {
        return 2131427358
    }

    private var fromGuidePage=false
    private var countDownTimer: CountDownTimer?=null
    private var adapter: WasteAdapter = WasteAdapter(this)
    private var items: List<WasteItem> = ArrayList()
    private val handler= Handler()
    /**
     * Tick length in milliseconds; the total run is items.size times this, so 20 items give 30000
     * ms.
     */
    private var intervalMillis:Long=1500
    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks so that onTick and onFinish do not act on this activity after it is
        // destroyed.
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData() {
        AppSettings.put("isFirst",true)
        AppSettings.put("isFirst1",true)
    // Passed on unchanged to ResultActivity when the countdown finishes.
    fromGuidePage= intent.getBooleanExtra("ifFromGuidePage",false)

        CleanManager.applyTopBar(this,getCachedView(R.id.rl_waste) as RelativeLayout)

        (getCachedView(R.id.rc_list) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (getCachedView(R.id.rc_list) as RecyclerView).adapter = adapter
        (getCachedView(R.id.rc_list) as RecyclerView).itemAnimator = null

        items = getAppList(20)
        startCountDown()

        loadGGNative(getCachedView(R.id.fl_n_a) as FrameLayout)
    }

    override fun initView(savedInstanceState: Bundle?) {
        (getCachedView(R.id.im_back) as ImageView).setOnClickListener {
            finish()
        }
    }

    // Reveals one item per tick, then opens the result page
    fun startCountDown() {
        countDownTimer = object : CountDownTimer(items.size * intervalMillis, intervalMillis) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // currentIndex is used as the list position before the increment, then as the
                // count shown and the scroll target after it.
                adapter.showItem(currentIndex,items[currentIndex])
                currentIndex++
                (getCachedView(R.id.natv_phone_cool) as CleanAnimView).text = "$currentIndex"+"个"
                (getCachedView(R.id.rc_list) as RecyclerView).smoothScrollToPosition(currentIndex)
            }

            override fun onFinish() {
                loadInter{
                    AnkoInternals.internalStartActivity(this@WasteCleanActivity, ResultActivity::class.java, arrayOf(
                        Pair("ifFromGuidePage",fromGuidePage)
                    ))
                    finish()
                }
            }
        }
        countDownTimer?.start()
    }


    fun getCachedView(viewId:Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing entry, or one stored as null, falls through to findViewById, and the result
        // replaces the cached entry.
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
