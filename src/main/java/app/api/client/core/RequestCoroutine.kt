package app.api.client.core

import json.element.JsonElement
import io.moreapps.app.api.client.HttpCodeException
import io.moreapps.app.api.client.ParseException

class RequestCoroutine<T>(
    private val client: BaseApiClient,
    private val method: HttpMethod,
    private val url: String,
    private val queryParams: Map<String, Any?>?,
    private val headers: Map<String, String>?,
    private val body: RequestBodyProvider?,
    private val transform: (JsonElement) -> T,
    val onResult: (JsonElement.() -> Unit)?
) {

    suspend fun run(): T {
        val resp = client.request(method, url, queryParams, headers, body)
        resp.body.use {
            if (!resp.isSuccessful) {
                // The error body is handed to the callback only when it can be parsed
                runCatching {
                    client.parseResponse(resp)
                }.onSuccess { element ->
                    onResult?.invoke(element)
                }
                throw HttpCodeException(resp.code, resp.message)
            }

            val parsed = try {
                client.parseResponse(resp)
            } catch (e: Throwable) {
                throw ParseException(
                    "Unable to parse request body for $url",
                    e
                )
            }

            return transform(parsed)

        }
    }

}
