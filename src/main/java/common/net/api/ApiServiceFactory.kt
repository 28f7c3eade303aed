/*
 * Builds the ApiService. create makes a Retrofit instance with Gson for bodies, a shared OkHttp
 * client carrying CookieStore's cookie jar, and the base URL from baseUrl. That URL is the
 * AppSettings entry "api_base_url" when non-empty, else the manifest meta-data "API_BASE_URL";
 * with neither, creation fails with IllegalStateException.
 */
package common.net.api

import android.content.pm.PackageManager
import app.storage.permission.CookieStore
import app.util.file.AppSettings
import com.core.app.MainApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the API client: Retrofit over OkHttp with the app's cookie jar, on the base URL of the
 * "api_base_url" setting, or else the manifest meta-data "API_BASE_URL".
 */
class ApiServiceFactory(val type: Int) {

    fun create(): ApiService {
        // Each call builds a new Retrofit; only the OkHttp client is shared.
        return Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun baseUrl(): String {
        // Read at every create, so a changed setting takes effect for the next service built.
        val url = AppSettings.getString(KEY_BASE_URL).takeUnless { it.isEmpty() } ?: manifestBaseUrl()
        // Retrofit rejects a base URL whose path does not end in "/", so one is appended: a URL
        // ending in "api" becomes one ending in "api/".
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun manifestBaseUrl(): String {
        val context = MainApplication.getAppContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString(META_BASE_URL)
            ?: throw IllegalStateException("No API base URL: set \"$KEY_BASE_URL\" or the meta-data $META_BASE_URL")
    }

    companion object {
        const val KEY_BASE_URL = "api_base_url"
        private const val META_BASE_URL = "API_BASE_URL"

        /**
         * Built on first use and shared by all factories, so every service uses the same cookie
         * jar.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .cookieJar(CookieStore.cookieJar)
                .build()
        }
    }
}
