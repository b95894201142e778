/*
 * Holds the country picker's state: construction starts a load that fills countries, the selected
 * country and the displayed list, and choosing a country hands its code to the repository.
 */
package app.country.location

import android.content.Context
import app.analytics.ContentRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CountryPickerViewModel(
  val context: Context,
  val repository: ContentRepository
) : SentryViewModel<CountryEvent>() {

  var countries = emptyList<CountryViewModel>()
  var displayedCountries by BindableProperty(emptyList<CountryViewModel>())
  var selectedCountry by BindableProperty<CountryViewModel?>(null)

  init {
    launch { LoadCountriesCoroutine(this@CountryPickerViewModel)() }
  }

  fun selectCountry(country: CountryViewModel) {
    // Runs on GlobalScope, so the repository call is not tied to this view model's lifetime.
    GlobalScope.launch { repository.countryCodeTask(country.code) }
  }
}
