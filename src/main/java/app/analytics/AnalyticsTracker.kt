/*
 * Sends every analytics report to two backends at once: each EventReporter method builds the same
 * keys as a Bundle for the HiAnalytics instance and as a Map for FlurryAgent, under one event type
 * per method. The tracker creates the HiAnalytics instance with collection enabled, then turns on
 * HiAnalytics logging, and exposes one EventReporter as eventReporter. The reporter keeps the
 * screen and title from the latest logScreenView and attaches them to every later event, button
 * and search report, so a screen view must be logged first for those reports to carry screen
 * context.
 */
package app.analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.flurry.android.FlurryAgent
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsInstance
import com.huawei.hms.analytics.HiAnalyticsTools
import javax.inject.Singleton

@Singleton
class AnalyticsTracker(val context: Context) {

    /**
     * Property initializers and the init block run in declaration order, so this instance exists
     * and is enabled before enableLog runs.
     */
    val analytics: HiAnalyticsInstance = HiAnalytics.getInstance(context).apply {
        setAnalyticsEnabled(true)
    }

    /**
     * An inner instance, so its methods use this tracker's analytics field; callers see it only
     * through the EventLogger interface.
     */
    val eventReporter: EventLogger = EventReporter()

    init {
        HiAnalyticsTools.enableLog()
    }

    // Reports each event to HiAnalytics and mirrors it to the second analytics backend.
    inner class EventReporter : EventLogger {

        /**
         * Null until the first logScreenView call, so earlier events report null screen fields.
         */
        var screen: String? = null
        /**
         * Only logScreenView writes this, always together with screen.
         */
        var screenTitle: String? = null

        /**
         * Sent as type "EVENT"; null screen fields are accepted by both bundleOf and mapOf and are
         * passed on as null values.
         */
        override fun logEventWithParam(name: String, option: String) {
            analytics.onEvent("EVENT", bundleOf(
                "screen" to screen,
                "screenTitle" to screenTitle,
                "name" to name,
                "option" to option
            ))
            FlurryAgent.logEvent("EVENT", mapOf(
                "screen" to screen,
                "screenTitle" to screenTitle,
                "name" to name,
                "option" to option
            ))
        }

        /**
         * Same keys as logEventWithParam, but reported under type "BUTTON".
         */
        override fun logButtonClick(name: String, option: String) {
            analytics.onEvent("BUTTON", bundleOf(
                "screen" to screen,
                "screenTitle" to screenTitle,
                "name" to name,
                "option" to option
            ))
            FlurryAgent.logEvent("BUTTON", mapOf(
                "screen" to screen,
                "screenTitle" to screenTitle,
                "name" to name,
                "option" to option
            ))
        }

        /**
         * Saves the pair before reporting; the SCREEN event uses the key "title", not
         * "screenTitle". Example: after logScreenView("home", "Home"), logSearch("maps") sends
         * screen=home, screenTitle=Home, query=maps.
         */
        override fun logScreenView(screen: String, title: String) {
            this.screen = screen
            this.screenTitle = title
            analytics.onEvent("SCREEN", bundleOf(
                "screen" to screen,
                "title" to title
            ))
            FlurryAgent.logEvent("SCREEN", mapOf(
                "screen" to screen,
                "title" to title
            ))
        }

        /**
         * Carries the query in place of name and option.
         */
        override fun logSearch(query: String) {
            analytics.onEvent("SEARCH", bundleOf(
                "screen" to screen,
                "screenTitle" to screenTitle,
                "query" to query
            ))
            FlurryAgent.logEvent("SEARCH", mapOf(
                "screen" to screen,
                "screenTitle" to screenTitle,
                "query" to query
            ))
        }
    }
}
