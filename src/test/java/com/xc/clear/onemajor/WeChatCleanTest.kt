/*
 * Runs the WeChat clean screen from scan to result, and checks that a clean less than five minutes
 * old skips the screen. The "wx_time" setting links the two tests: a finished clean stamps it, and
 * go backdates it before launching.
 */
package com.xc.clear.onemajor

import app.storage.permission.getNotebookId
import app.util.file.AppSettings
import com.ralrobex.home.*
import com.xc.clear.onemajor.R.id.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WeChatCleanTest {
    fun go(ago: Int) = AppSettings.put("wx_time", Date().time - ago).let { launch<RubbishCleanActivity2>() }

    @Test fun clean() {
        val a = launch<RubbishCleanActivity2>(); val n = getNotebookId()
        assertTrue(n in 60..149); assertEquals("$n", a.texts(tv_rubbish_size))
        a.tap(tv_stop); dialog()!!.tap(tv_left)
        // The dialog's left button closes the dialog and keeps the screen open.
        assertFalse(dialog() != null || a.isFinishing)
        // Gives the background clean time to start before the button text is polled.
        Thread.sleep(2000)
        waitFor { a.texts(tv_stop) == "立即清理" }
        assertEquals("查杀完成清理完成", a.texts(tv_progress_name_1, tv_progress_name_5))
        assertEquals("008", a.visibilities(iv_progress_complate_5, iv_wx_scan_end, lot_ani_wx))
        a.tap(tv_stop)
        // Finishing stamps wx_time with the current time, checked here to within 9 s.
        assertTrue(a.isFinishing && Date().time - AppSettings.getLong("wx_time") < 9000)
        val w = a.next().launchFrom<WeChatScanActivity>()
        idle()
        val c = w.next().launchFrom<ClearResultActivity>()
        assertEquals("微信清理完成${n}MB", c.texts(tv_common_title, tv_finish_clear_size))
    }

    @Test fun fiveMinutes() {
        // At 299 s the screen hands on to the result at once with status 5, while at 301 s it
        // stays, so the cut-off lies between the two.
        val a = go(299_000)
        assertEquals(5, a.next().launchFrom<ClearResultActivity>().intent.getIntExtra("from_statu", 0))
        assertTrue(a.isFinishing)
        val b = go(301_000)
        assertFalse(b.next() != null || b.isFinishing)
        b.onBackPressed(); dialog()!!.tap(tv_right); assertTrue(b.isFinishing)
    }
}
