/*
 * The init block starts collecting updateSource.updates as soon as the view model is built, so
 * updatesAvailable reads 0 only until the first list arrives; checked is a plain field that
 * nothing here sets.
 */
package app.ui

import app.analytics.ContentRepository
import app.analytics.UpdateRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class HomeViewModel(
        val repository: ContentRepository,
        private val updateSource: UpdateRepository,
) : SentryViewModel<Unit>() {
    var checked: Boolean = false
    /**
     * Replaced with the list size on every emission from updates.
     */
    var updatesAvailable: Int by BindableProperty(0)

    init {
        launch {
            updateSource.updates.collect {
                updatesAvailable = it.size
            }
        }
    }
}
