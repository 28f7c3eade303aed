/*
 * Shows a storage-cleaning home screen. initView sets two first-run flags, styles the top bar,
 * loads a native view into a frame and wires the icons. initData fills three progress bars, a
 * five-point line chart and several size labels from StorageStats, and onNewIntent runs it again
 * so a new intent refreshes every figure. The settings icon checks storage permissions before
 * opening the auto-clean time dialog, whose chosen time goes to AppSettings and may be posted on
 * EventBus.
 */
package com.ralrobex.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.custom.widget.chart.ChartView
import com.message.event.CleanTimeEvent
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import app.storage.permission.checkPermission
import app.storage.permission.loadGGNative
import app.storage.permission.loadInter
import app.storage.permission.storagePermissions
import app.chart.model.bean.MDate
import app.dialog.clean.AutoCleanTimeDialog
import app.util.file.FileSizeFormatter
import app.util.file.DateUtils
import app.util.file.StorageStats
import app.util.file.ViewAnimator
import app.util.file.AppSettings
import app.util.file.CleanManager

class CleanHomeActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return 2131427371
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when(v?.id){

        }
    }

    /**
     * Re-reads StorageStats through initData so the bars, chart and labels show current figures
     * when a new intent arrives.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initData()
    }

    override fun initData() {
        /*加载圆形view
        * 获取三个类型中最大的数值*/
        val maxValue = maxOfThree(StorageStats.getUsage(0), StorageStats.getUsage(1), StorageStats.getUsage(2))
        // Each bar is its usage divided by the largest of the three, times 100, then truncated:
        // usages of 200, 500 and 1000 give 20, 50 and 100. If all three are 0, 0.0/0.0 is NaN and
        // toInt() gives 0, so every bar shows empty.
        findViewById<ProgressBar>(R.id.pb_system).progress = ((StorageStats.getUsage(0)/maxValue) * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_install_package).progress = ((StorageStats.getUsage(1)/maxValue) * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_memory).progress = ((StorageStats.getUsage(2)/maxValue) * 100).toInt()

        loadWeeklyChart()

        // getTotal(0) is paired with getRecentDate(0, ...) a few lines down, and the number and
        // its unit are split across two views.
        findViewById<AppCompatTextView>(R.id.number).text = FileSizeFormatter.formatToJustNumber(StorageStats.getTotal(0).toLong())
        findViewById<AppCompatTextView>(R.id.tv_unit).text = FileSizeFormatter.getUnitSpan(StorageStats.getTotal(0).toLong())
        findViewById<AppCompatTextView>(R.id.tv_clean_number).text = "${DateUtils.getRecentDate(0, "MM月dd日")}累计释放：${FileSizeFormatter.formatAuto(StorageStats.getTotal(0).toLong())}"
        findViewById<AppCompatTextView>(R.id.system_number).text = FileSizeFormatter.formatAuto(StorageStats.getUsage(0).toLong())
        findViewById<AppCompatTextView>(R.id.install_package_number).text = FileSizeFormatter.formatAuto(StorageStats.getUsage(1).toLong())
        findViewById<AppCompatTextView>(R.id.memory_number).text = FileSizeFormatter.formatAuto(StorageStats.getUsage(2).toLong())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true on every initView call, and this class never reads them back.
        AppSettings.put("isFirst", true)
        AppSettings.put("isFirst1", true)

        val rlWaste = findViewById<RelativeLayout>(R.id.rl_waste)
        CleanManager.applyTopBar(this, rlWaste)

        val fyCleanAuto = findViewById<FrameLayout>(R.id.fy_clean_auto)
        loadGGNative(fyCleanAuto)

        initClickListeners()
    }


    /**
     * Builds a new AutoCleanTimeDialog on each call, and the picked time reaches AppSettings only
     * through the listener below.
     */
    fun showAutoCleanDialog() {
        val dialog = AutoCleanTimeDialog(this)
        dialog.setAutoCleanTimeListener(object : AutoCleanTimeDialog.iAutoCleanTimeListener {
                override fun onTime(time: Long) {
                    // The new time is saved only once loadInter runs this block. It is saved even
                    // when auto-clean is off, but the CleanTimeEvent is posted only when
                    // "autoCleanIsOpen" is true.
                    loadInter {
                        AppSettings.put("autoCleanTime", time)
                        if (AppSettings.getBoolean("autoCleanIsOpen")){
                            EventBus.getDefault().post(CleanTimeEvent(time))
                        }
                    }
                }
            })
        dialog.show()

    }


    /**
     * The back and settings icons get their clicks through ViewAnimator callbacks rather than this
     * class's onClick, and the back icon's onBackPressed only delegates to the base class.
     */
    fun initClickListeners() {
        //返回
        ViewAnimator.bindClick(findViewById<ImageView>(R.id.im_finish),object : ViewAnimator.Callback {
            override fun onClick() {
                onBackPressed()
            }
        })

        /*设置*/
        ViewAnimator.bindClick(findViewById<AppCompatImageView>(R.id.im_setting),object : ViewAnimator.Callback {
            override fun onClick() {
                // showAutoCleanDialog runs only from this block, once checkPermission with
                // storagePermissions lets it run.
                checkPermission(storagePermissions, 0, 0) {
                    showAutoCleanDialog()
                }
            }
        })
    }


    /**
     * Builds five points in offset order 4, 3, 2, 1, 0, using the same offset for getRecentDate
     * and getTotal in each point. Each point pairs an MM-dd label, the raw total as a BigDecimal
     * and the same total as formatted text.
     */
    fun loadWeeklyChart() {
        val pointValues = mutableListOf<MDate>()
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(4, "MM-dd"),
                BigDecimal(StorageStats.getTotal(4)),
                FileSizeFormatter.formatAuto(StorageStats.getTotal(4).toLong())
            )
        )
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(3, "MM-dd"),
                BigDecimal(StorageStats.getTotal(3)),
                FileSizeFormatter.formatAuto(StorageStats.getTotal(3).toLong())
            )
        )
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(2, "MM-dd"),
                BigDecimal(StorageStats.getTotal(2)),
                FileSizeFormatter.formatAuto(StorageStats.getTotal(2).toLong())
            )
        )
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(1, "MM-dd"),
                BigDecimal(StorageStats.getTotal(1)),
                FileSizeFormatter.formatAuto(StorageStats.getTotal(1).toLong())
            )
        )
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(0, "MM-dd"),
                BigDecimal(StorageStats.getTotal(0)),
                FileSizeFormatter.formatAuto(StorageStats.getTotal(0).toLong())
            )
        )
        // setMData gets the list in the order built above. The text uses toLong(), which drops any
        // fraction, while the BigDecimal keeps the exact double.
        findViewById<ChartView>(R.id.lineChartView).setMData(pointValues)

    }

    /**
     * Returns the largest of three values: for 3, 7 and 5, max becomes 7, and 5 is not larger, so
     * 7 is returned. On ties the earlier value is kept, and a NaN in b or c never replaces max
     * because comparisons with NaN are false.
     */
    fun maxOfThree(a: Double, b: Double, c: Double): Double{
        var max = a
        if (b > max) {
            max = b
        }
        return if (c > max) c else max
    }


}
