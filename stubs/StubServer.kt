/*
 * Stand-in for the back-end service that the library calls, which can't be had here. An in-memory
 * HTTP server on localhost for the tests and the example, serving only the endpoints that the
 * auth, templates and user profile services call. Sign-in is a plain stand-in: verification codes
 * are "sent" by printing them and are kept, the last one per address, in `codes`.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class StubServer(port: Int = 0) {
    private class Fail(val status: Int, message: String) : Exception(message)

    private class User(val id: Int, val fields: MutableMap<String, String>, var password: String) {
        val oauth = mutableMapOf<String, String>()
    }

    /** A code sent to an address; [field] is "email" or "phoneNumber", [userId] null for a registration. */
    private class Verification(val purpose: String, val field: String, val address: String, val userId: Int?, val code: String)

    private class Call(val exchange: HttpExchange, val body: JsonObject, val last: String)

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    private val random = SecureRandom()
    private val users = mutableListOf<User>()
    private val verifications = mutableMapOf<String, Verification>()
    private val accessTokens = mutableMapOf<String, Int>()
    private val refreshTokens = mutableMapOf<String, Pair<Int, String>>()
    private val templates = mutableMapOf<String, JsonObject>()
    private val channels = setOf("EMAIL", "SMS", "PUSH")
    private val profileFields = listOf("firstName", "lastName", "middleName", "username")
    /** A template's name, channel and lang: at most one template with the same three is active. */
    private val templateKey = listOf("name", "channel", "lang")

    /** The last code sent to each address. */
    val codes = ConcurrentHashMap<String, String>()
    val url get() = "http://localhost:${server.address.port}"

    private val routes: Map<String, (Call) -> JsonElement?> = mapOf(
        "POST /auth/email/register" to { c -> register(c, "email") },
        "POST /auth/phone/register" to { c -> register(c, "phoneNumber") },
        "POST /auth/register/complete" to { c ->
            val v = verify(c, "register", null)
            val user = User(users.size + 1, mutableMapOf(v.field to v.address), c.need("password"))
            users += user
            login(user)
        },
        "POST /auth/email/login" to { c -> login(passwordUser(c, "email")) },
        "POST /auth/phone/login" to { c -> login(passwordUser(c, "phoneNumber")) },
        "POST /auth/oauth/login" to { c ->
            val provider = c.need("provider")
            val token = c.need("oauthToken")
            login(users.find { it.oauth[provider] == token } ?: throw Fail(401, "unknown OAuth token"))
        },
        "POST /auth/oauth/connect" to { c -> bearer(c).oauth[c.need("provider")] = c.need("oauthToken"); null },
        "POST /auth/oauth/disconnect" to { c -> bearer(c).oauth.remove(c.need("provider")); null },
        "POST /auth/email/change" to { c -> change(c, "email") },
        "POST /auth/phone/change" to { c -> change(c, "phoneNumber") },
        "POST /auth/email/confirm" to { c -> confirm(c, "email") },
        "POST /auth/phone/confirm" to { c -> confirm(c, "phoneNumber") },
        "POST /auth/password/change" to { c ->
            val user = bearer(c)
            if (user.password != c.need("oldPassword")) throw Fail(401, "wrong password")
            user.password = c.need("newPassword")
            null
        },
        "POST /auth/password/reset/email" to { c -> reset(c, "email") },
        "POST /auth/password/reset/phone" to { c -> reset(c, "phoneNumber") },
        "POST /auth/password/reset/confirm" to { c ->
            val v = verify(c, "reset", null)
            user(v.userId).password = c.need("newPassword")
            null
        },
        "POST /auth/refresh" to { c -> login(user(revoke(c))) },
        "POST /auth/logout" to { c -> revoke(c); null },
        "GET /user/profile/me" to { c -> profile(bearer(c)) },
        "GET /user/profile/*" to { c -> profile(users.find { it.id.toString() == c.last } ?: throw Fail(404, "no user ${c.last}")) },
        "PUT /user/profile" to { c ->
            val user = bearer(c)
            for (name in profileFields) c.text(name)?.let { user.fields[name] = it }
            profile(user)
        },
        "POST /templates/create" to { c ->
            val id = UUID.randomUUID().toString()
            val template = buildJsonObject {
                put("id", id)
                for (name in listOf("name", "channel", "lang", "title", "content")) put(name, c.need(name))
                put("isActive", false)
            }
            if (template["channel"].text() !in channels) throw Fail(400, "unknown channel")
            save(template)
        },
        "POST /templates/clone" to { c -> save(template(c.need("id")).with("id" to UUID.randomUUID().toString(), "isActive" to false)) },
        "GET /templates/*" to { c -> template(c.last) },
        "DELETE /templates/*" to { c -> template(c.last); templates.remove(c.last); null },
        "PATCH /templates/title" to { c -> update(c, "title") },
        "PATCH /templates/content" to { c -> update(c, "content") },
        "POST /templates/activate" to { c ->
            val template = template(c.need("id"))
            templates.values.filter { same(it, template) }.forEach { save(it.with("isActive" to false)) }
            save(template.with("isActive" to true))
        },
        "POST /templates/deactivate" to { c -> save(template(c.need("id")).with("isActive" to false)) },
        "POST /templates/active" to { c ->
            templates.values.find { same(it, c.body) && it["isActive"] == JsonPrimitive(true) } ?: throw Fail(404, "no active template")
        },
        "POST /templates/list" to { c ->
            val filters = templateKey.mapNotNull { name -> c.text(name)?.let { name to it } }
            buildJsonObject { put("templates", JsonArray(templates.values.filter { t -> filters.all { (k, v) -> t[k].text() == v } })) }
        },
    )

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = server.start()
    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val key = "${exchange.requestMethod} $path"
        val route = routes[key] ?: routes[key.substringBeforeLast('/') + "/*"]
        val (status, reply) = try {
            if (route == null) throw Fail(404, "no endpoint $key")
            val text = exchange.requestBody.readBytes().decodeToString()
            val body = try {
                if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
            } catch (e: Exception) {
                throw Fail(400, "body is not a JSON object")
            }
            200 to (route(Call(exchange, body, path.substringAfterLast('/')))?.toString() ?: "")
        } catch (e: Fail) {
            e.status to buildJsonObject { put("error", e.message) }.toString()
        }
        val bytes = reply.toByteArray()
        if (bytes.isNotEmpty()) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun JsonElement?.text() = (this as? JsonPrimitive)?.takeIf { it.isString }?.content
    private fun Call.text(name: String) = body[name].text()
    private fun Call.need(name: String) = text(name) ?: throw Fail(400, "missing $name")
    private fun JsonObject.with(vararg changes: Pair<String, Any>) =
        JsonObject(this + changes.map { (k, v) -> k to if (v is Boolean) JsonPrimitive(v) else JsonPrimitive(v.toString()) })

    private fun newToken() = UUID.randomUUID().toString()
    private fun user(id: Int?) = users.first { it.id == id }
    private fun owner(field: String, address: String) = users.find { it.fields[field] == address }
    private fun free(field: String, address: String) = address.also { if (owner(field, it) != null) throw Fail(409, "$it is taken") }

    private fun login(user: User): JsonObject {
        val access = newToken()
        val refresh = newToken()
        accessTokens[access] = user.id
        refreshTokens[refresh] = user.id to access
        return buildJsonObject { put("accessToken", access); put("refreshToken", refresh) }
    }

    /** Forgets the refresh token of the request and the access token issued with it; answers its user's id. */
    private fun revoke(c: Call): Int {
        val (userId, access) = refreshTokens.remove(c.need("refreshToken")) ?: throw Fail(401, "unknown refresh token")
        accessTokens.remove(access)
        return userId
    }

    private fun bearer(c: Call): User {
        val token = c.exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return user(accessTokens[token] ?: throw Fail(401, "unknown bearer token"))
    }

    private fun passwordUser(c: Call, field: String): User {
        val user = owner(field, c.need(field))
        if (user == null || user.password != c.need("password")) throw Fail(401, "bad credentials")
        return user
    }

    private fun send(purpose: String, field: String, address: String, userId: Int?): JsonObject {
        val token = newToken()
        val code = (100000 + random.nextInt(900000)).toString()
        verifications[token] = Verification(purpose, field, address, userId, code)
        codes[address] = code
        println("code $code for $address")
        return buildJsonObject { put("verificationToken", token) }
    }

    private fun register(c: Call, field: String): JsonObject {
        return send("register", field, free(field, c.need(field)), null)
    }

    private fun change(c: Call, field: String): JsonObject {
        val user = bearer(c)
        return send("change", field, free(field, c.need(field)), user.id)
    }

    private fun reset(c: Call, field: String): JsonObject {
        val address = c.need(field)
        val user = owner(field, address) ?: throw Fail(404, "no user with $address")
        return send("reset", field, address, user.id)
    }

    /** Takes the verification named by the request's token when its code matches, for [purpose] and, if given, [field]. */
    private fun verify(c: Call, purpose: String, field: String?): Verification {
        val token = c.need("verificationToken")
        val v = verifications[token]
        if (v == null || v.purpose != purpose || (field != null && v.field != field)) throw Fail(400, "unknown verification token")
        if (v.code != c.need("code")) throw Fail(400, "wrong code")
        return v.also { verifications.remove(token) }
    }

    private fun confirm(c: Call, field: String): JsonElement? {
        val v = verify(c, "change", field)
        user(v.userId).fields[field] = free(field, v.address)
        return null
    }

    private fun profile(user: User) = buildJsonObject {
        put("id", user.id)
        for (name in profileFields) user.fields[name]?.let { put(name, it) }
    }

    private fun template(id: String) = templates[id] ?: throw Fail(404, "no template $id")
    private fun save(template: JsonObject) = template.also { templates[it["id"].text()!!] = it }
    private fun same(a: JsonObject, b: JsonObject) = templateKey.all { a[it].text() == b[it].text() }
    private fun update(c: Call, field: String) = save(template(c.need("id")).with(field to c.need(field)))
}

fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8080)
    server.start()
    println("Stub server on ${server.url}")
}
