package app.analytics

/**
 * Sink for analytics events, each keyed by an event ID string.
 */
interface EventLogger {
    fun logEvent(eventId: String)
    fun logEventWithParam(eventId: String, data: String)
    fun logError(eventId: String, errorMessage: String)
    fun logWarning(eventId: String, warningMessage: String)
}
