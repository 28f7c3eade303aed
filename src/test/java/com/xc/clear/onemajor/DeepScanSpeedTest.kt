/*
 * Robolectric tests for the deep-scan and phone-speed screens. They run on a paused Choreographer
 * with 16 ms frames, so animations advance only as run steps them. result checks that an activity
 * started the expected class with the given from_statu extra and is finishing. deepScan checks
 * that back is ignored and that used memory drops by 0.1 to 0.4 and is shown. fiveMinutes checks
 * that a second scan right after the first goes straight to the result. speed checks that a
 * cancelled run stores nothing and that a full run ticks rows off one step at a time.
 */
package com.xc.clear.onemajor

import android.app.*
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.file.AppSettings
import com.ralrobex.home.*
import helper.memory.common.MemoryInfo
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeepScanSpeedTest {
    /**
     * Steps time in 16 ms frames; ms / 16 rounds down, so run(3104) is 194 frames.
     */
    private fun run(ms: Int) = repeat(ms / 16) { idle(16) }
    private val mem get() = MemoryInfo.getInstance().used
    private fun Activity.result(c: Class<*>, s: Int) = next()!!.let {
        assertEquals(Triple(c.name, s, true), Triple(it.component!!.className, it.getIntExtra("from_statu", 0), isFinishing))
    }

    @Before fun frames() { ShadowChoreographer.setPaused(true); ShadowChoreographer.setFrameDelay(Duration.ofMillis(16)) }

    @Test fun deepScan() {
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 6L shl 30; availMem = 2L shl 30 })
        val u = mem
        val a = launch<DeepScanActivity>()
        for (e in 0..1) a.dispatchKeyEvent(KeyEvent(e, KeyEvent.KEYCODE_BACK))
        assertFalse(a.isFinishing)
        run(3104)
        val v = mem
        // Accepts a drop of 0.1, 0.2, 0.3 or 0.4, each within 0.051.
        assertTrue((1..4).any { Math.abs(u - it * 0.1 - v) < 0.051 })
        assertEquals("${v}GB", a.findViewById<TextView>(R.id.natv).text.toString())
        a.result(ResultActivity::class.java, 1)
    }

    @Test fun fiveMinutes() {
        // Dates the last deep scan 301 s back, just past five minutes, so the first launch must
        // run a full scan rather than finish.
        AppSettings.put("deepscan_time", System.currentTimeMillis() - 301_000)
        assertFalse(launch<DeepScanActivity>().isFinishing)
        val u = mem
        val a = launch<DeepScanActivity>()
        a.result(ResultActivity::class.java, 1)
        assertEquals(u, mem, 0.0)
    }

    @Test fun speed() {
        Robolectric.buildActivity(PhoneSpeedActivity::class.java).setup().apply {
            get().tap(R.id.tv_phone_speed_start); get().onBackPressed(); destroy(); run(5000)
            assertNull(get().next()); assertEquals(0L, AppSettings.getLong("speed_time"))
        }
        val a = launch<PhoneSpeedActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.rv_phone_speed_list)
        fun rows(id: Int) = (0..2).count { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(id).isShown }
        val start = a.findViewById<View>(R.id.tv_phone_speed_start)
        start.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        // The first step is 512 ms and each later one is 1008 ms; after step i, i rows show done
        // and 3 - i still show progress.
        for (i in 0..3) { run(if (i == 0) 512 else 1008); assertEquals(i to 3 - i, rows(R.id.tv_waste_done) to rows(R.id.pb_waste)) }
        assertFalse(start.isShown)
        run(1008)
        assertTrue(AppSettings.getLong("speed_time") > 0)
        a.result(ResultActivity3::class.java, 3)
    }
}
