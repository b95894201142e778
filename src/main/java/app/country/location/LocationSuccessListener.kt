package app.country.location

import android.location.Location
import io.moreapps.app.ui.country.CountryPickerFragment

class LocationSuccessListener<TResult>(
  private val owner: CountryPickerFragment
) : h.f.d.a.e<TResult> {
  override fun onSuccess(location: TResult) {
    (location as Location?)?.let { owner.reverseGeocode(it) }
  }
}
