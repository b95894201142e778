/*
 * Unchecked exception that carries only a message and no cause.
 */
package io.moreapps.app.api.client

class ApiException(message: String) : RuntimeException(message)
