/*
 * Pairs a required url with an optional type; empty companion object.
 */
package app.model

data class AppSource(
  val type: String?,
  val url: String
) {
  companion object
}
