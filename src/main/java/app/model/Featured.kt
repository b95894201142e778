package app.model

/**
 * Like Banner.action, this action is always present.
 */
data class Featured(
  val id: Long,
  val title: String?,
  val imageUrl: String?,
  val action: String
)
