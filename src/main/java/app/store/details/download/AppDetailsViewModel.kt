/*
 * Holds details screen state as bindable properties: the app info, null until LoadAppInfoCoroutine
 * sets it, and an update flag kept by UpdateAvailabilityCoroutine.
 */
package app.store.details.download

import android.content.Context
import app.analytics.ContentRepository
import app.analytics.UpdateRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty

class AppDetailsViewModel(
    val context: Context,
    val repository: ContentRepository,
    val settings: UpdateRepository
) : SentryViewModel<Unit>() {
    var appInfo: AppInfoViewModel? by BindableProperty<AppInfoViewModel?>(null)
    var updateAvailable: Boolean by BindableProperty(false)
}
