/*
 * Builds one shared persistent cookie jar that pairs an in-memory SetCookieCache with cookies
 * persisted through shared preferences under the application context.
 */
package app.storage.permission

import com.core.app.MainApplication
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieStore {

    /**
     * Evaluated once, when CookieStore is first accessed, then reused.
     */
    val cookiePersistor: SharedPrefsCookiePersistor =
        SharedPrefsCookiePersistor(MainApplication.getAppContext())

    @JvmField
    val cookieJar: PersistentCookieJar =
        PersistentCookieJar(SetCookieCache(), cookiePersistor)

    fun getCookieJar() = cookieJar


}
