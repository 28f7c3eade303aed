/*
 * Robolectric tests for WasteCleanActivity2's media grid, driven by file_type. Here, type 1 lists
 * the video and the images, type 2 lists only the images, and type 3 finds none of these files. rv
 * lays the grid out at 1080 by 1920 before each read so that view holders exist, and sent reads
 * the intent wrapped in the next started chooser. The tests cover selection, cancel, share,
 * delete, preview with a delete passed back as a result, the ten-file selection cap and the empty
 * state.
 */
package com.xc.clear.onemajor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment.getExternalStorageDirectory as root
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.photo.adapter.PhotoGridAdapter
import com.ralrobex.home.PhotoPreviewActivity
import com.ralrobex.home.WasteCleanActivity2
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoGridTest {
    private lateinit var a: WasteCleanActivity2

    @Before fun setUp() { grantStorage(); freshRoots() }

    private fun f(n: String) = File(root(), n).apply { writeText(n) }
    private fun open(t: Int) { a = launch("file_type" to t); waitFor { a.findViewById<View>(R.id.rl_scaning).visibility == View.GONE } }
    private fun rv() = a.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
    private fun row(i: Int) = rv().findViewHolderForAdapterPosition(i)!!.itemView
    private fun sel(i: Int) = row(i).findViewById<View>(R.id.iv_select).tap()
    private fun data() = (rv().adapter as PhotoGridAdapter).data
    private fun txt(id: Int = R.id.tv_select_count) = a.findViewById<TextView>(id).text.toString()
    private fun on(id: Int) = a.findViewById<View>(id).isEnabled
    private fun sent(x: Activity) = shadowOf(x).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test fun grid() {
        val v = f("v.mp4"); f("p.jpg"); f("q.png")
        open(1)
        // The video is listed first, ahead of the images.
        assertEquals(v.path, data()[0].path); assertEquals(3, data().size)
        sel(1); sel(2)
        assertEquals("已选择2张", txt()); assertTrue(on(R.id.tv_clear) && on(R.id.tv_share) && on(R.id.tv_cancel))
        a.tap(R.id.tv_cancel)
        // Cancel clears the selection and disables all three buttons.
        assertEquals("已选择0张", txt()); assertFalse(on(R.id.tv_clear) || on(R.id.tv_share) || on(R.id.tv_cancel))
        sel(0); sel(1)
        a.tap(R.id.tv_share); assertEquals(2, sent(a).getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        a.tap(R.id.tv_clear); dialog()!!.tap(R.id.tv_confirm)
        // Deleting rows 0 and 1 removes the video and leaves one listed file, which still exists
        // on disk.
        assertFalse(v.exists()); assertEquals(1, data().size); assertTrue(File(data()[0].path).exists())
    }

    @Test fun preview() {
        f("p.jpg"); f("q.jpg")
        open(2)
        assertEquals("所有图片2", txt(R.id.tv_file_number))
        val item = data()[0]
        row(0).tap()
        val req = shadowOf(a).nextStartedActivityForResult.intent
        val p = Robolectric.buildActivity(PhotoPreviewActivity::class.java, req).setup().get()
        p.tap(R.id.tv_share)
        assertTrue(sent(p).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith(item.name))
        p.tap(R.id.ll_delete)
        assertFalse(File(item.path).exists())
        // Hands the preview's OK result back to the grid, which then lists a new item object for
        // the remaining file.
        shadowOf(p).run { assertEquals(Activity.RESULT_OK, resultCode); shadowOf(a).receiveResult(req, resultCode, resultIntent) }
        assertEquals(1, data().size); assertNotSame(item, data()[0])
    }

    @Test fun cap() {
        repeat(11) { f("$it.png") }
        open(2)
        repeat(11) { sel(it) }
        // The eleventh selection is refused with a toast and stays unselected.
        assertEquals("一次最多删除10个文件", toast()); assertEquals("已选择10张", txt()); assertFalse(data()[10].isSelected)
        sel(0)
        assertEquals("已选择9张", txt())
    }

    @Test fun empty() {
        f("p.jpg")
        open(3)
        // With no data the grid still shows one child, and clear stays disabled.
        assertTrue(data().isEmpty()); assertEquals(1, rv().childCount); assertFalse(on(R.id.tv_clear))
    }
}
