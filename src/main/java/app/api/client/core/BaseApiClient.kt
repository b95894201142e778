/*
 * Builds an OkHttp request from a method, relative or absolute URL, query map, headers and
 * optional body provider, then suspends until the enqueued call answers. parseResponse turns a
 * body into JSON with the same converter. Cancelling the caller cancels the call.
 */
package app.api.client.core

import json.element.JsonElement
import json.element.JsonParser
import json.element.LazyJsonElement
import json.serial.DefaultJsonParser
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpMethod as OkHttpMethod

open class BaseApiClient(
    val baseUrl: String = "",
    val httpClient: OkHttpClient = OkHttpClient(),
    val converter: JsonParser = DefaultJsonParser()
) {

    suspend fun request(
        method: HttpMethod,
        url: String,
        queryParams: Map<String, Any?>?,
        headers: Map<String, String>?,
        body: RequestBodyProvider?
    ): Response {
        // Paths not starting with "http" are joined to baseUrl with exactly one slash, so a base
        // ending in "/" plus "/users" gives base + "users".
        var finalUrl = if (url.startsWith("http"))  {
            url
        } else {
            "${baseUrl.trimEnd('/')}/${url.trimStart('/')}"
        }

        // Null values are dropped; others are added via toString.
        if (queryParams != null) {
            val builder = finalUrl.toHttpUrl().newBuilder()
            queryParams.forEach { (key, value) ->
                if (value != null) {
                    builder.addQueryParameter(key, value.toString())
                }
            }
            finalUrl = builder.build().toString()
        }

        // Methods needing a body (POST, PUT) use the provider's content when one is given. Others
        // that allow a body, like DELETE or a provider-less POST, send an empty body, and GET
        // sends none.
        val requestBody = when {
            OkHttpMethod.requiresRequestBody(method.name) && body != null -> {
                body.createBody(converter)
            }
            OkHttpMethod.permitsRequestBody(method.name) -> {
                "".toRequestBody()
            }
            else -> null
        }

        val request = Request.Builder()
            .method(method.name, requestBody)
            .url(finalUrl)
            .apply {
                headers?.forEach { (key, value) ->
                    header(key, value)
                }
            }
            .build()

        val call = httpClient.newCall(request)
        return suspendCancellableCoroutine { continuation ->
            call.enqueue(ContinuationCallback(continuation))
            continuation.invokeOnCancellation(CancelHandler(continuation, call))
        }
    }

    open fun parseResponse(response: Response): JsonElement {
        val body = response.body
        // An unknown length (-1) is still parsed; only an explicit zero yields LazyJsonElement.
        return  if (body != null && body.contentLength() != 0L) {
            converter.parse(body.string())
        } else {
            LazyJsonElement()
        }
    }
}
