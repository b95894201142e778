package io.moreapps.app.api.client

/**
 * An exception indicating the HTTP response has an unexpected status code.
 */
class HttpCodeException(val code: Int, message: String) : RuntimeException(message)
