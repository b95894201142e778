/*
 * Holds the list of updates, fed by collecting the update repository's flow. It also keeps a
 * per-id cache of app details that OpenAppCoroutine reads and fills.
 */
package app.updates

import android.content.Context
import app.analytics.ContentRepository
import app.analytics.UpdateInfo
import app.analytics.UpdateRepository
import app.store.details.download.AppInfoViewModel
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class UpdatesViewModel(
    val context: Context,
    val repository: ContentRepository,
    val settings: UpdateRepository
) : SentryViewModel<Unit>() {
    var updates by BindableProperty(listOf<UpdateInfo>())
        private set

    val cache = mutableMapOf<String, AppInfoViewModel>()

    init {
        launch {
            val token = counters.addMessage()
            settings.updates.collect {
                updates = it
                // The one token taken before collection starts is finished on every emission, not
                // only on the first.
                counters.finish(token)
            }
        }
    }
}
