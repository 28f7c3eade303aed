/*
 * Checks the storage statistics screen against usage written directly into StorageStats and
 * AppSettings: the three bars, the totals, the five-day chart and the auto-clean time dialog. The
 * chart is read through a recording Canvas. The dialog path needs storage permission and needs
 * this test registered on EventBus; it is registered before picking and removed before the final
 * check.
 */
package com.xc.clear.onemajor

import android.app.Activity
import android.graphics.*
import android.widget.*
import app.dialog.clean.AutoCleanTimeDialog
import app.ui.dialog.PermissionDialog
import app.util.file.*
import com.message.event.CleanTimeEvent
import com.ralrobex.home.CleanHomeActivity
import org.greenrobot.eventbus.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    private val got = mutableListOf<Long>()
    @Subscribe fun on(e: CleanTimeEvent) { got += e.time }
    private fun Activity.bars() = listOf(R.id.pb_system, R.id.pb_install_package, R.id.pb_memory).map { findViewById<ProgressBar>(it).progress }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun stats() {
        val m = 1048576.0
        // The bars expect 50, 100 and 25, which are each amount over the largest (60 MiB) as a
        // percentage; the totals show their sum, 105 MiB.
        StorageStats.addUsage(30 * m, 60 * m, 15 * m)
        // Stores 2048 bytes for the day two back, which the chart shows as 2.00KB at its third
        // point.
        AppSettings.putDouble(StorageKeys.getKey(2) + "_sum", 2048.0)
        val a = launch<CleanHomeActivity>()
        assertEquals(listOf(50, 100, 25), a.bars())
        assertEquals("105.00MB60.00MB${DateUtils.getRecentDate(0, "MM月dd日")}累计释放：105.00MB",
            listOf(R.id.number, R.id.tv_unit, R.id.install_package_number, R.id.tv_clean_number).joinToString("") { a.text(it) })
        val d = mutableListOf<String>()
        a.findViewById<android.view.View>(R.id.lineChartView).draw(object : Canvas() {
            override fun drawText(t: String, x: Float, y: Float, p: Paint) { d += t }
            override fun drawCircle(x: Float, y: Float, r: Float, p: Paint) { d += "o" }
        })
        // Each point yields a circle, its value and its date, from four days back first to today
        // last.
        assertEquals(listOf("0B", "0B", "2.00KB", "0B", "105.00MB").mapIndexed { i, s -> listOf("o", s, DateUtils.getRecentDate(4 - i, "MM-dd")) }.flatten(), d)
        a.tap(R.id.im_setting)
        // Without storage permission, the settings tap opens the permission dialog instead of the
        // time picker.
        assertTrue(dialog() is PermissionDialog)
        grantStorage()
        EventBus.getDefault().register(this)
        fun pick(h: Int, m: Int) = a.tap(R.id.im_setting).let { (dialog() as AutoCleanTimeDialog).apply {
            findViewById<NumberPicker>(R.id.np_hour).value = h; findViewById<NumberPicker>(R.id.np_minute).value = m; tap(R.id.tv_confirm) } }
        pick(7, 30)
        // 7:30 is 7 × 3 600 000 + 30 × 60 000 = 27 000 000 ms.
        assertEquals(27_000_000L, AppSettings.getLong("autoCleanTime"))
        // Confirming posts no event while auto-clean is off; after it is switched on, 8:00 posts
        // 28 800 000.
        assertTrue(got.isEmpty())
        AppSettings.put("autoCleanIsOpen", true)
        pick(8, 0)
        EventBus.getDefault().unregister(this)
        assertEquals(listOf(28_800_000L), got)
    }

    @Test fun emptyBars() = assertEquals(listOf(0, 0, 0), launch<CleanHomeActivity>().bars())

    @Test fun dailyKeys() {
        StorageStats.addUsage(2.0, -1.0, 3.0); StorageStats.addUsage(1.0, 0.0, 0.0)
        // The total, 5, is 2 − 1 + 3 + 1, so it keeps the −1 that reads as 0 in slot 1.
        assertEquals(listOf(3.0, 0.0, 3.0, 0.0, 5.0), (0..3).map { StorageStats.getUsage(it) } + StorageStats.getTotal(0))
        AppSettings.putDouble(StorageKeys.getKey(1) + "_sum", 7.0)
        // Only day 1 has a sum stored, so day 2 reads 0.0.
        assertEquals(7.0 to 0.0, StorageStats.getTotal(1) to StorageStats.getTotal(2))
    }
}
