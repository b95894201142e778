/*
 * Gives a view-model activity an analytics event logger, taken from the injected tracker once the
 * base setup in super.onCreate has finished. Because tracker is lateinit, reading it before then
 * throws.
 */
package app.ui.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import app.analytics.AnalyticsTracker
import app.analytics.EventLogger
import app.ui.base.property.ViewModelActivity
import io.moreapps.app.utils.injector

abstract class TrackedActivity<T : ViewDataBinding, VM : SentryViewModel<*>>(
    layoutId: Int
) : ViewModelActivity<T, VM>(layoutId) {

    lateinit var tracker : EventLogger
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.tracker =
            injector().instance(AnalyticsTracker::class.java).eventReporter
    }
}
