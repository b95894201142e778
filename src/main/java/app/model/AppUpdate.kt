package app.model

/**
 * applicationId may be null, but versionCode is always present.
 */
data class AppUpdate(val applicationId: String?, val versionCode: Long)
