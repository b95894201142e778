/*
 * Loads the saved country code and the country list, wraps each country for display, and selects
 * the one matching the saved code before notifying observers through the main handler.
 */
package app.country.location

import app.util.load

class LoadCountriesCoroutine(
  private val viewModel: CountryPickerViewModel
) {
  suspend operator fun invoke() {
    val countryCode = viewModel.repository.countryCode.load()
    val countries = viewModel.repository.countries.load()
    viewModel.countries = countries.map { CountryViewModel(viewModel.context, it) }
    // find yields null when no country matches the saved code, leaving nothing selected.
    viewModel.selectedCountry = viewModel.countries.find { it.code == countryCode }
    viewModel.displayedCountries = viewModel.countries
    viewModel.mainHandler.post { viewModel.notifyObservers(CountryEvent.COUNTRIES_LOADED) }
  }
}
