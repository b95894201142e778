/*
 * Shares one view model instance with untyped payloads that reports failures to Sentry.
 */
package app.ui.base

class DefaultViewModel : SentryViewModel<Any>() {
    companion object {
        @JvmField
        val instance = DefaultViewModel()
    }
}
