/*
 * Optional title and message describing an error to show.
 */
package app.ui

data class ErrorInfo(val title: String?, val message: String?)
