package app.model

/**
 * Both fields are always present.
 */
data class AppUpdate(val applicationId: String, val versionCode: Long)
