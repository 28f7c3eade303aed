// Stand-in for the app's API server (a service that is not rebuilt): answers the agreement list from a
// data file and issues login tokens computed from each request. Run: ApiServer <port> <protocols.json>.
package stub.api

import com.google.gson.JsonObject
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest

/** A small HTTP server on 127.0.0.1 serving the API paths of common.net.api.ApiService. */
class ApiServer(private val port: Int, private val dataFile: File) {

    private var server: HttpServer? = null

    /** Starts serving and returns the bound port (a free one when [port] is 0). */
    fun start(): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext(PROTOCOL_PATH) { exchange -> handle(exchange) { protocolList(exchange) } }
        http.createContext(TOKEN_PATH) { exchange -> handle(exchange) { token(exchange) } }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange, answer: () -> String) {
        val body = try {
            answer()
        } catch (e: Exception) {
            """{"code":500}"""
        }.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun protocolList(exchange: HttpExchange): String {
        if (exchange.requestMethod != "GET") return BAD_REQUEST
        val answer = JsonObject()
        answer.addProperty("code", 200)
        answer.add("data", Gson().fromJson(dataFile.readText(Charsets.UTF_8), JsonArray::class.java))
        return answer.toString()
    }

    private fun token(exchange: HttpExchange): String {
        if (exchange.requestMethod != "POST") return BAD_REQUEST
        val params = parseForm(exchange.requestURI.rawQuery) +
            parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val appSource = params["appSource"]
        val reqimei = params["reqimei"]
        val device = exchange.requestHeaders.getFirst(DEVICE_HEADER)
        if (appSource.isNullOrEmpty() || reqimei.isNullOrEmpty() || device.isNullOrEmpty()) return BAD_REQUEST
        val source = listOf(appSource, reqimei, params["token"].orEmpty(), device).joinToString("\n")
        val digest = MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
        val data = JsonObject()
        data.addProperty("token", digest.joinToString("") { "%02x".format(it) })
        val answer = JsonObject()
        answer.addProperty("code", 200)
        answer.add("data", data)
        return answer.toString()
    }

    private fun parseForm(text: String?): Map<String, String> {
        if (text.isNullOrEmpty()) return emptyMap()
        return text.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val name = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            val value = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            name to value
        }
    }

    companion object {
        const val PROTOCOL_PATH = "/api/protocol/list"
        const val TOKEN_PATH = "/api/user/token"
        const val DEVICE_HEADER = "deviceId"
        private const val BAD_REQUEST = """{"code":400}"""

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8080
            val file = File(args.getOrNull(1) ?: "stubs/api/protocols.json")
            val bound = ApiServer(port, file).start()
            println("API server stand-in on http://127.0.0.1:$bound/")
        }
    }
}
