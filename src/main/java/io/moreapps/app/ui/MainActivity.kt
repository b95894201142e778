/*
 * Hosts the app's navigation graph and turns startup events and deep links into screen changes. On
 * creation it registers a startup listener that shows the country picker or the disclaimer, wires
 * the retry button to the network retry policies, may reschedule the daily updates work, and then
 * handles the launching intent. Later intents go through the same handler. The "updates" link is
 * passed to the matcher most recently given to accept. Each resume restarts the refresh service of
 * every widget type that has at least one placed instance.
 */
package io.moreapps.app.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import app.analytics.NetworkErrors
import app.databinding2.RetryBinding
import app.model.UrlPatterns
import app.ui.CountryEvent
import app.ui.DisclaimerAcceptListener
import app.ui.DisclaimerDialog
import app.ui.HomeFragmentDirections
import app.ui.MatcherReceiver
import app.ui.StartupViewModel
import app.ui.StringPairMatcher
import app.ui.base.TrackedActivity
import app.ui.base.property.IntPrefKey
import app.util.logEvent
import app.util.open
import app.util.openInBrowser

import io.moreapps.app.R
import io.moreapps.app.updates.UpdatesWorker
import io.moreapps.app.widgets.SearchBannersWidgetProvider
import io.moreapps.app.widgets.SearchBannersWidgetService
import io.moreapps.app.widgets.SearchFeaturedWidgetProvider
import io.moreapps.app.widgets.SearchFeaturedWidgetService
import io.moreapps.app.widgets.SearchWidgetProvider
import io.moreapps.app.widgets.SearchWidgetService
import io.moreapps.app.widgets.UpdatesWidgetProvider
import io.moreapps.app.widgets.UpdatesWidgetService

import java.util.concurrent.TimeUnit

class MainActivity : TrackedActivity<RetryBinding, StartupViewModel>(R.layout.activity_main), MatcherReceiver {
  lateinit var navController: NavController
  private lateinit var appWidgetManager: AppWidgetManager
  /**
   * Stays null until accept is called. While it is null, the updates deep link is never cleared
   * from the intent.
   */
  private var deepLinkHandler: StringPairMatcher? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set before super.onCreate so that the theme is in place before any view is inflated.
    setTheme(R.style.AppTheme)

    super.onCreate(savedInstanceState)
    appWidgetManager = AppWidgetManager.getInstance(this)

    navController = findNavController(R.id.nav_host_fragment)
    // The listener is keyed by this activity and captures savedInstanceState. An empty country
    // code opens the picker only on a fresh start, not after recreation. A known code opens the
    // disclaimer only while it is not yet accepted. All other events are ignored.
    viewModel.successListeners[this] = { event: CountryEvent ->
      when (event) {
        is CountryEvent.CountryChanged ->
          event.countryCode.orEmpty().let { countryCode ->
            // Show country picker if we could not determine country code
            if (countryCode.isEmpty() && savedInstanceState == null) {
              navController.open(HomeFragmentDirections.actionHomeToCountryPicker(false))
            } else if (countryCode.isNotEmpty() && !viewModel.isDisclaimerAccepted()) {
              val disclaimerDialog = DisclaimerDialog(this)
              disclaimerDialog.onAgree = DisclaimerAcceptListener(this)
              disclaimerDialog.show()
            }
        }
        else -> {}
      }
    }

    binding.retryButton.setOnClickListener {
      // The stored error is cleared before both policies retry their pending requests.
      viewModel.errorInfo = null
      NetworkErrors.retryPolicy.retryAll()
      NetworkErrors.defaultPolicy.retryAll()
    }

    // Work is only rescheduled once the disclaimer is accepted. The outdated check then makes
    // scheduleUpdatesWork pick REPLACE.
    if (viewModel.isDisclaimerAccepted() && viewModel.isUpdatesWorkerOutdated()) {
      scheduleUpdatesWork()
    }

    handleIntent(intent)
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    handleIntent(intent)
  }

  override fun onResume() {
    super.onResume()

    // Update widgets
    val searchAppWidgetIds = appWidgetManager.getAppWidgetIds(
      ComponentName(this, SearchWidgetProvider::class.java)
    )
    // getAppWidgetIds gives an empty array when none of this provider's widgets are placed, so no
    // service is started for that type.
    if (searchAppWidgetIds.isNotEmpty()) {
      val searchServiceIntent = Intent(this, SearchWidgetService::class.java)
      startService(searchServiceIntent)
    }

    val updatesAppWidgetIds = appWidgetManager.getAppWidgetIds(
      ComponentName(this, UpdatesWidgetProvider::class.java)
    )
    if (updatesAppWidgetIds.isNotEmpty()) {
      val updatesServiceIntent = Intent(this, UpdatesWidgetService::class.java)
      startService(updatesServiceIntent)
    }

    val searchBannersAppWidgetIds = appWidgetManager.getAppWidgetIds(
      ComponentName(this, SearchBannersWidgetProvider::class.java)
    )
    if (searchBannersAppWidgetIds.isNotEmpty()) {
      val searchBannersServiceIntent = Intent(this, SearchBannersWidgetService::class.java)
      startService(searchBannersServiceIntent)
    }

    val searchFeaturedAppWidgetIds = appWidgetManager.getAppWidgetIds(
      ComponentName(this, SearchFeaturedWidgetProvider::class.java)
    )
    if (searchFeaturedAppWidgetIds.isNotEmpty()) {
      val searchFeaturedServiceIntent = Intent(this, SearchFeaturedWidgetService::class.java)
      startService(searchFeaturedServiceIntent)
    }
  }

  override fun accept(matcher: StringPairMatcher?) {
    deepLinkHandler = matcher
  }

  /**
   * Builds a daily request that runs only while charging and connected, with its first run delayed
   * five minutes. It is enqueued under the unique name "updates_work", so at most one such chain
   * exists.
   */
  internal fun scheduleUpdatesWork() {
    val workManager = WorkManager.getInstance(applicationContext)

    val myConstraints = Constraints.Builder()
      .setRequiresCharging(true)
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .build()

    val workRequest = PeriodicWorkRequestBuilder<UpdatesWorker>(
      repeatInterval = 1,
      repeatIntervalTimeUnit = TimeUnit.DAYS
    )
      .setInitialDelay(5, TimeUnit.MINUTES)
      .setConstraints(myConstraints)
      .addTag("updates_work")
      .build()

    // REPLACE swaps in the new request. KEEP leaves an existing schedule untouched.
    val policy = when {
      viewModel.isUpdatesWorkerOutdated() -> ExistingPeriodicWorkPolicy.REPLACE
      else -> ExistingPeriodicWorkPolicy.KEEP
    }

    workManager.enqueueUniquePeriodicWork("updates_work", policy, workRequest)

    // Update version of the Updates worker
    viewModel.repository.storage[IntPrefKey("updates_worker_version")] = 1
  }

  private fun handleIntent(intent: Intent?) {
    val deeplink: String? = intent?.getStringExtra("deeplink")
    // A missing source becomes empty, so a search link logs the event name "_search".
    val source: String = intent?.getStringExtra("deeplink_source") ?: ""

    // Clear the intent once the deep link has been handled
    var clearIntent = true

    if (!deeplink.isNullOrEmpty()) {
      if (deeplink == "moreapps://updates") {
        // Each route first pops back to home, keeping home on the stack, so the target screen
        // opens directly above it.
        navController.popBackStack(R.id.homeFragment, false)
        // The result depends on the matcher. With no matcher, the result is false and the intent
        // keeps its deep link.
        clearIntent = deepLinkHandler?.matches(deeplink, source) ?: false
      } else if (deeplink == "moreapps://search") {
        navController.popBackStack(R.id.homeFragment, false)
        navController.navigate(HomeFragmentDirections.actionHomeToAppSearch())
        tracker.logEvent("${source}_search", null)
      } else if (UrlPatterns.categoryUrlPattern.containsMatchIn(deeplink)) {
        val id = deeplink.substringAfter("moreapps://category/").toLongOrNull() ?: return
        navController.popBackStack(R.id.homeFragment, false)
        navController.open(HomeFragmentDirections.actionHomeToCategoryDetails(id))
        tracker.logEvent("${source}_category_details", null)
      } else if (UrlPatterns.appUrlPattern.containsMatchIn(deeplink)) {
        val appId = deeplink.substringAfter("moreapps://app/")
        navController.popBackStack(R.id.homeFragment, false)
        navController.open(HomeFragmentDirections.actionHomeToAppDetails(appId))
        tracker.logEvent("${source}_app_details", null)
      } else if (!deeplink.startsWith("moreapps://")) {
        tracker.logEvent("${source}_external_url", null)
        openInBrowser(deeplink, false)
      } else {
        // An unrecognised moreapps link keeps its intent.
        clearIntent = false
      }

      if (clearIntent) {
        // An empty Intent replaces the old one, so a later getIntent no longer carries the handled
        // deep link.
        setIntent(Intent())
      }
    }
  }
}
