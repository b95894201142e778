/*
 * Carries the country picker's editMode navigation argument; fromBundle reads it from a Bundle and
 * falls back to false when the key is absent.
 */
package app.country.location

import android.os.Bundle
import androidx.navigation.NavArgs

data class CountryPickerFragmentArgs(
  val editMode: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CountryPickerFragmentArgs {
      bundle.classLoader = CountryPickerFragmentArgs::class.java.classLoader
      return CountryPickerFragmentArgs(
        if (bundle.containsKey("editMode")) bundle.getBoolean("editMode") else false
      )
    }
  }
}
