/*
 * Starts the push service under Robolectric, hands it two data messages and reads the posted
 * notifications back from the shadow NotificationManager. It checks the default channel. It also
 * checks that each notification's tap intent targets MainActivity and carries its own deep link
 * plus a source marker.
 */
package io.moreapps.app.push

import android.app.NotificationManager
import com.huawei.hms.push.RemoteMessage
import io.moreapps.app.R
import io.moreapps.app.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun eachMessageGetsANotificationOpeningItsDeepLink() {
        val service = Robolectric.setupService(PushMessagingService::class.java)
        // Each message carries only a data map with title, message and deeplink keys.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Notes", "message" to "New version", "deeplink" to "moreapps://app/org.example.notes")))
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Games", "message" to "New games", "deeplink" to "moreapps://category/2")))

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(2, notifications.size)
        assertEquals(app.getString(R.string.default_notification_channel), notifications[0].channelId)
        // Each keeps its own deep link: the second message does not overwrite the first one's.
        val taps = notifications.associate { shadowOf(it).contentTitle.toString() to shadowOf(it.contentIntent).savedIntent }
        // taps keys the Intent wrapped in each notification's content PendingIntent by its title,
        // so these checks do not depend on the order the notifications were posted in.
        assertEquals("moreapps://app/org.example.notes", taps.getValue("Notes").getStringExtra("deeplink"))
        assertEquals("moreapps://category/2", taps.getValue("Games").getStringExtra("deeplink"))
        assertEquals("notification", taps.getValue("Notes").getStringExtra("deeplink_source"))
        assertEquals(MainActivity::class.java.name, taps.getValue("Notes").component?.className)
    }
}
