/*
 * Adds an analytics event logger and status bar styling to a bound fragment. The logger is
 * resolved in onCreate, which runs before onViewCreated, so it is ready once the view exists. The
 * status bar is set to light and recoloured each time a view is created.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import app.analytics.AnalyticsTracker
import app.analytics.EventLogger
import app.ui.base.property.BindingFragment
import app.util.setLightStatusBar
import app.util.setStatusBarColor
import io.moreapps.app.utils.injector
import io.moreapps.app.R

abstract class TrackedFragment<T : ViewDataBinding, VM : SentryViewModel<*>>(
    layoutId: Int
) : BindingFragment<T, VM>(layoutId) {

    lateinit var tracker : EventLogger
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLightStatusBar(true)
        setStatusBarColor(R.color.colorPrimaryDark)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.tracker =
            injector().instance(AnalyticsTracker::class.java).eventReporter
    }

    /**
     * Does nothing by default; subclasses override it to react when onResume runs.
     */
    override fun onReady() {

    }

    /**
     * Alias for tracker, so it throws if read before onCreate has assigned it.
     */
    val analytics get() = tracker
}
