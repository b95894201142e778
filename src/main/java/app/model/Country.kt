package app.model

/**
 * Every field is nullable, including the code.
 */
data class Country(
  val code: String?,
  val name: String?,
  val icon: String?
)
