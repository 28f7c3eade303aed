/*
 * Exposes a fixed application name through a Java-static getter.
 */
package app.common.network

object AppConfig {
    @JvmStatic
    val appName: String
        get() = "creat_wg_one"


}
