package app.country.location

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.model.Country
import java.util.Locale

data class CountryViewModel(
  val context: Context,
  val country: Country
) {
  val code = country.code
  val name = country.name
  /**
   * The drawable is found by the lowercased code; a missing resource yields null instead of
   * throwing.
   */
  val flag: Drawable? = runCatching {
    ContextCompat.getDrawable(
      context,
      context.resources.getIdentifier(code.lowercase(Locale.getDefault()), "drawable", context.packageName)
    )
  }.getOrNull()
}
