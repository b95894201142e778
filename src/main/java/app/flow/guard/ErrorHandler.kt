package app.flow.guard

interface ErrorHandler {

    /**
     * Returning normally means handled; throwing passes the error on to the caller.
     */
    suspend fun handle(error: Throwable)
}
