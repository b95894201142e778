package app.model

/**
 * popularity, sources and alternatives are always present; every other field may be absent.
 */
data class AppInfo(
  val applicationId: String?,
  val name: String?,
  val description: String?,
  val logo: String?,
  val categoryId: Long?,
  val popularity: Long,
  val sources: List<AppSource>,
  val alternatives: List<String>,
  val versionName: String?,
  val versionCode: Long?,
  val instructions: String?
)
