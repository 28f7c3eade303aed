/*
 * Robolectric tests for how the splash and mine screens fetch and open the agreement links, and
 * how the splash screen refreshes the login token against a MockWebServer. up points the app's
 * api_base_url at the server. The server's dispatcher answers any path ending in token with a new
 * token and records that request's body, and it answers every other path with the protocol list.
 * Each test launches SplashActivity and then checks stored settings, the WebActivity intents that
 * get opened, or the recorded body.
 */
package com.xc.clear.onemajor

import android.content.Intent
import app.util.file.AppSettings
import com.ralrobex.app.mine.MineActivity
import com.xc.clear.onemajor.ui.splash.SplashActivity
import common.privacy.util.PrivacyPrefs
import common.tools.util.DeviceInfo
import common.web.ui.page.WebActivity
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgreementTokenTest {
    private val srv = MockWebServer()
    @Volatile private var body: String? = null
    /**
     * Settings keys, in the same order as protocol types 1, 2, 7 and 8 in the links test.
     */
    private val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
    /**
     * A JSON array of five protocols with types 1, 2, 7, 3 and 8 and URLs u1, u2, u7, u3 and u8;
     * type 3 must not be stored under any key.
     */
    private val list = listOf(1, 2, 7, 3, 8).joinToString(",", "[", "]") { """{"protocolType":$it,"protocolUrl":"u$it"}""" }

    @Before fun up() {
        srv.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path!!.endsWith("token")) {
                    body = request.body.readUtf8(); """{"code":200,"data":{"token":"new"}}"""
                } else """{"code":200,"data":$list}""")
        }
        srv.start()
        AppSettings.put("api_base_url", srv.url("/").toString())
    }

    @After fun down() = srv.shutdown()

    private fun web(i: Intent?, url: String) {
        assertEquals(WebActivity::class.java.name, i!!.component!!.className)
        assertEquals(url, i.getStringExtra("url"))
    }

    // API channel: types 1, 2, 7, 8 stored, others ignored; the privacy dialog and MineActivity open them
    @Test fun links() {
        val s = launch<SplashActivity>()
        // Waits until the detailed-list key is no longer empty, which shows that the protocol
        // response has been stored.
        waitFor { AppSettings.getString(keys[3]) != "" }
        assertEquals(listOf("u1", "u2", "u7", "u8"), keys.map { AppSettings.getString(it) })
        dialog()!!.tap(R.id.tv_privacy_agreement); web(s.next(), "u1")
        dialog()!!.tap(R.id.tv_user_agreement); web(s.next(), "u2")
        val m = launch<MineActivity>()
        listOf(R.id.tv_privacy_agreement, R.id.tv_user_agreement, R.id.tv_sdk_list_agreement,
            R.id.tv_detailed_list_agreement).forEachIndexed { n, id -> m.tap(id); web(m.next(), AppSettings.getString(keys[n])) }
    }

    // channel "baidu": the four fixed URLs at once, no network call
    @Test fun baidu() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString("CHANNEL", "baidu")
        launch<SplashActivity>()
        assertTrue(keys.all { AppSettings.getString(it).startsWith("https://") })
        assertEquals(4, keys.map { AppSettings.getString(it) }.toSet().size)
        // Gives any stray request time to reach the server before the check that none arrived.
        Thread.sleep(300)
        assertEquals(0, srv.requestCount)
    }

    // token: appSource, reqimei, the stored token only when there is one; code 200 stores the new one
    @Test fun token() {
        PrivacyPrefs.setAgreed(true)
        launch<SplashActivity>()
        waitFor { AppSettings.getString("login_token") == "new" }
        assertTrue(body!!.contains("appSource=yxql") && body!!.contains("reqimei=" + DeviceInfo.getUniqueDeviceId()))
        // The first launch has no stored token, so the body must carry no token field at all.
        assertFalse(body!!.contains("token="))
        body = null
        launch<SplashActivity>()
        waitFor { body != null }
        assertTrue(body!!.contains("token=new"))
    }
}
