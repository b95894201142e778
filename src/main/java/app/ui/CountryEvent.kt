/*
 * Single event kind, carrying a possibly null country code to observers.
 */
package app.ui

sealed class CountryEvent {
    data class CountryChanged(val countryCode: String?) : CountryEvent()
}
