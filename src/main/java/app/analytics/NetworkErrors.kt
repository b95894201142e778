/*
 * Classifies unknown-host, socket-timeout and connection failures as network errors; retryPolicy
 * uses that test, and defaultPolicy is built without one.
 */
package app.analytics

import app.flow.guard.RetryingErrorHandler
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetworkErrors {

    fun isNetworkError(e: Throwable?): Boolean =
        e is UnknownHostException || e is SocketTimeoutException || e is ConnectException

    val retryPolicy = RetryingErrorHandler(::isNetworkError)
    val defaultPolicy = RetryingErrorHandler()
}
