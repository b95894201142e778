/*
 * Names the one event observers get once the country list has loaded.
 */
package app.country.location

enum class CountryEvent {
  COUNTRIES_LOADED
}
