/*
 * Checks the screens shown after a task finishes. For each "from_statu" value they open with, it
 * checks the title, the message, which of the five shortcut images show, and where each shortcut
 * leads. Every check builds a fresh activity through go, reads views by id and compares one joined
 * string, so each expectation is a concatenation in a fixed order. The shortcut test writes shared
 * state before each tap (SimpleCollectionCacheManager.totalSize and the "speed_time" setting), so
 * the order of its steps matters.
 */
package com.xc.clear.onemajor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.scan.data.SimpleCollectionCacheManager
import app.util.file.AppSettings
import com.ralrobex.home.*
import com.xc.clear.onemajor.R.id.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import java.util.Date
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class ResultScreensTest {
    val cs = listOf(ResultActivity::class.java, ResultActivity3::class.java)
    /**
     * Starts the given screen with status s in its intent; setup() carries it to resumed, so its
     * views are ready to read.
     */
    fun go(c: Class<out Activity>, s: Int) = Robolectric.buildActivity(c, Intent(app, c).putExtra("from_statu", s)).setup().get()
    /**
     * The order matters: vis() and words() read the five images in this order, one digit or one
     * word each.
     */
    val shortcuts = intArrayOf(iv_finish_ljql, iv_finish_dsql, iv_finish_bdcs, iv_finish_hdyh, iv_finish_kmjs)
    fun Activity.vis() = visibilities(*shortcuts)
    // the words a person sees: each drawn over its image, so a hidden image takes its word with it
    fun Activity.words() = shortcuts.joinToString("") { ((findViewById<View>(it).parent as ViewGroup).getChildAt(1) as TextView).run { if (height > 0) text else "" } }
    /**
     * Opens a status-2 screen and taps id. It checks that the screen started k, or nothing when k
     * is null, and that it finishes exactly when it navigated.
     */
    fun to(c: Class<out Activity>, id: Int, k: KClass<*>?) = go(c, 2).run { tap(id); assertEquals(k?.java?.name, next()?.component?.className); assertEquals(k != null, isFinishing) }

    @Test fun clearResult() {
        val c = launch<ClearResultActivity>("from_statu" to 2, "rubbishSize" to 12)
        // The last two digits are View visibility codes: 8 for the tip (gone) and 0 for the size
        // row (shown).
        assertEquals("清理垃圾清理完成120MB80", c.texts(tv_common_title, tv_finish_content, tv_finish_clear_size) + c.visibilities(tv_finish_tip, ll_finish_clear_size))
        assertEquals("WiFi保镖电池修复完成", listOf(8, 99).joinToString("") { go(ClearResultActivity::class.java, it).texts(tv_common_title) })
    }

    /**
     * Runs each expectation on both result screens. For status 1, the pattern 08088 shows only the
     * first and third images, so words() holds just their two labels.
     */
    @Test fun statuses() = cs.forEach { c ->
        assertEquals("耗电检测检测完成08088垃圾清理应用扫描", go(c, 1).run { texts(tv_common_title, tv_finish_content) + vis() + words() })
        // Status 3 is where the two screens differ: the first shows images two and four (80808),
        // the second all five.
        assertEquals(if (c == cs[0]) "手机加速80808" else "加速完成00000", go(c, 3).run { texts(tv_common_title) + vis() })
        assertEquals("00000", go(c, 9).run { texts(tv_common_title) + vis() })
    }

    @Test fun shortcuts() {
        ShadowEnvironment.addExternalDir("x"); grantStorage()
        for (c in cs) {
            ShadowToast.reset(); SimpleCollectionCacheManager.totalSize = 0.0
            // With nothing cached, the tap stays on the screen and only a toast appears.
            to(c, iv_finish_ljql, null); assertEquals("暂无垃圾可清理", toast())
            SimpleCollectionCacheManager.totalSize = 5.0
            to(c, iv_finish_ljql, RubbishCleanActivity::class)
            to(c, iv_finish_dsql, CleanHomeActivity::class)
            to(c, iv_finish_bdcs, WasteCleanActivity::class)
            AppSettings.put("speed_time", Date().time - 590_000)
            // A speed run 590 s ago still blocks this shortcut with a toast, and one 610 s ago
            // lets it open, so the cut-off lies between the two.
            to(c, iv_finish_kmjs, null); assertNotNull(toast())
            AppSettings.put("speed_time", Date().time - 610_000)
            to(c, iv_finish_kmjs, PhoneSpeedActivity::class)
        }
    }
}
