/*
 * Passes an error to the first interceptor whose filter accepts it.
 */
package app.flow.guard

public class ChainedExceptionHandler(public val interceptors: Set<RetryingErrorHandler>):
ErrorHandler {

    override suspend fun handle(e: Throwable) {
        // Set iteration order picks the winner; unmatched errors are rethrown.
        val handler = interceptors.firstOrNull { interceptor -> interceptor.filter(e) } ?: throw e
        handler.handle(e)
    }
}
