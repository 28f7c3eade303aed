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
import app.ad.loader.checkPermission
import app.ad.loader.loadFlowAd
import app.ad.loader.runAfterAd
import app.chart.model.bean.MDate
import app.dialog.clean.AutoCleanTimeDialog
import app.util.file.FileSizeFormatter
import app.util.file.DateUtils
import app.util.file.StorageUsage
import app.util.file.CleanScheduler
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
     * Refreshes the figures when an existing instance receives a new intent, because initView does
     * not run again then.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        updateCleanInfo()
    }

    override fun updateCleanInfo() {
        /*加载圆形view
        * 获取三个类型中最大的数值*/
        val maxValue = maxOfThree(StorageUsage.getCleared(0), StorageUsage.getCleared(1), StorageUsage.getCleared(2))
        // Each bar shows its amount as a percentage of the largest of the three, so the largest
        // fills the bar. For example, 30.0 and a maximum of 60.0 give 50. If all three are 0.0,
        // then 0.0/0.0 is NaN, and NaN.toInt() gives 0, so every bar stays empty.
        findViewById<ProgressBar>(R.id.pb_system).progress = ((StorageUsage.getCleared(0)/maxValue) * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_install_package).progress = ((StorageUsage.getCleared(1)/maxValue) * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_memory).progress = ((StorageUsage.getCleared(2)/maxValue) * 100).toInt()

        loadWeeklyChart()

        // toLong() drops any fractional part of the total before it is formatted.
        findViewById<AppCompatTextView>(R.id.number).text = FileSizeFormatter.formatToJustNumber(StorageUsage.getTotalCleaned(0).toLong())
        findViewById<AppCompatTextView>(R.id.tv_unit).text = FileSizeFormatter.getUnitSpan(StorageUsage.getTotalCleaned(0).toLong())
        findViewById<AppCompatTextView>(R.id.tv_clean_number).text = "${DateUtils.getRecentDate(0, "MM月dd日")}累计释放：${FileSizeFormatter.formatAuto(StorageUsage.getTotalCleaned(0).toLong())}"
        findViewById<AppCompatTextView>(R.id.system_number).text = FileSizeFormatter.formatAuto(StorageUsage.getCleared(0).toLong())
        findViewById<AppCompatTextView>(R.id.install_package_number).text = FileSizeFormatter.formatAuto(StorageUsage.getCleared(1).toLong())
        findViewById<AppCompatTextView>(R.id.memory_number).text = FileSizeFormatter.formatAuto(StorageUsage.getCleared(2).toLong())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true every time this screen is set up.
        AppSettings.save("isFirst", true)
        AppSettings.save("isFirst1", true)

        val rlWaste = findViewById<RelativeLayout>(R.id.rl_waste)
        CleanManager.loadExpress(this, rlWaste)

        val fyCleanAuto = findViewById<FrameLayout>(R.id.fy_clean_auto)
        loadFlowAd(fyCleanAuto)

        initClickListeners()
    }


    fun showAutoCleanDialog() {
        val dialog = AutoCleanTimeDialog(this)
        dialog.setAutoCleanTimeListener(object : AutoCleanTimeDialog.iAutoCleanTimeListener {
                override fun onTime(time: Long) {
                    // The new time is saved only once runAfterAd runs this block. It is saved even
                    // when auto-clean is off, but the CleanTimeEvent is posted only when
                    // "autoCleanIsOpen" is true.
                    runAfterAd(this@CleanHomeActivity) {
                        AppSettings.save("autoCleanTime", time)
                        if (AppSettings.getBoolean("autoCleanIsOpen")){
                            EventBus.getDefault().post(CleanTimeEvent(time))
                        }
                    }
                }
            })
        dialog.show()

    }


    fun initClickListeners() {
        //返回
        CleanScheduler.scheduleClean(findViewById<ImageView>(R.id.im_finish),object : CleanScheduler.Callback {
            override fun onCleanComplete() {
                onBackPressed()
            }
        })

        /*设置*/
        CleanScheduler.scheduleClean(findViewById<AppCompatImageView>(R.id.im_setting),object : CleanScheduler.Callback {
            override fun onCleanComplete() {
                // The dialog opens only from the checkPermission callback.
                checkPermission(this@CleanHomeActivity) {
                    showAutoCleanDialog()
                }
            }
        })
    }


    fun loadWeeklyChart() {
        val pointValues = mutableListOf<MDate>()
        // Points are added from index 4 down to 0, so index 0 is always the last point in the list
        // given to the chart.
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(4, "MM-dd"),
                BigDecimal(StorageUsage.getTotalCleaned(4)),
                FileSizeFormatter.formatAuto(StorageUsage.getTotalCleaned(4).toLong())
            )
        )
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(3, "MM-dd"),
                BigDecimal(StorageUsage.getTotalCleaned(3)),
                FileSizeFormatter.formatAuto(StorageUsage.getTotalCleaned(3).toLong())
            )
        )
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(2, "MM-dd"),
                BigDecimal(StorageUsage.getTotalCleaned(2)),
                FileSizeFormatter.formatAuto(StorageUsage.getTotalCleaned(2).toLong())
            )
        )
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(1, "MM-dd"),
                BigDecimal(StorageUsage.getTotalCleaned(1)),
                FileSizeFormatter.formatAuto(StorageUsage.getTotalCleaned(1).toLong())
            )
        )
        pointValues.add(
            MDate(
                DateUtils.getRecentDate(0, "MM-dd"),
                BigDecimal(StorageUsage.getTotalCleaned(0)),
                FileSizeFormatter.formatAuto(StorageUsage.getTotalCleaned(0).toLong())
            )
        )
        findViewById<ChartView>(R.id.lineChartView).setMData(pointValues)

    }

    /**
     * The first argument wins ties, because only strictly greater values replace it.
     */
    fun maxOfThree(a: Double, b: Double, c: Double): Double{
        var max = a
        if (b > max) {
            max = b
        }
        return if (c > max) c else max
    }


}
