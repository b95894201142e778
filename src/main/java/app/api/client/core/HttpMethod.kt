/*
 * Request methods whose names are passed straight to OkHttp.
 */
package app.api.client.core

enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
