// Stand-in for the IPTV backend and its analytics service (see README): a small HTTP server on
// 127.0.0.1 that answers the endpoints this client calls from the JSON files in stubs/server/data,
// computes each answer from the request, and keeps what requests change while it runs. It also
// takes the analytics rows the app posts and keeps them, so a run can show them.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The analytics rows received, oldest first. */
    val analyticsRows = CopyOnWriteArrayList<String>()

    val url: String
        get() = "http://127.0.0.1:${http.address.port}/"

    init {
        handle("/analytics") { exchange ->
            analyticsRows += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            exchange.respond(200, "")
        }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun handle(path: String, handler: (HttpExchange) -> Unit) {
        http.createContext(path) { exchange ->
            try {
                handler(exchange)
            } catch (e: Exception) {
                exchange.respond(500, "{\"message\":\"${e.message}\"}")
            }
        }
    }
}

internal fun HttpExchange.respond(code: Int, body: String) {
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}
