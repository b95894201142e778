package app.flow.guard

/**
 * Both fields are nullable, so consumers must handle a missing id or cause.
 */
public data class ErrorEvent(public val eventId: String?, public val throwable: Throwable?): Event() {

}
