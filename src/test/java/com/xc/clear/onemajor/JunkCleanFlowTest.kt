/*
 * Robolectric tests for the rubbish-clean screen and the clean result screen. The top-level
 * helpers join view texts or visibilities into one string for single-line assertions, tap a
 * RecyclerView child, and read the Lottie assets folder together with the type label. launchFrom
 * checks that an intent names T before it builds T from that intent. clean deselects the first
 * row, cleans, and checks the result screen's label and freed size. select checks the totals, the
 * select-all toggle and the back-confirm dialog.
 */
package com.xc.clear.onemajor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.scan.data.SimpleCollectionCacheManager
import app.util.file.FileSizeFormatter.formatAuto
import com.airbnb.lottie.LottieAnimationView
import com.ralrobex.home.*
import com.xc.clear.onemajor.R.id.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

fun Activity.texts(vararg i: Int) = i.joinToString("") { findViewById<TextView>(it).text }
/**
 * Visibility values are joined as numbers, so "0" means visible and "8" means gone.
 */
fun Activity.visibilities(vararg i: Int) = i.joinToString("") { "${findViewById<View>(it).visibility}" }
fun Activity.tapRow(i: Int, id: Int) = findViewById<RecyclerView>(id).getChildAt(i).tap()
fun Activity.lottieFolderAndLabel() = findViewById<LottieAnimationView>(lottie_animation_view).imageAssetsFolder + texts(tv_type_name)
inline fun <reified T : Activity> Intent?.launchFrom(): T = Robolectric.buildActivity(T::class.java, this!!.also { assertEquals(T::class.java.name, it.component!!.className) }).create().start().resume().get()

@RunWith(RobolectricTestRunner::class)
class JunkCleanFlowTest {
    val a by lazy { launch<RubbishCleanActivity>() }
    val d get() = a.rubbishAdapter!!.data
    val all get() = a.findViewById<View>(iv_clear_rubbish_select).isSelected
    fun row(i: Int) = a.tapRow(i, rc_clear_rubbish)

    @Test fun clean() {
        // Sizes are taken in MiB and rounded down to a multiple of 5, so the rows are about 100
        // MiB followed by four of about 10 MiB.
        assertEquals(listOf(100L, 10, 10, 10, 10), d.map { (it.size shr 20) / 5 * 5 })
        row(0)
        // The expected freed size is the total minus the deselected first row.
        val m = formatAuto(a.total - d[0].size)
        a.tap(tv_clean_commit)
        assertEquals(d[0].size.toDouble(), SimpleCollectionCacheManager.totalSize, 0.0)
        val r = a.next().launchFrom<CleanResultActivity>()
        assertEquals("deep/images正在清理垃圾中…0.00MB", r.lottieFolderAndLabel() + r.texts(number))
        idle()
        assertEquals("垃圾文件被清理${m}0", r.texts(tv_type_name, number) + r.visibilities(im_complete))
    }

    @Test fun select() {
        val t = a.total
        row(1); assertFalse(all); assertEquals(t - d[1].size, a.totalTemp)
        row(1); assertTrue(all)
        a.tap(iv_clear_rubbish_select)
        assertEquals(formatAuto(t) + "0B已选择0B", a.texts(tv_clear_rubbish_size, tv_clear_rubbish_size1, tv_clear_rubbish_sizeunit1, tv_clear_rubbish_size2))
        for ((n, s) in listOf(2048L to "2.00KB", 3L shl 30 to "3.00GB")) {
            // 2048 bytes shows as 2.00KB, and 3 shl 30 bytes shows as 3.00GB.
            a.totalTemp = n; a.updateSizeText(); assertEquals(s, a.texts(tv_clear_rubbish_size1, tv_clear_rubbish_sizeunit1))
        }
        a.tap(iv_clear_rubbish_select)
        assertTrue(all && d.all { it.checked } && t == a.totalTemp)
        a.onBackPressed(); dialog()!!.tap(tv_cancel)
        assertFalse(dialog() != null || a.isFinishing)
        a.tap(iv_clear_rubbish_back); dialog()!!.tap(tv_confirm)
        assertTrue(a.isFinishing)
    }
}
