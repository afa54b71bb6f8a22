// Stand-in for the WordPress site that the app reads its modes from, for tests and the start command.
// From the folder stubs/site/data it answers the posts request (any path that ends in "posts") with
// the posts of posts.json whose ids are in `include`, in that order, at most `per_page` of them, and
// any other path with the file of that folder (the pictures and downloads that the posts name).
// posts.json is read anew for each request.
package site

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

object SiteServer {
    /** The port that the addresses in posts.json name. */
    const val PORT = 8765
    private val data = File("stubs/site/data")

    fun start(): HttpServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        return server
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = if (path.endsWith("posts")) posts(exchange.requestURI.rawQuery.orEmpty())
            else File(data, path).takeIf { it.isFile }?.readBytes()
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        }
        exchange.close()
    }

    private fun posts(query: String): ByteArray {
        val parameters = query.split("&").map { it.split("=", limit = 2) }
            .associate { it[0] to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
        val all = JSONArray(File(data, "posts.json").readText())
        val byId = (0 until all.length()).map { all.getJSONObject(it) }.associateBy { it.getInt("id") }
        // Posts come in include order here, while WordPress sorts them by date unless
        // orderby=include.
        val found = parameters["include"].orEmpty().split(",").mapNotNull { byId[it.trim().toIntOrNull()] }
            .take(parameters["per_page"]?.toIntOrNull() ?: 10)
        return JSONArray(found).toString().toByteArray()
    }
}
