// A stand-in for the GroupAA app's REST server (/api/v1/...), for runs and tests on this machine.
// It keeps all state in memory and computes every answer from the request and that state.
// Start: mvn -q -f stubs/pom.xml compile exec:java [-Dexec.args=PORT]   (127.0.0.1, default port 8089)
// Tests: StubServer.start(port) ... stop(); see stubs/README.md for the in-process API.
package ru.pridetro.groupaa.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.*
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.Executors

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: Integer.getInteger("stub.port", 8089)
    val stub = StubServer.start(port)
    System.getProperty("stub.apk")?.let {
        stub.offerRelease(File(it), Integer.getInteger("stub.apkVersion", 3), required = java.lang.Boolean.getBoolean("stub.apkRequired"))
    }
    stub.updateRequired = java.lang.Boolean.getBoolean("stub.force426")
    println("[stub] http://127.0.0.1:${stub.port}/api/v1/ ready")
}

/** The server and its in-process API for tests. All requests run one at a time under this object's lock. */
class StubServer private constructor(private val server: HttpServer) {
    internal var st = State()
    internal var release: Release? = null
    private val routes = Routes().apply { authRoutes(); groupRoutes(); scheduleRoutes(); serviceRoutes(); financeRoutes(); fifthRoutes(); workingRoutes(); reminderRoutes() }

    /** The port it listens on (the one given, or the one picked for 0). */
    val port: Int get() = server.address.port

    /** Lifetime of new access tokens; a short one makes the app's refresh path run. */
    @Volatile var accessTokenTtlSeconds: Long = 3600

    /** When true every API call but app/update-check answers 426 APP_UPDATE_REQUIRED, and update-check says updateRequired. */
    @Volatile var updateRequired: Boolean = false

    /** The last login code made for [email] (it stands in for the e-mail; it is also logged). */
    fun lastCode(email: String): String? = synchronized(this) { st.lastCodes[email.trim().lowercase()] }

    /** Offers [apk] as release [versionCode]; it is served from /files/ with its real size and sha256. */
    fun offerRelease(apk: File, versionCode: Int, versionName: String = "1.$versionCode", required: Boolean = false, notes: String = "") {
        val f = Upload("groupaa-$versionCode.apk", "application/vnd.android.package-archive", apk.readBytes())
        val sha = MessageDigest.getInstance("SHA-256").digest(f.bytes).joinToString("") { "%02x".format(it) }
        synchronized(this) { release = Release(versionCode, versionName, notes, required, f, sha, nowLocal()) }
    }

    fun clearRelease() = synchronized(this) { release = null }

    /** Forgets all users, groups and everything else; settings go back to their defaults. */
    fun reset() = synchronized(this) { st = State(); release = null; accessTokenTtlSeconds = 3600; updateRequired = false }

    fun stop() = server.stop(0)

    companion object {
        fun start(port: Int = 8089): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val stub = StubServer(http)
            http.createContext("/") { stub.handle(it) }
            http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-http").apply { isDaemon = true } }
            http.start()
            return stub
        }
    }

    private fun handle(ex: HttpExchange) {
        var status = 200
        var type = "application/json; charset=utf-8"
        val path = ex.requestURI.rawPath
        val bytes = try {
            val body = ex.requestBody.readBytes()
            synchronized(this) {
                if (path.startsWith("/api/v1/")) api(ex, path.removePrefix("/api/v1/"), body).toString().toByteArray()
                else {
                    val f = release?.file?.takeIf { path == "/files/${it.name}" } ?: st.files[path.removePrefix("/files/")] ?: notFound("Файл не найден")
                    type = f.mime
                    f.bytes
                }
            }
        } catch (e: Exception) {
            if (e !is ApiException) e.printStackTrace()
            val err = e as? ApiException ?: ApiException(500, "UNKNOWN", "Ошибка сервера: ${e.message}")
            status = err.status
            js(mapOf("code" to err.code, "message" to err.message)).toString().toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun api(ex: HttpExchange, rest: String, body: ByteArray): JsonElement {
        val (route, params) = routes.find(ex.requestMethod, rest.trimEnd('/').split('/').map(::decode)) ?: notFound("Неизвестный адрес API: $rest")
        if (updateRequired && rest != "app/update-check") fail(426, "APP_UPDATE_REQUIRED", "Эта версия приложения устарела, обновите её")
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
        val call = Call(this, ex, params, query, body)
        if (!route.public) call.user
        return js(route.handler(call))
    }
}

private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

internal class Release(val versionCode: Int, val versionName: String, val notes: String, val required: Boolean, val file: Upload, val sha256: String, val publishedAt: String)

// ── errors ──

internal class ApiException(val status: Int, val code: String, override val message: String) : RuntimeException(message)
internal fun fail(status: Int, code: String, message: String): Nothing = throw ApiException(status, code, message)
internal fun invalid(message: String): Nothing = fail(400, "VALIDATION", message)
internal fun notFound(message: String): Nothing = fail(404, "NOT_FOUND", message)
internal fun forbidden(message: String = "Недостаточно прав для этого действия"): Nothing = fail(403, "FORBIDDEN", message)
internal val OK = mapOf("ok" to true)

// ── routing ──

internal class Route(val method: String, pattern: String, val public: Boolean, val handler: Call.() -> Any?) {
    val segs = pattern.split('/')
    val literals = segs.count { !it.startsWith("{") }
    fun match(m: String, parts: List<String>): Map<String, String>? {
        if (m != method || parts.size != segs.size) return null
        val params = HashMap<String, String>()
        for ((s, p) in segs.zip(parts)) if (s.startsWith("{")) params[s.trim('{', '}')] = p else if (s != p) return null
        return params
    }
}

internal class Routes {
    private val all = mutableListOf<Route>()
    fun find(method: String, parts: List<String>) =
        all.mapNotNull { r -> r.match(method, parts)?.let { r to it } }.maxByOrNull { it.first.literals }
    fun get(p: String, public: Boolean = false, h: Call.() -> Any?) { all += Route("GET", p, public, h) }
    fun post(p: String, public: Boolean = false, h: Call.() -> Any?) { all += Route("POST", p, public, h) }
    fun put(p: String, h: Call.() -> Any?) { all += Route("PUT", p, false, h) }
    fun patch(p: String, h: Call.() -> Any?) { all += Route("PATCH", p, false, h) }
    fun delete(p: String, h: Call.() -> Any?) { all += Route("DELETE", p, false, h) }
}

internal class Upload(val name: String, val mime: String, val bytes: ByteArray)

/** One request: its path and query parameters, its body, and the caller (401 without a valid bearer token). */
internal class Call(val stub: StubServer, private val ex: HttpExchange, val params: Map<String, String>, val query: Map<String, String>, private val raw: ByteArray) {
    val st get() = stub.st
    val host: String get() = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${stub.port}"
    fun p(name: String) = params.getValue(name)
    fun q(name: String) = query[name]?.takeIf { it.isNotEmpty() }
    fun qBool(name: String) = q(name)?.toBooleanStrictOrNull() ?: false

    val json: JsonElement by lazy {
        if (raw.isEmpty()) JsonObject(emptyMap())
        else runCatching { Json.parseToJsonElement(raw.toString(Charsets.UTF_8)) }.getOrElse { invalid("Тело запроса — не JSON") }
    }
    val body: JsonObject get() = json as? JsonObject ?: invalid("Ожидался JSON-объект")

    val user: User by lazy {
        val t = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { st.accessTokens[it.trim()] }
        if (t == null || t.expiresAt < System.currentTimeMillis()) fail(401, "UNAUTHORIZED", "Требуется вход")
        st.users[t.userId] ?: fail(401, "UNAUTHORIZED", "Требуется вход")
    }

    /** The one file part of a multipart body (the part with a file name, else the first part). */
    val upload: Upload by lazy {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() }
            ?: invalid("Ожидался файл (multipart/form-data)")
        val text = String(raw, Charsets.ISO_8859_1)
        val parts = text.split("--$boundary").drop(1).filter { it.contains("\r\n\r\n") }
        val part = parts.firstOrNull { it.substringBefore("\r\n\r\n").contains("filename=") } ?: parts.firstOrNull() ?: invalid("В запросе нет файла")
        val head = part.substringBefore("\r\n\r\n")
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)?.let { String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) } ?: "file"
        val mime = Regex("(?i)content-type:\\s*([^\\r\\n;]+)").find(head)?.groupValues?.get(1)?.trim() ?: "application/octet-stream"
        Upload(name, mime, content.toByteArray(Charsets.ISO_8859_1))
    }

    /** Keeps the uploaded file; its URL is relative to the host root. */
    fun storeUpload(maxMb: Int, check: (Upload) -> Boolean = { true }): String {
        val f = upload
        if (!check(f)) fail(415, "BAD_FILE_TYPE", "Этот тип файла не поддерживается")
        if (f.bytes.size > maxMb shl 20) fail(413, "FILE_TOO_LARGE", "Файл больше $maxMb МБ")
        val id = st.id("f") + "-" + f.name.replace(Regex("[^A-Za-z0-9._-]"), "_")
        st.files[id] = f
        return id
    }
}

// ── JSON ──

/** Kotlin values to JSON; null map values are left out (as the app's explicitNulls=false expects). */
internal fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to js(it.value) })
    is Iterable<*> -> JsonArray(v.map(::js))
    is LocalTime -> JsonPrimitive(hm(v))
    else -> JsonPrimitive(v.toString())
}

internal fun JsonObject.str(k: String): String? = (this[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
internal fun JsonObject.has(k: String) = this[k] != null && this[k] !is JsonNull
internal fun JsonObject.int(k: String): Int? = str(k)?.let { it.toIntOrNull() ?: invalid("Поле $k должно быть числом") }
internal fun JsonObject.long(k: String): Long? = str(k)?.let { it.toLongOrNull() ?: invalid("Поле $k должно быть числом") }
internal fun JsonObject.bool(k: String): Boolean? = str(k)?.toBooleanStrictOrNull()
internal fun JsonObject.strs(k: String): List<String>? = (this[k] as? JsonArray)?.map { (it as? JsonPrimitive)?.content ?: invalid("Поле $k: ожидались строки") }
internal fun JsonObject.text(k: String): String? = str(k)?.trim()?.ifEmpty { null }
internal fun JsonObject.need(k: String, message: String): String = text(k) ?: invalid(message)

// ── formats: dates yyyy-MM-dd, times HH:mm, date-times ISO in local time ──

private val HM = DateTimeFormatter.ofPattern("HH:mm")
private val LOCAL_DT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
internal fun hm(t: LocalTime): String = t.format(HM)
internal fun nowLocal(): String = LocalDateTime.now().format(LOCAL_DT)
internal fun date(s: String?): LocalDate? = s?.takeIf { it.isNotBlank() }?.let {
    runCatching { LocalDate.parse(it.take(10)) }.getOrElse { invalid("Неверная дата «$s», нужна ГГГГ-ММ-ДД") }
}
internal fun time(s: String?): LocalTime? = s?.takeIf { it.isNotBlank() }?.let {
    runCatching { LocalTime.parse(it.padStart(5, '0'), HM) }.getOrElse { invalid("Неверное время «$s», нужно ЧЧ:ММ") }
}

private val random = SecureRandom()
internal fun token(): String = ByteArray(24).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
internal fun digits(n: Int) = (1..n).map { random.nextInt(10) }.joinToString("")
internal fun codeChars(n: Int) = (1..n).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")

/** Russian plural: 1 год, 2 года, 5 лет. */
internal fun plural(n: Int, one: String, few: String, many: String) = when {
    n % 100 in 11..14 -> many
    n % 10 == 1 -> one
    n % 10 in 2..4 -> few
    else -> many
}
