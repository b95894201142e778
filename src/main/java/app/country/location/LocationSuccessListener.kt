/*
 * Receives a location result and passes it to the picker fragment's reverseGeocode when it is
 * non-null; a null result is ignored.
 */
package app.country.location

import android.location.Location
import io.moreapps.app.ui.country.CountryPickerFragment
import io.moreapps.app.ui.country.CountryPickerFragment.Companion.reverseGeocode
import tasks.OnSuccessListener

class LocationSuccessListener<TResult>(
  private val owner: CountryPickerFragment
) : OnSuccessListener<TResult> {
  override fun onSuccess(location: TResult) {
    (location as Location?)?.let { owner.reverseGeocode(it) }
  }
}
