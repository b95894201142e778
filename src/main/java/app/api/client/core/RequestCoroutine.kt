package app.api.client.core

import json.element.JsonElement
import io.moreapps.app.api.client.HttpCodeException
import io.moreapps.app.api.client.ParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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

/**
 * The GET request the repositories make: no body and no error-body callback. The body is read on
 * the IO dispatcher, off the main thread (Chucker records it into its database as it is read).
 */
suspend fun <T> BaseApiClient.get(
    url: String,
    queryParams: Map<String, Any?>? = null,
    headers: Map<String, String>? = null,
    parser: (JsonElement) -> T
): T = withContext(Dispatchers.IO) {
    RequestCoroutine(this@get, HttpMethod.GET, url, queryParams, headers, null, parser, null).run()
}
