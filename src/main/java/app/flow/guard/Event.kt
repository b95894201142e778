/*
 * Sealed base for events, printed as simple class name plus eventId.
 */
package app.flow.guard

sealed class Event {

    override fun toString(): String {
        return "${javaClass.simpleName}{" + "eventId='" + (this as ErrorEvent).eventId + "'}"
    }
}
