/*
 * Robolectric tests that call shared app code directly: daily storage stats, PermissionKt's
 * helpers, the API client's cookie handling, screen themes, Koin wiring, request mapping, the
 * generated getters of Disposable, and CoroutineServiceLoader. Each test stands on its own and
 * reads state that the app keeps in settings, in the package manager or in Koin.
 */
package com.xc.clear.onemajor

import android.app.ActivityManager
import android.app.IntentService
import android.app.Service
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import app.model.core.*
import app.model.core.pairs.Disposable
import app.request.mapping.RequestParamsMapper
import app.storage.permission.*
import app.util.file.AppSettings
import app.util.file.StorageStats
import com.caldeto.hwkhekxax.cookbook.CookbookActivity
import com.example.viewmodel.*
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import common.net.api.ApiServiceFactory
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.runBlocking
import network.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CoroutineServiceLoader
import java.io.*
import java.time.LocalDate
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {
    @Test // kinds take amounts > 0, the sum all; getTotal(n) is day n's sum
    fun storageStats() {
        // With nothing stored, day 0's total reads 0.001, not zero.
        assertEquals(0.001, StorageStats.getTotal(0), 0.0)
        StorageStats.addUsage(2.0, -1.0, 3.0); StorageStats.addUsage(1.0, 4.0, 0.0)
        assertEquals(listOf(3.0, 4.0, 3.0, 0.0), (0..3).map { StorageStats.getUsage(it) })
        assertEquals(9.0, StorageStats.getTotal(0), 0.0)
        // Day sums are read from a settings key made of the date without dashes plus _sum, so a
        // value written two days back shows up as getTotal(2) while day 1 stays 0.
        AppSettings.putDouble("${LocalDate.now().minusDays(2)}_sum".replace("-", ""), 5.0)
        assertEquals(5.0, StorageStats.getTotal(2), 0.0); assertEquals(0.0, StorageStats.getTotal(1), 0.0)
    }

    @Test // PermissionKt's calls
    fun permissionKt() {
        for ((n, f) in listOf("a.one" to 0, "a.two" to 0, "a.sys" to ApplicationInfo.FLAG_SYSTEM))
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = n
                applicationInfo = ApplicationInfo().apply { packageName = n; flags = f; nonLocalizedLabel = n } })
        val a = launch<CookbookActivity>()
        val names = a.getAppList(20).map { it.name }
        assertTrue(names.containsAll(listOf("a.one", "a.two")) && "a.sys" !in names)
        assertEquals(1, a.getAppList(1).size)
        // A limit of 0 returns the four fixed names instead of installed apps.
        assertEquals(setOf("微信", "抖音", "支付宝", "钉钉"), a.getAppList(0).map { it.name }.toSet())
        // 200 draws must hit each of 3, 4 and 5, so both bounds of randomInt are inclusive.
        assertEquals(setOf(3, 4, 5), (1..200).map { randomInt(3, 5) }.toSet())
        // An 11-digit number starting with 13 passes; a number starting with 12, or one of ten
        // digits, fails.
        assertEquals(listOf(true, false, false), listOf("13812345678", "12812345678", "1381234567").map(::isValidMobile))
        // hdpi is density 1.5, so 3 dp is 4.5 px, and dp2px gives 4.
        RuntimeEnvironment.setQualifiers("hdpi"); assertEquals(4, 3.dp2px())
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, Service::class.java) }))
        // Only the class in the running-services list counts as running.
        assertTrue(isServiceRunning(app, Service::class.java)); assertFalse(isServiceRunning(app, IntentService::class.java))
        assertFalse(hasAllPermissions(*storagePermissions)); grantStorage(false); assertTrue(hasAllPermissions(*storagePermissions))
        // The notebook id reads 0 before any save.
        assertEquals(0, getNotebookId()); saveNotebookId(7); assertEquals(7, getNotebookId())
    }

    @Test // the API client sends a set cookie back; a new jar over the persistor has it
    fun cookies() = MockWebServer().use { s ->
        s.enqueue(MockResponse().setBody("{}").addHeader("Set-Cookie", "sid=7; Max-Age=60; Path=/"))
        s.enqueue(MockResponse().setBody("{}"))
        AppSettings.put("api_base_url", s.url("/").toString())
        runBlocking { ApiServiceFactory(2).create().run { getProtocolList(); getProtocolList() } }
        assertNull(s.takeRequest().getHeader("Cookie")); assertEquals("sid=7", s.takeRequest().getHeader("Cookie"))
        // A new jar with an empty cache over CookieStore's persistor still finds the cookie, so it
        // was persisted and not only cached.
        val jar = PersistentCookieJar(SetCookieCache(), CookieStore.cookiePersistor)
        assertEquals(listOf("sid=7"), jar.loadForRequest(s.url("/")).map { "${it.name}=${it.value}" })
    }

    @Test // screens take the saved theme, Theme_one_s when none
    fun theme() {
        assertEquals(R.style.Theme_one_s, shadowOf(launch<CookbookActivity>()).callGetThemeResId())
        // Writes the theme id straight into the mmkv shared preferences, which the next launched
        // screen must pick up.
        app.getSharedPreferences("mmkv", 0).edit().putInt("theme", R.style.AppDialog).commit()
        assertEquals(R.style.AppDialog, shadowOf(launch<CookbookActivity>()).callGetThemeResId())
    }

    @Test // the app's Koin gives view models over one DataSource
    fun routes() {
        val k = GlobalContext.get()
        val d = k.get<HomeViewModel>().repository.dataSource
        assertSame(d, k.get<ListViewModel>().repository.dataSource); assertSame(d, k.get<DetailViewModel>().repository.dataSource)
    }

    @Test // null config, params as strings, null value throws, method and URL
    fun requestParams() {
        assertNull(RequestParamsMapper.toCallback(null, mapOf("a" to 1)))
        val r = Request("POST", "http://h/x")
        // Values become strings, 1 as "1" and true as "true", and the returned callback is the one
        // stored on the request.
        val c = RequestParamsMapper.toCallback(r, mapOf("a" to 1, "b" to true))!!
        assertSame(r.callback, c); assertEquals(mapOf("a" to "1", "b" to "true"), c.params)
        assertEquals("POST" to "http://h/x", c.method to c.url)
        assertThrows(NullPointerException::class.java) { RequestParamsMapper.toCallback(r, mapOf("n" to null)) }
    }

    @Test // Sources select keys, Values pair extractor and Source getter, anew each call; serializable
    fun disposable() {
        val d = object : Disposable() {}
        // Calls the public getter named get plus n, by reflection.
        val get = { o: Any, n: String -> o.javaClass.getMethod("get$n").invoke(o) }
        val low = { n: String -> n.replaceFirstChar { it.lowercase() } }
        // Each group lists a Source getter followed by the Value getters built over it: 12 Source
        // getters and 23 Value getters make 35 names.
        val map = ("ThirtyFourth:First,Fifth,Tenth,TwentySeventh Fifteenth:Second Third:Twentieth,ThirtySixth " +
            "Fourth:Seventh,TwentyFifth,TwentyNinth Sixth:Eleventh Eighteenth:Eighth Twelfth:Seventeenth " +
            "TwentyFourth:Thirteenth,Nineteenth Fourteenth:ThirtyFirst,ThirtySecond TwentyFirst:Sixteenth,Thirtieth,ThirtyFifth " +
            "ThirtyThird:TwentySecond,TwentySixth TwentyThird:TwentyEighth").split(" ").map { it.split(":", ",") }
        assertEquals(35, map.sumOf { it.size })
        for (g in map) {
            // The key is the getter name with a lower-case first letter, so ThirtyFourth gives
            // thirtyFourth.
            val s = Source(low(g[0]))
            assertEquals(s, get(d, g[0])); assertNotSame(get(d, g[0]), get(d, g[0]))
            for (v in g.drop(1)) assertEquals(Value(Extractor(low(v)), s), get(d, v))
        }
        // Overriding the ThirtyFourth getter changes the Values of First, Fifth, Tenth and
        // TwentySeventh, so those Values read their Source through the getter.
        val o = object : Disposable() { override fun getThirtyFourth() = Source("x") }
        map[0].drop(1).forEach { assertEquals("x", (get(o, it) as Value).source.key) }
        val b = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(d) }.toByteArray()
        // The object read back from the stream casts to Base and keeps the same first.
        assertEquals(d.first, (ObjectInputStream(b.inputStream()).readObject() as Base).first)
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test // new one-element iterators: main-looper dispatcher factory, Android pre-handler
    fun serviceLoader() {
        val i = CoroutineServiceLoader.loadMainDispatcherFactories()
        val f = i.next() as MainDispatcherFactory
        assertFalse(i.hasNext()); assertNotSame(f, CoroutineServiceLoader.loadMainDispatcherFactories().next())
        var ran = false
        // ran becomes true only if the runnable runs on the main looper.
        f.createDispatcher(listOf(f)).dispatch(EmptyCoroutineContext, Runnable { ran = Looper.myLooper() == Looper.getMainLooper() })
        // dispatch only posts the runnable, so it runs once the main looper is idled.
        assertFalse(ran); idle(); assertTrue(ran)
        val h = CoroutineServiceLoader.loadExceptionHandlers()
        assertEquals("AndroidExceptionPreHandler", h.next()!!.javaClass.simpleName); assertFalse(h.hasNext())
    }
}
