/*
 * Switches the stored country code: saves and emits the new value, resets the app and category
 * sources, then rebuilds the held banner list.
 */
package app.analytics

import app.flow.guard.RetryingEmitter
import app.model.Banner
import app.ui.base.property.StringPrefKey

class CountryCodeTask(
    private val repository: ContentRepository,
    private val countryCode: String
) {


    suspend fun run() {
        repository.storage.write(StringPrefKey("countryCode"), countryCode)
        repository.countryCode.emit(countryCode)
        repository.apps.reset()
        repository.categories.reset()
        // Re-create the held banner value from its initializer
        val banners = repository.banners as RetryingEmitter<List<Banner>>
        banners.blockRef.element = banners.block()
    }
}
