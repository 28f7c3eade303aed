/*
 * Robolectric tests for the home screen's entries and the storage checks in front of them. up adds
 * an external dir, sets all-files access to the default mode and launches MainActivity. Each item
 * in entries pairs a feature icon with the request code of its all-files settings request and the
 * screen that icon opens. result answers the last activity-for-result with OK, none checks that no
 * further started intent names a component, and opened takes the next started intent and checks
 * its class.
 */
package com.xc.clear.onemajor

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.AppOpsManager
import android.content.Intent
import android.provider.Settings
import app.ui.dialog.SettingsDialog
import com.caldeto.hwkhekxax.cookbook.CookbookActivity
import com.feature.main.MainActivity
import com.ralrobex.app.mine.MineActivity
import com.ralrobex.home.*
import common.web.ui.page.WebActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var m: MainActivity
    private val entries = listOf(
        Triple(R.id.im_fun_ljql, 1001, RubbishCleanActivity::class.java),
        Triple(R.id.im_fun_dsql, 1002, CleanHomeActivity::class.java),
        Triple(R.id.im_fun_tpql, 1003, WasteCleanActivity2::class.java),
        Triple(R.id.im_fun_wxql, 1004, RubbishCleanActivity2::class.java))

    @Before fun up() {
        ShadowEnvironment.addExternalDir("x")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        m = launch()
    }

    private fun result() = shadowOf(m).receiveResult(shadowOf(m).nextStartedActivityForResult.intent, RESULT_OK, null)
    private fun none() = assertTrue(generateSequence { m.next() }.none { it.component != null })
    private fun opened(c: Class<*>) = m.next()!!.also { assertEquals(c.name, it.component!!.className) }

    // with storage and all-files access each entry opens its screen
    @Test fun entries() {
        grantStorage()
        m.tap(R.id.iv_setting); opened(MineActivity::class.java)
        m.tap(R.id.rl_cookbook); opened(CookbookActivity::class.java)
        m.tap(R.id.tv_home_bah)
        val w = opened(WebActivity::class.java)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", w.getStringExtra("url"))
        assertEquals("ICP/IP地址/域名信息备案管理系统", w.getStringExtra("title"))
        val f = entries.map { (id, _, c) -> m.tap(id); opened(c) }
        // The third entry passes file_type 2 to its screen.
        assertEquals(2, f[2].getIntExtra("file_type", 0))
    }

    // no all-files access: PermissionDialog, settings with 1001-1004, the result opens the screen only when granted
    @Test fun allFiles() {
        grantStorage(false)
        val f = entries.map { (id, code, c) ->
            m.tap(id); dialog()!!.tap(R.id.tv_confirm)
            val r = shadowOf(m).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, r.intent.action)
            assertEquals(code, r.requestCode)
            // The grant is given before the result and taken away just after it, so each entry
            // opens only when the grant is in place as the result arrives.
            grantStorage()
            shadowOf(m).receiveResult(r.intent, RESULT_OK, null)
            shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            opened(c)
        }
        assertEquals(2, f[2].getIntExtra("file_type", 0))
        // Without a grant, the settings result opens nothing and shows a toast instead.
        m.tap(R.id.im_fun_ljql); dialog()!!.tap(R.id.tv_confirm)
        result()
        none(); assertEquals("无法使用文件权限", toast())
        grantStorage()
        // A request code outside 1001 to 1004 opens nothing, even with the grant in place.
        m.startActivityForResult(Intent("x"), 1005)
        result()
        none()
    }

    // runtime request: refused shows SettingsDialog and opens nothing; granted opens the screen
    @Test fun refused() {
        m.tap(R.id.iv_setting); dialog()!!.tap(R.id.tv_confirm)
        val p = shadowOf(m).lastRequestedPermission
        // Answers both requested permissions with -1, which means denied, then idles so that the
        // settings dialog can appear.
        m.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, intArrayOf(-1, -1)); idle()
        assertTrue(dialog() is SettingsDialog)
        none()
        dialog()!!.tap(R.id.tv_cancel)
        // Granting after the tap but before the confirm lets the confirm open the cookbook.
        m.tap(R.id.rl_cookbook); grantStorage(false); dialog()!!.tap(R.id.tv_confirm)
        opened(CookbookActivity::class.java)
    }
}
