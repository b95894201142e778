/*
 * Logs the allow tap on the location info popup, then asks the fragment for coarse location
 * permission under request code 103; the result returns to the fragment with that code.
 */
package app.country.location

import android.Manifest
import app.util.logClick
import io.moreapps.app.ui.country.CountryPickerFragment

class RequestLocationPermission(
  private val fragment: CountryPickerFragment
) : () -> Unit {
  override fun invoke() {
    fragment.tracker.logClick("location_info_popup_allow")
    fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 103)
  }
}
