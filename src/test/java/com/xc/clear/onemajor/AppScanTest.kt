/*
 * Robolectric tests for the installed-app scan. add installs a fake package whose label is its own
 * package name, and own marks this app as a system app so that it stays out of the results. scan
 * checks that the waste-clean screen's count rises from one app to two over time and that the
 * screen then opens ResultActivity with the guide flag kept. appList checks that getAppList skips
 * system apps, stops at its limit, and returns four fixed names when no other app is installed.
 */
package com.xc.clear.onemajor

import android.content.pm.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.storage.permission.getAppList
import com.ralrobex.home.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppScanTest {
    private val pm get() = shadowOf(app.packageManager)
    private fun add(p: String, f: Int = 0) = pm.installPackage(PackageInfo().apply {
        packageName = p; applicationInfo = ApplicationInfo().apply { packageName = p; nonLocalizedLabel = p; flags = f }
    })

    @Before fun own() { pm.getInternalMutablePackageInfo(app.packageName).applicationInfo!!.flags += ApplicationInfo.FLAG_SYSTEM }

    @Test fun scan() {
        add("a"); add("b")
        val a = launch<WasteCleanActivity>("ifFromGuidePage" to true)
        fun shown() = a.findViewById<TextView>(R.id.natv_phone_cool).text.toString() to a.findViewById<RecyclerView>(R.id.rc_list).adapter!!.itemCount
        assertEquals("1个" to 1, shown())
        idle(1500)
        assertEquals("2个" to 2, shown())
        // Between the second count and the end of the scan, no screen has been started yet.
        assertNull(a.next())
        idle(1500)
        val i = a.next()!!
        assertEquals(ResultActivity::class.java.name to true, i.component!!.className to i.getBooleanExtra("ifFromGuidePage", false))
    }

    @Test fun appList() {
        add("s", ApplicationInfo.FLAG_SYSTEM)
        val a = launch<WasteCleanActivity>()
        assertEquals(setOf("微信", "抖音", "支付宝", "钉钉"), a.getAppList(20).map { it.name }.toSet())
        add("x"); add("y")
        assertEquals(setOf("x", "y"), a.getAppList(20).map { it.package_name }.toSet())
        assertEquals(1, a.getAppList(1).size)
    }
}
