/*
 * Robolectric tests for the large-file clean (type 2) and the install-package clean (type 3) on
 * JunkCleanActivity. s writes b1 and b2 at 11 and 20 MiB and x.apk and y.apk at 1 and 2 MiB. open
 * launches a type and waits for the scanning layout to be gone. del checks the confirm text for
 * one file and then taps a button.
 */
package com.xc.clear.onemajor

import android.os.Environment.getExternalStorageDirectory as root
import androidx.recyclerview.widget.RecyclerView
import app.util.file.FileSizeFormatter.formatAuto
import app.util.file.StorageStats.UsageRecorder.getUsage
import com.ralrobex.home.*
import com.ui.adapter.JunkAdapter
import com.xc.clear.onemajor.R.id.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LargeFilesTest {
    lateinit var a: JunkCleanActivity
    val d get() = (a.findViewById<RecyclerView>(recycle).adapter as JunkAdapter).data
    fun open(t: Int) { a = launch("type" to t); waitFor { a.visibilities(rl_scaning) == "8" } }
    fun row(i: Int) = a.tapRow(i, recycle)
    fun del(b: Int) = dialog()!!.run { assertEquals("确定删除1个文件吗？", findViewById<android.widget.TextView>(tv_content).text); tap(b) }

    @Before fun s() {
        grantStorage()
        mapOf("b1" to 11, "b2" to 20, "x.apk" to 1, "y.apk" to 2).forEach { (n, m) -> File(root(), n).writeBytes(ByteArray(m shl 20)) }
    }

    @Test fun large() {
        open(2)
        // 11 + 20 MiB gives 31.00MB listed, with nothing selected yet.
        assertEquals("31.00MB立即清理0B", a.texts(tv_opt_score, tv_unit, tv_commit))
        a.tap(tv_commit); assertEquals("请先选择文件哦", toast()); assertNull(dialog())
        // Row 1 is tapped twice and ends up unselected, so only the first row gets deleted.
        row(0); row(1); row(1)
        val (x, y) = d; val s = formatAuto(x.size)
        assertEquals("已选择$s", a.texts(tv_select_number))
        a.tap(tv_commit); del(tv_confirm)
        assertTrue(!File(x.path).exists() && File(y.path).exists())
        val r = a.next().launchFrom<CleanResultActivity>()
        assertEquals("largefile/images正在清理垃圾中…", r.lottieFolderAndLabel())
        idle(); assertEquals(s + 0.0, r.texts(number) + getUsage(1))
    }

    @Test fun packages() {
        open(3)
        assertEquals("已选择3.00MB", a.texts(tv_select_number))
        val (x, y) = d
        // Row 0 of the preselected packages is deselected; back and then tv_left lead to the
        // delete confirm for the remaining one.
        row(0); a.onBackPressed(); dialog()!!.tap(tv_left); del(tv_confirm)
        assertTrue(File(x.path).exists() && !File(y.path).exists())
        assertEquals(y.size.toDouble(), getUsage(1), 0.0)
        val r = a.next().launchFrom<CleanResultActivity>()
        assertEquals("installpackage/images正在清理安装包…", r.lottieFolderAndLabel())
        idle(); assertEquals("安装包被清理" + formatAuto(y.size), r.texts(tv_type_name, number))
        open(2); a.tap(im_finish); dialog()!!.tap(tv_right); assertTrue(a.isFinishing)
    }

    @Test fun backWhileScanning() {
        // Holds the scan on a TestScheduler so that back can be pressed mid-scan; triggering it
        // afterwards lets the scan finish with both large files listed.
        val io = TestScheduler(); RxJavaPlugins.setIoSchedulerHandler { io }
        a = launch("type" to 2); a.onBackPressed(); dialog()!!.tap(tv_left)
        io.triggerActions(); idle(); RxJavaPlugins.reset()
        assertEquals("8", a.visibilities(rl_scaning)); assertEquals(2, d.size)
    }
}
