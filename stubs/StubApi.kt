// Stand-in for the Volga Life HTTP API, which can't be had here: a small working replacement on the
// JDK's com.sun.net.httpserver and org.json, serving the data of stubs/api.json on 127.0.0.1 at the port
// of the app's `api_url`. It answers only the endpoints the app calls, in the shapes its parsers read;
// images are base64 PNGs made from the sizes in the data. Compiled with the tests (see README).
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalTime
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject

object StubApi {
    private var server: HttpServer? = null
    private lateinit var data: JSONObject
    /** device hashes issued by setDev.php, with the number of starts setStat.php recorded */
    val starts = HashMap<String, Int>()
    /** every request, path and query, for the tests */
    val log = ArrayList<String>()
    /** news id -> hashes that have read it */
    private val reads = HashMap<String, MutableSet<String>>()

    fun start(port: Int) {
        data = JSONObject(File("stubs/api.json").readText())
        starts.clear()
        reads.clear()
        log.clear()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex -> ex.use { handle(it) } }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val q = (ex.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val answer: Any? = synchronized(this) {
            log.add(ex.requestURI.toString())
            when (ex.requestURI.path.substringAfterLast("/")) {
                "getHome.php" -> home(q["tape"])
                "getHomeCard.php" -> data.getJSONObject("homecards").optJSONArray(q["card"] ?: "")
                    ?.let { JSONObject().put("card", lines(it)) }
                "getTransport.php" -> transport(q["type"]?.toIntOrNull())
                "getNews.php" -> news(q)
                "getNewsItem.php" -> find(data.getJSONArray("news"), q["coid"])?.let { newsItem(it) }
                "getNewsItemPhotos.php" -> find(data.getJSONArray("news"), q["coid"])?.let { photos(it) }
                "setReadContent.php" -> find(data.getJSONArray("news"), q["coid"])?.let { n ->
                    if (q["hashapp"].isNullOrEmpty()) null
                    else JSONObject().put("res", if (reads.getOrPut(n.getString("id")) { HashSet() }.add(q["hashapp"]!!)) "1" else "0")
                }
                "getContacts.php" -> JSONObject().put("contacts", JSONArray(data.getJSONArray("contacts").map { JSONObject().put("phone", it) }))
                "getMarket.php" -> market("")
                "getMarketList.php" -> if (find(data.getJSONObject("market").getJSONArray("categories"), q["bid"]) == null) null else market(q["bid"]!!)
                "getMarketItem.php" -> find(data.getJSONObject("market").getJSONArray("products"), q["aid"])?.let { p ->
                    JSONObject().put("item", JSONObject().put("id", p.getString("id")).put("title", p.getString("title"))
                        .put("content", p.getString("content")).put("ico", png(p.getJSONArray("poster")))
                        .put("photos", p.getJSONArray("photos").length() > 0))
                }
                "getMarketItemPhotos.php" -> find(data.getJSONObject("market").getJSONArray("products"), q["aid"])?.let { photos(it) }
                "checkVersion.php" -> version(q["v"], ex.requestHeaders.getFirst("Host"))
                data.getJSONObject("version").getString("apk") -> "APK stand-in".toByteArray()
                "setDev.php" -> UUID.randomUUID().toString().replace("-", "").also { starts[it] = 0 }
                    .let { JSONObject().put("hashapp", it) }
                "setStat.php" -> q["hashapp"]?.takeIf { starts.containsKey(it) }?.let {
                    starts[it] = starts[it]!! + 1
                    JSONObject().put("res", "1")
                }
                "setCompanion.php" -> companion(q)
                else -> null
            }
        }
        val body = when (answer) {
            null -> "not found".toByteArray()
            is ByteArray -> answer
            else -> answer.toString().toByteArray()
        }
        ex.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun <T> JSONArray.map(f: (Any) -> T): List<T> = (0 until length()).map { f(get(it)) }

    private fun objects(a: JSONArray) = a.map { it as JSONObject }

    private fun find(a: JSONArray, id: String?) = objects(a).firstOrNull { it.getString("id") == id }

    /** a PNG of the given [width, height], its colour taken from the size */
    fun png(size: JSONArray): String {
        val w = size.getInt(0)
        val h = size.getInt(1)
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color((w * 7 + h * 3) % 256, (w + h) % 256, 160)
        g.fillRect(0, 0, w, h)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }

    private fun pngs(sizes: JSONArray) = JSONArray(sizes.map { png(it as JSONArray) })

    private fun photos(item: JSONObject) = JSONObject().put("photos", pngs(item.getJSONArray("photos")))

    private fun lines(a: JSONArray) = JSONArray(objects(a).map { l ->
        val out = JSONObject()
        for (k in listOf("name", "title", "content", "date")) if (l.has(k)) out.put(k, l.getString(k))
        if (l.has("ico")) out.put("ico", pngs(l.getJSONArray("ico")))
        out
    })

    private fun home(tape: String?): JSONObject? {
        val tapes = objects(data.getJSONArray("tapes"))
        if (tape == "list") return JSONObject().put("list", JSONArray(tapes.map {
            JSONObject().put("itemId", it.getInt("id")).put("title", it.getString("title"))
        }))
        val t = tapes.firstOrNull { it.getInt("id").toString() == tape } ?: return null
        return JSONObject().put("timeline", lines(t.getJSONArray("timeline"))).put("cards", JSONArray(objects(t.getJSONArray("cards")).map {
            JSONObject().put("id", it.getString("id")).put("title", it.getString("title"))
                .put("weight", it.getDouble("weight")).put("ico", png(it.getJSONArray("ico")))
        }))
    }

    /** each table's next departure after now (or tomorrow's first) gets the leading "^"; the last row is
     *  filled with "" up to `cols` cells, as the app draws whole rows only */
    private fun transport(type: Int?): JSONObject? {
        val types = data.getJSONArray("transport")
        if (type == null || type !in 0 until types.length()) return null
        val now = LocalTime.now()
        return JSONObject().put("transport", JSONArray(objects(types.getJSONArray(type)).map { g ->
            JSONObject().put("title", g.getString("title")).put("table", JSONArray(objects(g.getJSONArray("tables")).map { t ->
                val times = t.getJSONArray("times").map { it as String }
                val next = times.indexOfFirst { LocalTime.parse(it).isAfter(now) }.coerceAtLeast(0)
                val cols = t.getInt("cols")
                JSONObject().put("caption", t.getString("caption")).put("cols", cols.toString())
                    .put("time", JSONArray(times.mapIndexed { i, s -> if (i == next) "^$s" else s } + List((cols - times.size % cols) % cols) { "" }))
            }))
        }))
    }

    /** a page of a category: `count` news from `offset`; an offset past the end is held at the last news,
     *  since the app learns of the end by being sent more news than `total` */
    private fun news(q: Map<String, String>): JSONObject? {
        if (q["caid"] == "list") return JSONObject().put("list", JSONArray(objects(data.getJSONArray("newscategories")).map {
            JSONObject().put("itemId", it.getInt("id")).put("title", it.getString("title"))
        }))
        val count = q["count"]?.toIntOrNull() ?: return null
        val offset = q["offset"]?.toIntOrNull() ?: return null
        if (objects(data.getJSONArray("newscategories")).none { it.getInt("id").toString() == q["caid"] }) return null
        val all = objects(data.getJSONArray("news")).filter { it.getInt("category").toString() == q["caid"] }
        val from = minOf(offset, maxOf(all.size - 1, 0))
        return JSONObject().put("total", all.size.toString()).put("listnews", JSONArray(all.drop(from).take(count).map {
            JSONObject().put("id", it.getString("id")).put("title", it.getString("title"))
                .put("times", it.getString("times")).put("ico", png(it.getJSONArray("ico")))
        }))
    }

    private fun newsItem(n: JSONObject) = JSONObject().put("item", JSONObject().put("id", n.getString("id"))
        .put("title", n.getString("title")).put("content", n.getString("content")).put("times", n.getString("times"))
        .put("ico", png(n.getJSONArray("poster"))).put("photos", n.getJSONArray("photos").length() > 0)
        .put("views", (n.getInt("views") + (reads[n.getString("id")]?.size ?: 0)).toString()))

    /** the categories whose parent is `parent`, and the products in it */
    private fun market(parent: String): JSONObject {
        val m = data.getJSONObject("market")
        return JSONObject()
            .put("category", JSONArray(objects(m.getJSONArray("categories")).filter { it.getString("parent") == parent }.map {
                JSONObject().put("id", it.getString("id")).put("title", it.getString("title")).put("ico", png(it.getJSONArray("ico")))
            }))
            .put("product", JSONArray(objects(m.getJSONArray("products")).filter { it.getString("category") == parent }.map {
                JSONObject().put("id", it.getString("id")).put("title", it.getString("title"))
                    .put("content", it.getString("content")).put("ico", png(it.getJSONArray("ico")))
            }))
    }

    private fun version(v: String?, host: String?): JSONArray {
        val ver = data.getJSONObject("version")
        val newest = ver.getString("newest")
        return JSONArray().put(if (v == newest) JSONObject().put("res", "0")
            else JSONObject().put("res", newest).put("url", "http://$host/${ver.getString("apk")}"))
    }

    /** the companion ads, newest first; with text, hashapp and type the new ad is added first */
    private fun companion(q: Map<String, String>): JSONObject? {
        val list = data.getJSONArray("companion")
        if (q.containsKey("text")) {
            if (q["text"].isNullOrEmpty() || q["type"] !in listOf("1", "2")) return null
            val all = listOf(JSONObject().put("text", q["text"]).put("type", q["type"]).put("hashapp", q["hashapp"] ?: "")) + objects(list)
            data.put("companion", JSONArray(all))
        }
        return JSONObject().put("companion", data.getJSONArray("companion"))
    }
}
