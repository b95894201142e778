/*
 * Subset of AppInfo fields; only popularity and applicationId-free fields vary.
 */
package app.model

data class SimpleAppInfo(
  val applicationId: String?,
  val name: String?,
  val logo: String?,
  val categoryId: Long?,
  val popularity: Long,
  val versionName: String?,
  val versionCode: Long?
)
