/*
 * App entry with id, version code, optional Drawable logo and name.
 */
package app.model

import android.graphics.drawable.Drawable

data class LocalAppInfo(
  val applicationId: String,
  val logo: Drawable?,
  val name: String?,
  val versionCode: Long
)
