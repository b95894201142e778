/*
 * Declares logging calls for searches, parameterized events, button clicks and screen views.
 */
package app.analytics

interface EventLogger {
    fun logSearch(query: String)
    fun logEventWithParam(eventId: String, data: String)
    fun logButtonClick(name: String, option: String)
    fun logScreenView(screen: String, title: String)
}
