/*
 * Collects the update list and sets updateAvailable when any update's application id equals the
 * loaded app's package name.
 */
package app.store.details.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

class UpdateAvailabilityCoroutine(private val viewModel: AppDetailsViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        this.viewModel.settings.updates.collect { updates ->
            val appInfo = this.viewModel.appInfo
            this.viewModel.updateAvailable = updates.any {
                it.appUpdate.applicationId == appInfo?.packageName
            }
        }
    }
}
