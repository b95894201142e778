/*
 * Runs each home-screen widget service as its provider starts it and reads the RemoteViews applied
 * to a placed widget: update badge counts, banner and featured-app slots, and the deep link and
 * source each tap sends. ProviderWidgetManager is installed through @Config so that pushes to a
 * provider's ComponentName reach the ids Robolectric tracks. The @Before method starts a local
 * catalogue server, stores a country code and installs one app with a pending update. run() then
 * waits for the service to stop itself before the view is read.
 */
package io.moreapps.app.widgets

import android.app.Service
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import app.analytics.UpdateConstants.DATE_FORMAT
import app.analytics.UpdateConstants.LAST_UPDATE_DATE_KEY
import app.model.AppUpdate
import catalogue.CatalogueServer
import io.moreapps.app.db.MoreAppsDatabase
import io.moreapps.app.utils.injector
import kotlinx.coroutines.runBlocking
import org.threeten.bp.LocalDate
import io.moreapps.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/** Robolectric applies updateAppWidget(ids, views) only; the services push to a ComponentName. */
@Implements(AppWidgetManager::class)
class ProviderWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProviderWidgetManager::class])
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: CatalogueServer

    @Before
    fun start() {
        server = CatalogueServer.start(0)
        System.setProperty("moreapps.api.url", server.url)
        app.getSharedPreferences("catalog.pref", Context.MODE_PRIVATE).edit().putString("countryCode", "de").commit()
        // Notes 20 is installed, the server has 21: one update.
        install("org.example.notes", 20L)
    }

    /**
     * Each call adds another launcher entry, so several installs coexist; the ApplicationInfo
     * carries the installed version.
     */
    private fun install(name: String, version: Long) {
        val info = ApplicationInfo().apply { packageName = name; setVersionCode(version) }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = name; this.name = "Main"; applicationInfo = info } })
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns the new widget id, which run() needs to find the view.
     */
    private fun place(provider: Class<out AppWidgetProvider>, layout: Int) = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout)

    /** Runs service as the providers start it and returns the view of the widget id. */
    private fun run(service: Class<out Service>, id: Int): View {
        // startCommand(0, 1) passes no flags and start id 1.
        val controller = Robolectric.buildService(service, Intent(app, service).setAction("io.moreapps.app.WIDGET_FOREGROUND")).create().startCommand(0, 1)
        // The services finish asynchronously, so the loop idles the main looper every 10 ms until
        // stopSelf or until ten seconds pass; the assertion then fails a service that never
        // stopped.
        val deadline = System.currentTimeMillis() + 10000
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)
    }

    /** Taps the view id and returns the deep link and source of the activity it starts. */
    private fun View.tap(id: Int): Pair<String?, String?> {
        findViewById<View>(id)!!.performClick()
        // nextStartedActivity also removes the intent it returns, so each tap reads only its own
        // start.
        val intent = shadowOf(app).nextStartedActivity
        return intent.getStringExtra("deeplink") to intent.getStringExtra("deeplink_source")
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.visibility(id: Int) = findViewById<View>(id)!!.visibility

    @Test
    fun searchWidgetShowsTheUpdatesBadge() {
        val view = run(SearchWidgetService::class.java, place(SearchWidgetProvider::class.java, R.layout.layout_widget_search))
        assertEquals("1", view.text(R.id.tv_updates))
        assertEquals(View.VISIBLE, view.visibility(R.id.container_updates))
        assertEquals("moreapps://search" to "widget", view.tap(R.id.container_search))
    }

    @Test
    fun badgeHidesAtZeroAndCapsAtNinePlus() {
        val id = place(SearchWidgetProvider::class.java, R.layout.layout_widget_search)
        // With the server down and nothing stored, the count is zero and the badge container is
        // gone rather than showing 0.
        server.stop()
        assertEquals(View.GONE, run(SearchWidgetService::class.java, id).visibility(R.id.container_updates))
        // Ten stored updates of installed apps, already fetched today.
        app.getSharedPreferences("catalog.pref", Context.MODE_PRIVATE).edit().putString(LAST_UPDATE_DATE_KEY, DATE_FORMAT.format(LocalDate.now())).commit()
        // Ten stored rows at version 2 against ten installs at version 1 give ten updates, even
        // with the server still stopped.
        runBlocking { injector().instance(MoreAppsDatabase::class.java).updateDao().applyUpdates(*Array(10) { AppUpdate("org.example.app$it", 2L) }) }
        repeat(10) { install("org.example.app$it", 1L) }
        // Ten is above nine, so the badge shows 9+ instead of the number.
        assertEquals("9+", run(SearchWidgetService::class.java, id).text(R.id.tv_updates))
    }

    @Test
    fun bannersWidgetShowsTwoBanners() {
        val view = run(SearchBannersWidgetService::class.java, place(SearchBannersWidgetProvider::class.java, R.layout.layout_widget_search_banners))
        assertEquals(View.VISIBLE, view.visibility(R.id.container_banners))
        assertEquals(View.VISIBLE, view.visibility(R.id.iv_second_banner))
        assertEquals("moreapps://category/2" to "widget_banner", view.tap(R.id.iv_second_banner))
    }

    @Test
    fun featuredWidgetShowsTheFeaturedApps() {
        val id = place(SearchFeaturedWidgetProvider::class.java, R.layout.layout_widget_search_featured)
        // Nothing to show hides the apps; the next refresh with apps shows them again.
        val port = server.port
        server.stop()
        assertEquals(View.GONE, run(SearchFeaturedWidgetService::class.java, id).visibility(R.id.container_apps))
        server = CatalogueServer.start(port)
        val view = run(SearchFeaturedWidgetService::class.java, id)
        // Four featured apps: four slots, the web link with its marker, the fifth slot hidden.
        assertEquals(View.VISIBLE, view.visibility(R.id.container_apps))
        // Slot 1 is the installed notes app, shown by name without the external marker.
        assertEquals("Notes", view.text(R.id.tv_app_1))
        assertEquals(View.GONE, view.visibility(R.id.iv_external_1))
        assertEquals(View.VISIBLE, view.visibility(R.id.iv_external_4))
        assertEquals(View.GONE, view.visibility(R.id.container_app_5))
        // An app slot's tap opens that app's details link with source widget_featured.
        assertEquals("moreapps://app/org.example.notes" to "widget_featured", view.tap(R.id.container_app_1))
    }

    @Test
    fun updatesWidgetShowsTheCount() {
        val view = run(UpdatesWidgetService::class.java, place(UpdatesWidgetProvider::class.java, R.layout.layout_widget_updates))
        assertEquals("1", view.text(R.id.tv_updates))
        // Same link as the notification's tap, but with source widget instead of notification.
        assertEquals("moreapps://updates" to "widget", view.tap(R.id.container_updates))
    }
}
