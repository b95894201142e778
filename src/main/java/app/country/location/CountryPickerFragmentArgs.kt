package app.country.location

import android.os.Bundle

data class CountryPickerFragmentArgs(
  val editMode: Boolean = false
) : g.p.e {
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
