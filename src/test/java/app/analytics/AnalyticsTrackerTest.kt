/*
 * Checks that one event logged through AnalyticsTracker's eventReporter reaches both the
 * HiAnalytics log tag and Flurry, which is read back through ShadowFlurryAgent.
 */
package app.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFlurryAgent::class])
class AnalyticsTrackerTest {

    @Test
    fun eventReachesBothReporters() {
        // The list is static, so events recorded by earlier tests would otherwise remain.
        ShadowFlurryAgent.events.clear()
        AnalyticsTracker(RuntimeEnvironment.getApplication()).eventReporter.logEventWithParam("widget_added", "search")

        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").any { it.msg.startsWith("EVENT ") && "name=widget_added" in it.msg })
        // The shadow records the event id and the name parameter, so the expected entry is the
        // event EVENT with the name widget_added.
        assertEquals(listOf("EVENT widget_added"), ShadowFlurryAgent.events)
    }
}
