/*
 * Robolectric tests for MediaCleanActivity's audio list (mediaType 1) and video list (mediaType
 * 2): open, share, single and bulk delete, sorting, and a delete that fails. f writes a file of
 * size bytes dated t * 99000 ms. row lays the list out at 1080 by 1920 so that view holders exist.
 * popup taps a row's more button and then an item in the latest popup window. data reads whichever
 * of the two adapters is set.
 */
package com.xc.clear.onemajor

import android.content.Intent
import android.os.Environment.getExternalStorageDirectory as root
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dialog.common.StorageStats
import com.ralrobex.home.MediaCleanActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaCleanTest {
    private lateinit var a: MediaCleanActivity

    @Before fun setUp() { grantStorage(); freshRoots() }

    private fun f(n: String, size: Int = 1, t: Long = 1) = File(root(), n).apply { writeBytes(ByteArray(size)); setLastModified(t * 99000) }
    private fun open(t: Int) { a = launch("mediaType" to t); waitFor { a.findViewById<View>(R.id.rl_scaning).visibility == View.GONE } }
    private fun txt(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun on() = a.findViewById<View>(R.id.tv_file_delete).isEnabled
    private fun data() = (a.musicAdapter ?: a.videoAdapter)!!.data
    private fun row(i: Int) = a.findViewById<RecyclerView>(R.id.recycler_view).run {
        measure(1080, 1920); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(i)!!.itemView }
    private fun sel(i: Int) = row(i).findViewById<View>(R.id.iv_select).tap()
    private fun popup(i: Int, id: Int) { row(i).findViewById<View>(R.id.iv_more).tap(); shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).tap() }

    @Test fun audio() {
        // n.txt is not audio, so it is not counted among the three rows and it survives the bulk
        // delete.
        for (n in "x.mp3 y.wav z.mp3 n.txt".split(' ')) f(n)
        open(1)
        assertEquals("所有音频3", txt(R.id.tv_file_number))
        row(0).tap()
        assertTrue(a.next()!!.run { action == Intent.ACTION_VIEW && data!!.path!!.endsWith(data()[0].name) })
        popup(0, R.id.ll_share)
        assertEquals(Intent.ACTION_SEND, a.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val gone = File(data()[0].path)
        popup(0, R.id.ll_delete)
        assertFalse(gone.exists()); assertEquals("所有音频2", txt(R.id.tv_file_number)); assertTrue(dialog() is StorageStats)
        sel(0); sel(1)
        assertEquals("已选择2个", txt(R.id.tv_select_count)); assertTrue(on())
        a.tap(R.id.tv_file_delete); dialog()!!.tap(R.id.tv_confirm)
        assertEquals(listOf("n.txt"), root().list()!!.toList()); assertEquals("所有音频0", txt(R.id.tv_file_number))
        assertEquals("已选择0个", txt(R.id.tv_select_count)); assertFalse(on())
        assertTrue(dialog() is StorageStats)
    }

    @Test fun sorts() {
        // Sizes of 1, 3 and 2 bytes and dates 2, 3 and 1 make each sort distinct: by date the
        // order is 波张阿 and by size it is 张波阿.
        f("张.mp4", 1, 2); f("阿.mp4", 3, 3); f("波.mp4", 2, 1)
        open(2)
        assertEquals("所有视频3", txt(R.id.tv_file_number))
        fun by(id: Int) = a.tap(R.id.tv_sort).let { dialog()!!.tap(id); data().map { it.name[0] }.joinToString("") }
        assertEquals("阿波张", by(R.id.tv_sort_name))
        assertEquals("波张阿", by(R.id.tv_sort_date))
        assertEquals("张波阿", by(R.id.tv_sort_size))
    }

    @Test fun failedDeleteKeepsItem() {
        val x = f("x.mp3")
        open(1)
        sel(0)
        // Replacing the file with a non-empty directory of the same name makes its delete fail.
        x.delete(); x.mkdir(); File(x, "k").writeText("k")
        a.tap(R.id.tv_file_delete); dialog()!!.tap(R.id.tv_confirm)
        // The item whose delete failed stays listed and stays selected.
        assertEquals(1, data().size); assertEquals("已选择1个", txt(R.id.tv_select_count))
    }
}
