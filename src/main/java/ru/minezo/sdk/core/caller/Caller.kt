/*
 * Sends every HTTP call of the services through one Ktor client with the CIO engine. A body is sent
 * as JSON, encoded with the shared Json, and the access token of the TokenProvider, when it holds
 * one, goes in the Authorization header. The text of a 2xx response is handed to parse; any other
 * status, a network error or a parse error becomes a failed Result.
 */
package ru.minezo.sdk.core.caller

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import ru.minezo.sdk.core.TokenProvider

/** A reply whose status is not 2xx, with the status code and the response text. */
class HttpStatusException(val status: Int, val responseText: String) : Exception("HTTP $status: $responseText")

class Caller(@PublishedApi internal val json: Json, private val tokenProvider: TokenProvider) {
    private val client = HttpClient(CIO)

    suspend fun <R> get(uri: String, parse: (String) -> R): Result<R> = send(HttpMethod.Get, uri, null, parse)
    suspend fun <R> delete(uri: String, parse: (String) -> R): Result<R> = send(HttpMethod.Delete, uri, null, parse)

    suspend inline fun <reified B, R> post(uri: String, body: B, noinline parse: (String) -> R): Result<R> =
        send(HttpMethod.Post, uri, json.encodeToString(body), parse)
    suspend inline fun <reified B, R> put(uri: String, body: B, noinline parse: (String) -> R): Result<R> =
        send(HttpMethod.Put, uri, json.encodeToString(body), parse)
    suspend inline fun <reified B, R> patch(uri: String, body: B, noinline parse: (String) -> R): Result<R> =
        send(HttpMethod.Patch, uri, json.encodeToString(body), parse)

    @PublishedApi
    internal suspend fun <R> send(method: HttpMethod, uri: String, body: String?, parse: (String) -> R): Result<R> = runCatching {
        val response = client.request(uri) {
            this.method = method
            tokenProvider.getAccessToken()?.let { bearerAuth(it) }
            if (body != null) setBody(TextContent(body, ContentType.Application.Json))
        }
        val text = response.bodyAsText()
        if (!response.status.isSuccess()) throw HttpStatusException(response.status.value, text)
        parse(text)
    }
}
