/*
 * A background job that fetches updates, posts a notification when the fetch returns anything,
 * then tells each kind of placed home-screen widget to refresh by starting its service. doWork
 * drives the run in order: log a start event, call fetchUpdates(true), notify only on a non-empty
 * result, refresh the widgets, log completion and return success. Any exception skips the
 * remaining steps and asks WorkManager to retry. Only errors that are neither network errors nor
 * cancellation are sent to Sentry.
 */
package io.moreapps.app.updates

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.getSystemService
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.moreapps.app.R
import app.analytics.AnalyticsTracker
import app.analytics.EventLogger
import app.analytics.NetworkErrors
import app.analytics.UpdateRepository
import io.moreapps.app.ui.MainActivity
import io.moreapps.app.utils.injector
import io.moreapps.app.widgets.SearchBannersWidgetProvider
import io.moreapps.app.widgets.SearchBannersWidgetService
import io.moreapps.app.widgets.SearchFeaturedWidgetProvider
import io.moreapps.app.widgets.SearchFeaturedWidgetService
import io.moreapps.app.widgets.SearchWidgetProvider
import io.moreapps.app.widgets.SearchWidgetService
import io.moreapps.app.widgets.UpdatesWidgetProvider
import io.moreapps.app.widgets.UpdatesWidgetService
import io.sentry.core.Sentry
import java.util.concurrent.CancellationException

class UpdatesWorker(private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    /**
     * Widget ids are looked up from this manager on every run, so widgets added or removed between
     * runs are picked up.
     */
    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
    /**
     * Both dependencies are resolved while the worker is constructed, outside doWork's try, so a
     * failure here is not turned into a retry.
     */
    private val analytics: EventLogger = injector().instance(AnalyticsTracker::class.java).eventReporter
    private val updatesRepository: UpdateRepository = injector().instance(UpdateRepository::class.java)

    /**
     * Created on first use, which happens only inside showUpdatesNotification.
     */
    private val notificationManager by lazy { applicationContext.getSystemService<NotificationManager>()!! }

    override suspend fun doWork(): Result {
        return try {
            analytics.logEventWithParam("updates_worker_started", "")

            // Only whether the returned collection is empty is used. The result itself is not
            // kept.
            updatesRepository.fetchUpdates(true).also {
                when {
                    it.isEmpty() -> {
                    }
                    else -> {
                        showUpdatesNotification()
                    }
                }
            }

            // Runs whether or not updates were found, but is skipped if fetchUpdates threw.
            updateWidgets()
            analytics.logEventWithParam("updates_worker_completed", "")
            Result.success()
        } catch (t: Exception) {
            // Network errors and cancellation still end in a retry; they are just not reported.
            if (!NetworkErrors.isNetworkError(t) && t !is CancellationException) {
                Sentry.captureException(t)
            }
            // Every failure lets WorkManager run the job again later under its backoff policy, so
            // this worker never returns a failure result.
            Result.retry()
        }
    }

    /**
     * Handles four widget kinds the same way. If at least one widget of a provider is placed, that
     * provider's service is started with the WIDGET_FOREGROUND action. On Android O and later this
     * uses startForegroundService, which requires the service to call startForeground soon after
     * it starts; older versions use startService.
     */
    private fun updateWidgets() {
        if (appWidgetManager.getAppWidgetIds(ComponentName(context, SearchWidgetProvider::class.java)).isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val serviceIntent = Intent(context, SearchWidgetService::class.java).apply {
                    action = "io.moreapps.app.WIDGET_FOREGROUND"
                }
                context.startForegroundService(serviceIntent)
            } else {
                val serviceIntent = Intent(context, SearchWidgetService::class.java).apply {
                    action = "io.moreapps.app.WIDGET_FOREGROUND"
                }
                context.startService(serviceIntent)
            }
        }
        if (appWidgetManager.getAppWidgetIds(ComponentName(context, UpdatesWidgetProvider::class.java)).isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(context, UpdatesWidgetService::class.java).also { intent ->
                    intent.action = "io.moreapps.app.WIDGET_FOREGROUND"
                    context.startForegroundService(intent)
                }
            } else {
                Intent(context, UpdatesWidgetService::class.java).also { intent ->
                    intent.action = "io.moreapps.app.WIDGET_FOREGROUND"
                    context.startService(intent)
                }
            }
        }
        if (appWidgetManager.getAppWidgetIds(ComponentName(context, SearchBannersWidgetProvider::class.java)).isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(context, SearchBannersWidgetService::class.java).also { intent ->
                    intent.action = "io.moreapps.app.WIDGET_FOREGROUND"
                    context.startForegroundService(intent)
                }
            } else {
                Intent(context, SearchBannersWidgetService::class.java).also { intent ->
                    intent.action = "io.moreapps.app.WIDGET_FOREGROUND"
                    context.startService(intent)
                }
            }
        }
        if (appWidgetManager.getAppWidgetIds(ComponentName(context, SearchFeaturedWidgetProvider::class.java)).isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(context, SearchFeaturedWidgetService::class.java).also { intent ->
                    intent.action = "io.moreapps.app.WIDGET_FOREGROUND"
                    context.startForegroundService(intent)
                }
            } else {
                Intent(context, SearchFeaturedWidgetService::class.java).also { intent ->
                    intent.action = "io.moreapps.app.WIDGET_FOREGROUND"
                    context.startService(intent)
                }
            }
        }
    }

    private fun showUpdatesNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later a notification can only be posted to an existing channel. Creating a
            // channel again with the same id does not reset the user's settings for it.
            NotificationChannel(applicationContext.getString(R.string.updates_notification_channel),
                    applicationContext.getString(R.string.updates_channel_name),
                    NotificationManager.IMPORTANCE_LOW).also {
                notificationManager.createNotificationChannel(it)
            }
        }

        val updatesActivityIntent: Intent = Intent(applicationContext, MainActivity::class.java).apply {
            // The deep link and its source travel to MainActivity as intent extras.
            putExtra("deeplink", "moreapps://updates")
            putExtra("deeplink_source", "notification")
            // Needed because the activity is launched from outside any existing task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // With FLAG_UPDATE_CURRENT and the fixed request code -20, a later run replaces this
        // pending intent's extras instead of keeping the old ones.
        val notificationIntent = PendingIntent.getActivity(applicationContext, -20, updatesActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(applicationContext, applicationContext.getString(R.string.updates_notification_channel))
        builder.run {
            setSmallIcon(R.drawable.ic_notif)
            setContentTitle(applicationContext.getString(R.string.updates_notification_title))

            // First line of notification and default behavior
            setContentText(applicationContext.getString(R.string.updates_notification_message))
            setContentIntent(notificationIntent)
            // Tapping the notification opens the activity and also dismisses the notification.
            setAutoCancel(true)

            // Advanced notification, second line expanded
            setStyle(NotificationCompat.BigTextStyle().bigText(applicationContext.getString(R.string.updates_notification_message)))
        }

        // Because the id 105 is fixed, each run replaces the previous updates notification instead
        // of adding another.
        notificationManager.notify(105, builder.build())
    }
}
