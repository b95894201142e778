/*
 * Banner with id, optional image URL, and required click action.
 */
package app.model

data class Banner(
  val id: Long,
  val imageUrl: String?,
  val action: String
)
