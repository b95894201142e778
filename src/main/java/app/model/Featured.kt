package app.model

/**
 * Unlike Banner.action, this action may be null.
 */
data class Featured(
  val id: Long,
  val title: String?,
  val imageUrl: String?,
  val action: String?
)
