// Replacement for PersistentCookieJar's SharedPrefsCookiePersistor (com.franmontiel), which Maven Central does not serve.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Keeps cookies in SharedPreferences "CookiePersistence", each under its scheme, domain, path and name,
 * stored as its Set-Cookie text and parsed back against a URL of its domain.
 */
class SharedPrefsCookiePersistor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> {
        val cookies = ArrayList<Cookie>()
        for ((key, value) in prefs.all) {
            val text = value as? String ?: continue
            val domain = key.substringAfter("://").substringBefore('/')
            val url = "https://$domain/".toHttpUrlOrNull() ?: continue
            Cookie.parse(url, text)?.let { cookies.add(it) }
        }
        return cookies
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            editor.putString(key(cookie), cookie.toString())
        }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            editor.remove(key(cookie))
        }
        editor.apply()
    }

    private fun key(cookie: Cookie) =
        (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path + "|" + cookie.name
}
