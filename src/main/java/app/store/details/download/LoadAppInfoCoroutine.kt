/*
 * Fetches one app, resolves its category and alternative apps from the full lists, publishes the
 * result to the view model, then starts update watching.
 */
package app.store.details.download

import app.ui.store.SimpleAppInfoViewModel
import app.util.load
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadAppInfoCoroutine(private val viewModel: AppDetailsViewModel, private val applicationId: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val repository = this.viewModel.repository
        val appInfo = repository.getAppInfo(this.applicationId)
        val categories = repository.categories.load()
        // If no category id matches, category stays null.
        val category = categories.firstOrNull { it.id == appInfo.categoryId }
        val allApps = repository.apps.load()
        val alternatives = allApps
                .filter { appInfo.alternatives.contains(it.applicationId) }
                .map(::SimpleAppInfoViewModel)
        this.viewModel.appInfo = AppInfoViewModel(this.viewModel.context, appInfo, category, alternatives)

        // Update watching starts only after appInfo is set, because its check compares against
        // appInfo's package name.
        this.viewModel.launch { UpdateAvailabilityCoroutine(viewModel)(this) }
    }
}
