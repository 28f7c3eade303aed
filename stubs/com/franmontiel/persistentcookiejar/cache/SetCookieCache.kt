// Replacement for PersistentCookieJar's SetCookieCache (com.franmontiel), which Maven Central does not serve.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/** In-memory cookies, one per name + domain + path; a newer cookie replaces the older one. */
class SetCookieCache : Iterable<Cookie> {

    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        for (cookie in newCookies) {
            cookies[key(cookie)] = cookie
        }
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()

    private fun key(cookie: Cookie) = cookie.name + "|" + cookie.domain + "|" + cookie.path
}
