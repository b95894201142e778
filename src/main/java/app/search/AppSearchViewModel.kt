/*
 * Loads every app from the content repository once, wraps each one and sorts them by name.
 */
package app.search

import app.analytics.ContentRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import app.ui.store.SimpleAppInfoViewModel
import app.util.load

class AppSearchViewModel(private val repository: ContentRepository) : SentryViewModel<Unit>() {
    var apps: List<SimpleAppInfoViewModel> = emptyList()
        private set

    var displayedApps by BindableProperty(listOf<SimpleAppInfoViewModel>())

    init {
        loadManaged {
            apps = repository.apps.load()
                .map(::SimpleAppInfoViewModel)
                .sortedBy(SimpleAppInfoViewModel::name)
            // Both properties start with the same sorted list, but only displayedApps is a
            // bindable property.
            displayedApps = apps
        }
    }
}
