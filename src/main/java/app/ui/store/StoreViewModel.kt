/*
 * Turns the repository's app stream into the store list inside a coroutine started in init. On
 * each emission it resets the order to popularity, loads banners, sorts apps by popularity with
 * the highest first, then rebuilds the items as banners, header and apps.
 */
package app.ui.store

import app.analytics.ContentRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import app.util.load
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class StoreViewModel(val repository: ContentRepository) :
    SentryViewModel<Unit>() {
    var apps by BindableProperty(emptyList<SimpleAppInfoViewModel>())
    var items by BindableProperty(emptyList<Any>())
    var activeOrder by BindableProperty(AppsOrder.POPULARITY)
    var bannersViewModel by BindableProperty<BannersViewModel?>(null)

    init {
        // The page counts as loading until the first app list has been handled
        val handle = counters.addMessage()
        launch {
            repository.apps.collect { currentApps ->
                activeOrder = AppsOrder.POPULARITY
                val banners = repository.banners.load()


                // An empty banner load keeps the earlier bannersViewModel, so older banners stay
                // in the list.
                if (banners.isNotEmpty()) {
                    bannersViewModel = BannersViewModel(banners)
                }
                val appViewModels =
                    currentApps.map { SimpleAppInfoViewModel(it) }
                        .sortedByDescending { it.popularity }
                apps = appViewModels
                // With no banners and no apps, items keeps its old value, which is still empty on
                // the first load.
                if (banners.isNotEmpty() || apps.isNotEmpty())
                    rebuildItems()
                // Runs on every emission with the same handle, and is skipped if the banner load
                // throws.
                counters.finish(handle)
            }
        }
    }

    /**
     * The header is always added, even when there are zero apps.
     */
    fun rebuildItems() {
        val items = mutableListOf<Any>()
        bannersViewModel?.let { items.add(it) }
        items.add(AppsHeader)
        items.addAll(apps)
        this@StoreViewModel.items = items
    }
}
