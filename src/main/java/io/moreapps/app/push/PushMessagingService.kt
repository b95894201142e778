/*
 * Turns each incoming push data message into a notification that opens MainActivity. The title,
 * text and an optional deeplink are read from the message's data map, and a channel is set up on
 * Android O and later. The deeplink then travels to the activity as an intent extra, tagged with
 * the source notification.
 */
package io.moreapps.app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import io.moreapps.app.R
import io.moreapps.app.ui.MainActivity
import kotlin.random.Random

class PushMessagingService : HmsMessageService() {

    /**
     * Resolved on first use; the !! throws if no NotificationManager is returned.
     */
    private val notificationManager by lazy {
        ContextCompat.getSystemService(this, NotificationManager::class.java)!!
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        if (message == null) {
            return
        }
        // Missing keys become empty strings, so the notification still posts with blank text.
        val title = message.dataOfMap["title"] ?: ""
        val body = message.dataOfMap["message"] ?: ""
        val deeplink = message.dataOfMap["deeplink"]

        // Creating a channel whose ID already exists does not add a second one, so repeating this
        // for every message keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    getString(R.string.default_notification_channel),
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(this, MainActivity::class.java)
        // Copies the pairs into the intent extras
        intent.putExtras(bundleOf(
            "deeplink" to deeplink,
            "deeplink_source" to "notification"
        ))
        // Required because the activity is started from a service rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Its own request code gives each message its own PendingIntent and deeplink.
        val id = Random.nextInt()
        val pending = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(this,
                getString(R.string.default_notification_channel)
            )
            .setSmallIcon(R.drawable.ic_notif)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setDefaults(Notification.DEFAULT_ALL)
            .build()

        // The random request code also serves as the notification ID, so each message shows as a
        // separate notification.
        notificationManager.notify(id, notification)
    }
}
