/*
 * Runs UpdatesWorker directly against a local catalogue server and checks its three outcomes. An
 * update found gives success, a notification and a widget refresh; no update gives success and no
 * notification; an unreachable server gives retry. The @Before method starts the server, sets the
 * moreapps.api.url system property to its address and registers one launcher app whose installed
 * version is below the server's. work() builds WorkerParameters by hand and blocks until doWork
 * returns, so each test asserts on a finished run.
 */
package io.moreapps.app.updates

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import catalogue.CatalogueServer
import io.moreapps.app.R
import io.moreapps.app.widgets.UpdatesWidgetProvider
import io.moreapps.app.widgets.UpdatesWidgetService
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import android.appwidget.AppWidgetManager

@RunWith(RobolectricTestRunner::class)
class UpdatesWorkerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)
    private lateinit var server: CatalogueServer

    @Before
    fun start() {
        // Port 0 asks for any free port.
        server = CatalogueServer.start(0)
        System.setProperty("moreapps.api.url", server.url)
        // Notes 20 is installed, the server has 21: one update.
        val notes = ApplicationInfo().apply { packageName = "org.example.notes"; setVersionCode(20L) }
        // Registered as resolving the launcher intent, with version 20 in its ApplicationInfo;
        // removing this entry is what leaves no update in the second test.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = notes.packageName; name = "Main"; applicationInfo = notes } })
    }

    @After
    fun stop() = server.stop()

    private fun work(): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // Run attempt 0, one fresh thread serving as both background and task executor, and
        // progress and foreground updaters whose futures are never completed.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        return runBlocking { UpdatesWorker(app, params).doWork() }
    }

    @Test
    fun updatesGiveANotificationAndRefreshPlacedWidgets() {
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(UpdatesWidgetProvider::class.java, R.layout.layout_widget_updates)
        // Services started before the run are cleared, so nextStartedService below can only come
        // from the worker.
        shadowOf(app).clearStartedServices()

        assertEquals(ListenableWorker.Result.success(), work())
        // Its own events are reported as events, not as searches.
        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").any { it.msg.startsWith("EVENT ") && "name=updates_worker_completed" in it.msg })

        // 105 is the notification id; the other tests check that it stays empty.
        val notification = shadowOf(notifications).getNotification(105)
        assertEquals(app.getString(R.string.updates_notification_title), shadowOf(notification).contentTitle)
        assertEquals(app.getString(R.string.updates_notification_channel), notification.channelId)
        val tap = shadowOf(notification.contentIntent)
        assertEquals("moreapps://updates", tap.savedIntent.getStringExtra("deeplink"))
        assertEquals("notification", tap.savedIntent.getStringExtra("deeplink_source"))
        // Apart from the widgets' updates tap (-19), whose source is "widget".
        assertEquals(-20, tap.requestCode)

        // The refresh is a started UpdatesWidgetService with the foreground action that
        // WidgetsTest also uses to run the widget services.
        val started = shadowOf(app).nextStartedService
        assertEquals(UpdatesWidgetService::class.java.name, started.component?.className)
        assertEquals("io.moreapps.app.WIDGET_FOREGROUND", started.action)
    }

    @Test
    fun noUpdatesGiveNoNotification() {
        shadowOf(app.packageManager).removeResolveInfosForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "org.example.notes")
        assertEquals(ListenableWorker.Result.success(), work())
        assertNull(shadowOf(notifications).getNotification(105))
    }

    @Test
    fun unreachableServerAsksForRetry() {
        // With the server stopped the request fails; the worker answers retry rather than failure
        // and posts nothing.
        server.stop()
        assertEquals(ListenableWorker.Result.retry(), work())
        assertNull(shadowOf(notifications).getNotification(105))
    }
}
