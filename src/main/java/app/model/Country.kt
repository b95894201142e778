package app.model

/**
 * Only the code is always present.
 */
data class Country(
  val code: String,
  val name: String?,
  val icon: String?
)
