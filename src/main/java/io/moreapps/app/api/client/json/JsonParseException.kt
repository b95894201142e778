/*
 * Unchecked exception keeping both a message and the throwable behind it.
 */
package io.moreapps.app.api.client.json

class JsonParseException(message: String, ex: Throwable) : RuntimeException(message, ex)
