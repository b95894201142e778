/*
 * Reports view-model exceptions that no error listener handles to Sentry, instead of rethrowing
 * them as the base class does.
 */
package app.ui.base

import app.ui.base.property.BaseViewModel
import io.sentry.core.Sentry

open class SentryViewModel<E> : BaseViewModel<E>() {
    override fun onUnhandledException(t: Throwable) {
        Sentry.captureException(t)
    }
}
