package app.flow.guard

import kotlinx.coroutines.CancellationException

interface ErrorHandler {

    /**
     * Returning normally means handled; throwing passes the error on to the caller.
     */
    suspend fun handle(error: Throwable)
}

/**
 * Runs block until it returns, handing each failure to this handler: when handle returns, block
 * runs again; when it throws, that error ends the call.
 */
suspend fun <T> ErrorHandler.retrying(block: suspend () -> T): T {
    while (true) {
        try {
            return block()
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            handle(e)
        }
    }
}
