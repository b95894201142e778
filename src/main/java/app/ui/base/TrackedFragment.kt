package app.ui.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import app.analytics.AnalyticsTracker
import app.analytics.EventLogger
import app.ui.base.property.BindingFragment
import com.huawei.hianalytics.ab.bc.bc.ab
import io.moreapps.app.R

abstract class TrackedFragment<T : ViewDataBinding, VM : SentryViewModel<*>>(
    layoutId: Int
) : BindingFragment<T, VM>(layoutId) {

    /**
     * Throws until b has run, because the lateinit tracker is assigned only there.
     */
    fun getTracker() : EventLogger {
        return this.tracker
    }

    private lateinit var tracker : EventLogger

    override fun a(view: View?, savedInstanceState: Bundle?) {
        super.a(view, savedInstanceState)
        ab.a(this, true)
        ab.a(this, R.color.colorPrimaryDark)
    }

    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)

        // Runs after super.b, so the base setup is complete before the tracker is fetched.
        this.tracker =
            ab.e().instance(AnalyticsTracker::class.java).eventReporter
    }

    override fun z() {
        super.z()
        onReady()
        onReady()
    }

    /**
     * Does nothing by default; subclasses override it to react when z runs.
     */
    override fun onReady() {

    }
}
