/*
 * Startup view model that forwards country code changes to observers and turns errors from two
 * network error flows into the bindable errorInfo. It also reads two stored flags: disclaimer
 * acceptance and the updates worker version. The three collectors are started with launch in init.
 */
package app.ui

import android.content.Context
import android.util.Log
import app.analytics.ContentRepository
import app.analytics.NetworkErrors
import app.analytics.UpdateRepository
import app.ui.base.SentryViewModel
import app.ui.base.property.BindableProperty
import app.ui.base.property.BooleanPrefKey
import app.ui.base.property.IntPrefKey
import app.ui.base.property.ObserverNotifier
import io.moreapps.app.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class StartupViewModel(
        private val context: Context,
        val repository: ContentRepository,
        private val preferences: UpdateRepository,
) : SentryViewModel<CountryEvent>() {
    var errorInfo: ErrorInfo? by BindableProperty<ErrorInfo?>(null)

    init {
        launch {
            // Every emitted code, null included, becomes a CountryChanged event.
            repository.countryCode.collect {
                postEvent(CountryEvent.CountryChanged(it))
            }
        }

        launch {
            NetworkErrors.retryPolicy.pendingFlow().collect {
                Log.i("Main", "Error", it.throwable)
                val title = context.getString(R.string.no_internet_title)
                val message = context.getString(R.string.no_internet_message)
                // Retry-policy errors show the no-internet text. Each new error replaces the
                // previous errorInfo.
                errorInfo = ErrorInfo(title, message)
            }
        }

        launch {
            // Default-policy errors get the generic text instead.
            NetworkErrors.defaultPolicy.pendingFlow().collect {
                Log.i("Main", "Error", it.throwable)
                val title = context.getString(R.string.generic_error_title)
                val message = context.getString(R.string.generic_error_message)
                errorInfo = ErrorInfo(title, message)
            }
        }
    }

    private fun postEvent(event: CountryEvent) {
        // Posting through mainHandler delivers the event on that handler's thread, not the
        // collecting coroutine's.
        mainHandler.post(ObserverNotifier(this, event))
    }

    fun isDisclaimerAccepted(): Boolean {
        // A missing key counts as not accepted.
        return repository.storage[BooleanPrefKey("disclaimer")] ?: false
    }

    fun isUpdatesWorkerOutdated(): Boolean {
        val version = IntPrefKey("updates_worker_version")
        // A missing version reads as 0 and so counts as outdated. A stored 1 gives false.
        return (repository.storage[version] ?: 0) < 1
    }
}
