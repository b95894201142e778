/*
 * Category with id plus optional name and icon.
 */
package app.model

data class Category(
  val id: Long,
  val name: String?,
  val icon: String?
)
