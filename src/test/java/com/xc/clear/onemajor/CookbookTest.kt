/*
 * Robolectric tests for the cookbook screen: adding, editing and deleting recipes through its
 * dialogs, keeping them in CookbookRepository, and the storage-permission gate in front of each
 * action. The helpers read rows from rv_cookbook by adapter position. save fills the open dialog's
 * name and content fields and taps save, so it must follow a tap that opened an ItemDialog. empty
 * is true only when the empty layout is visible and the list is gone.
 */
package com.xc.clear.onemajor

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feature.tools.cookbook.ConfirmDialog
import app.feature.tools.cookbook.CookbookRepository
import app.feature.tools.cookbook.ItemDialog
import app.ui.dialog.PermissionDialog
import com.caldeto.hwkhekxax.cookbook.CookbookActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CookbookTest {
    private lateinit var a: CookbookActivity
    private val rv get() = a.findViewById<RecyclerView>(R.id.rv_cookbook)
    private val empty get() = a.findViewById<View>(R.id.ll_empty).visibility == View.VISIBLE && rv.visibility == View.GONE
    /**
     * The !! throws if position i has no bound view holder, so the row must already be laid out.
     */
    private fun row(i: Int, id: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id)
    private fun rows() = (0 until rv.adapter!!.itemCount).map { (row(it, R.id.tv_name) as TextView).text.toString() }
    private fun save(n: String, c: String) = dialog()!!.run {
        findViewById<EditText>(R.id.et_name).setText(n); findViewById<EditText>(R.id.et_content).setText(c); tap(R.id.tv_save)
    }

    @Test // date, empty view, add (a blank form too), edit, delete with confirm
    fun job() {
        grantStorage(); a = launch()
        assertEquals("时间：${LocalDate.now()}", a.findViewById<TextView>(R.id.tv_time).text.toString())
        assertTrue(empty)
        a.tap(R.id.iv_add); assertTrue(dialog() is ItemDialog); save("汤", "煮")
        // A blank name and a blank content are still saved as a row.
        a.tap(R.id.iv_add); save("", "")
        assertEquals(listOf("汤", ""), rows()); assertFalse(empty)
        row(0, R.id.iv_edit).tap()
        assertEquals("汤", dialog()!!.findViewById<EditText>(R.id.et_name).text.toString()); save("面", "拉")
        assertEquals(listOf("面", ""), rows())
        // The edit keeps the row in its place and also updates the stored content.
        assertEquals("拉", CookbookRepository.getAll()[0].content)
        // Cancelling the confirm dialog leaves both rows in place.
        row(1, R.id.iv_delete).tap(); assertTrue(dialog() is ConfirmDialog); dialog()!!.tap(R.id.tv_cancel)
        assertEquals(2, rows().size)
        row(1, R.id.iv_delete).tap()
        assertEquals("确定删除该菜谱吗？", dialog()!!.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog()!!.tap(R.id.tv_confirm)
        assertEquals(listOf("面"), rows())
    }

    @Test // kept across a new screen; the last delete shows the empty view
    fun persistedAndEmptied() {
        grantStorage(); a = launch()
        a.tap(R.id.iv_add); save("汤", "煮"); a.finish()
        a = launch(); assertEquals(listOf("汤"), rows())
        row(0, R.id.iv_delete).tap(); dialog()!!.tap(R.id.tv_confirm)
        assertTrue(empty)
        a = launch(); assertTrue(empty)
    }

    @Test // add, edit and delete each wait for storage permission
    fun storageCheck() {
        // The recipe is added straight to the repository while storage is not granted, so each tap
        // must stop at a PermissionDialog and change nothing.
        CookbookRepository.add("汤", ""); a = launch()
        for (v in listOf(a.findViewById<View>(R.id.iv_add), row(0, R.id.iv_edit), row(0, R.id.iv_delete))) {
            v.tap(); assertTrue(dialog() is PermissionDialog); dialog()!!.dismiss()
        }
        assertEquals(1, CookbookRepository.getAll().size)
    }
}
