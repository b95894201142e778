/*
 * Robolectric tests of how the app starts: the injector graph, the first-run country picker, the
 * disclaimer dialog that schedules update work, deep links on launch and through onNewIntent, and
 * the retry button of the network error overlay. Each test writes countryCode and disclaimer into
 * the preferences the app reads, and those values pick the start path. start() then builds
 * MainActivity and idles the main looper, so navigation has settled before destination() reads the
 * nav controller. The @Before method runs ahead of every activity build, so WorkManager is ready
 * when the disclaimer schedules work.
 */
package io.moreapps.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.analytics.AnalyticsTracker
import app.analytics.ContentRepository
import app.analytics.NetworkErrors
import app.ui.DisclaimerDialog
import app.ui.StartupViewModel
import app.ui.base.DefaultViewModel
import app.ui.base.property.PrefStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.moreapps.app.R
import io.moreapps.app.utils.injector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.UnknownHostException
import javax.inject.Inject

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("catalog.pref", Context.MODE_PRIVATE)

    /** Robolectric starts no manifest provider, so WorkManager gets a fresh in-memory instance here. */
    @Before
    fun workManager() {
        // Both executors run each task inline on the calling thread, so work is stored before
        // enqueue returns.
        val configuration = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // setDelegate makes WorkManager.getInstance return this instance, both inside the app and
        // in the disclaimer test's assertion.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    /**
     * Puts the link in the deeplink extra with source test and runs create, start and resume
     * through setup(). It then idles so posted navigation has run; a null link reads back as null,
     * the same as a plain launch.
     */
    private fun start(deeplink: String? = null): MainActivity {
        val intent = Intent(app, MainActivity::class.java).putExtra("deeplink", deeplink).putExtra("deeplink_source", "test")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.destination() = navController.currentDestination?.id

    @Test
    fun appStartBuildsTheInjectorGraph() {
        val injector = injector()
        assertNotNull(injector.instance(StartupViewModel::class.java))
        assertSame(injector.instance(ContentRepository::class.java), injector.instance(ContentRepository::class.java))
        assertNotNull(injector.instance(AnalyticsTracker::class.java).eventReporter)
    }

    class Target { @Inject lateinit var repository: ContentRepository }

    @Test
    fun injectorPrefersProvidersKeepsSingletonsAndFillsFields() {
        val injector = injector()
        // The module's @Provides method wins over the class's own constructor.
        assertSame(DefaultViewModel.instance, injector.instance(DefaultViewModel::class.java))
        // A @Singleton method's result is kept; a class without @Singleton is new on each call.
        assertSame(injector.instance(PrefStore::class.java), injector.instance(PrefStore::class.java))
        assertNotSame(injector.instance(StartupViewModel::class.java), injector.instance(StartupViewModel::class.java))
        // Field injection hands out the same ContentRepository singleton that instance() returns.
        assertSame(injector.instance(ContentRepository::class.java), Target().also { injector.injectFields(it) }.repository)
    }

    @Test
    fun firstStartOpensTheCountryPicker() {
        // With no countryCode stored, start lands on the picker before anything else.
        assertEquals(R.id.countryPicker, start().destination())
    }

    @Test
    fun agreeingToTheDisclaimerStoresItAndSchedulesUpdates() {
        // A stored country skips the picker; with no disclaimer flag the dialog appears on start.
        prefs.edit().putString("countryCode", "de").commit()
        start()
        val dialog = ShadowDialog.getLatestDialog() as DisclaimerDialog
        dialog.findViewById<CheckBox>(R.id.cb_disclaimer)!!.isChecked = true
        dialog.findViewById<View>(R.id.btn_positive)!!.performClick()

        assertTrue(prefs.getBoolean("disclaimer", false))
        // get() answers at once because the inline executors have already stored the request; one
        // entry means exactly one request under that unique name.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("updates_work").get().size)
    }

    @Test
    fun deepLinksReachTheirDestinations() {
        // With both flags set, start goes straight to home, so only the link chooses the
        // destination; each start builds a new activity.
        prefs.edit().putString("countryCode", "de").putBoolean("disclaimer", true).commit()
        assertEquals(R.id.appSearch, start("moreapps://search").destination())
        assertEquals(R.id.categoryDetails, start("moreapps://category/7").destination())
        assertEquals(R.id.appDetails, start("moreapps://app/org.example").destination())

        // The updates link opens no screen of its own: it stays on home and selects the updates
        // tab.
        val home = start("moreapps://updates")
        assertEquals(R.id.homeFragment, home.destination())
        assertEquals(R.id.action_updates, home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav)!!.selectedItemId)

        // A web link is handed to an outside activity, which Robolectric records rather than
        // starts.
        start("https://example.org/")
        assertEquals(Uri.parse("https://example.org/"), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun runningAppTakesNewLinksAndKeepsUnknownOnes() {
        prefs.edit().putString("countryCode", "de").putBoolean("disclaimer", true).commit()
        // An unknown app link and a category link without a number stay on home; the unknown one stays in the intent.
        assertEquals("moreapps://nothing", start("moreapps://nothing").intent.getStringExtra("deeplink"))
        assertEquals(R.id.homeFragment, start("moreapps://category/x").destination())

        // A running app (singleTop) gets the link through onNewIntent: updates switches the home tab.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
        // newIntent hands the intent to the existing activity instead of creating one; the idle
        // after it lets the tab switch run.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("deeplink", "moreapps://updates"))
        idle()
        assertEquals(R.id.action_updates, controller.get().findViewById<BottomNavigationView>(R.id.bottom_nav)!!.selectedItemId)
    }

    @Test
    fun retryClearsTheErrorOverlayAndRetries() {
        prefs.edit().putString("countryCode", "de").putBoolean("disclaimer", true).commit()
        val activity = start()
        // The launched coroutine is a request failing with UnknownHostException; once idled,
        // handle has set errorInfo and keeps the coroutine waiting for a retry.
        val request = GlobalScope.launch(Dispatchers.Main) { NetworkErrors.retryPolicy.handle(UnknownHostException()) }
        idle()
        assertNotNull(activity.viewModel.errorInfo)

        activity.binding.retryButton.performClick()
        assertNull(activity.viewModel.errorInfo)
        // The waiting request is released (on the handler's own threads) and retries
        for (i in 1..100) if (!request.isCompleted) { Thread.sleep(20); idle() }
        assertTrue(request.isCompleted)
    }
}
