/*
 * Unchecked exception that wraps a message together with its cause.
 */
package io.moreapps.app.api.client

class ParseException(message: String, ex: Throwable) : RuntimeException(message, ex)
