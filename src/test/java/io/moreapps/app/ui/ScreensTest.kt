/*
 * Drives MainActivity end to end under Robolectric against a CatalogueServer started before each
 * test and stopped after it. Every test seeds the catalog preferences first, so the saved country
 * and the disclaimer and tutorial flags decide which screen appears. It then launches the
 * activity, optionally with a deep link. Loads finish asynchronously, so until polls a condition
 * while advancing the main looper, and screen, row and updatesListed build on it to wait for a
 * visible fragment, a laid-out row or a loaded list. install registers launcher entries with
 * version codes, so the updates screen sees installed apps.
 */
package io.moreapps.app.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.AppSortHeaderBinding
import app.databinding2.ItemActionBinding
import app.databinding2.ItemStoreBannerBinding
import app.databinding2.UpdatesBindingImpl
import app.model.Banner
import app.model.SimpleAppInfo
import app.ui.WidgetsDialog
import app.store.details.download.DownloadInfoDialog
import app.ui.PopupDialog
import app.ui.categories.CategoriesFragment
import app.ui.store.AppsHeader
import app.ui.store.BannersViewModel
import app.ui.store.NameComparator
import app.ui.store.SimpleAppInfoViewModel
import app.ui.store.StoreFragment
import app.updates.UpdateAppDialog
import app.updates.UpdatesFragment
import catalogue.CatalogueServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.moreapps.app.R
import io.moreapps.app.ui.categories.details.CategoryDetailsFragment
import io.moreapps.app.ui.country.CountryPickerFragment
import io.moreapps.app.ui.store.details.AppDetailsFragment
import io.moreapps.app.ui.store.search.AppSearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Each screen as the app reaches it, against the stand-in catalogue server (country "de"). */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The preferences file holding the country and flags; commit writes synchronously, so each
     * value holds before the activity is launched.
     */
    private val prefs = app.getSharedPreferences("catalog.pref", Context.MODE_PRIVATE)
    private lateinit var server: CatalogueServer

    @Before
    fun startServer() {
        // A new server for every test, stopped in stopServer, so no test sees another test's
        // state.
        server = CatalogueServer.start(0)
        // Must be set before any launch so the activity talks to this test's server.
        System.setProperty("moreapps.api.url", server.url)
        // Defaults are country de chosen, the disclaimer flag set, the widget tutorial off and the
        // worker version set; tests that need the picker or the tutorial change these first.
        prefs.edit().putString("countryCode", "de").putBoolean("disclaimer", true).putBoolean("widgets_info_active", false)
            .putInt("updates_worker_version", 1).commit()
    }

    @After
    fun stopServer() = server.stop()

    private fun launch(deeplink: String? = null): MainActivity {
        // The deeplink extra is put even when null, so the key is present with no value; the
        // source is always marked test.
        val intent = Intent(app, MainActivity::class.java).putExtra("deeplink", deeplink).putExtra("deeplink_source", "test")
        // setup moves the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Polls up to 400 times; each miss advances the main looper by 50 ms of looper time and sleeps
     * 10 ms of real time so background work can progress, giving 400 × 50 = 20 s of looper time
     * before it fails. A condition that throws counts as false, so it may dereference values not
     * yet loaded.
     */
    private fun until(condition: () -> Boolean) {
        repeat(400) {
            if (runCatching(condition).getOrDefault(false)) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** The visible fragment of type F: the navigation destination or a tab of the home screen. */
    private inline fun <reified F : Fragment> MainActivity.screen(): F {
        var found: F? = null
        until {
            // The nav host's primary child is the current destination, and its own children are
            // the home screen's tabs, so both levels are searched.
            val top = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
            // Only a visible fragment counts, so a hidden tab of the same type is skipped.
            found = (listOf(top) + top.childFragmentManager.fragments).filterIsInstance<F>().firstOrNull { it.isVisible }
            found != null
        }
        // until returns only after found was set non-null.
        return found!!
    }

    private fun MainActivity.updatesListed(): UpdatesFragment {
        tab(R.id.action_updates)
        // Waits past the load until at least one update is listed.
        return screen<UpdatesFragment>().also { updates -> until { updates.viewModel.updates.isNotEmpty() } }
    }

    private fun MainActivity.tab(id: Int) {
        // Setting selectedItemId acts like tapping that bottom navigation item, switching the home
        // tab.
        findViewById<BottomNavigationView>(R.id.bottom_nav)!!.selectedItemId = id
    }

    private fun RecyclerView.row(position: Int): View {
        // A view holder exists only once the list has laid out that position.
        until { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * A depth-first search for the TextView showing exactly this text; a child that throws, either
     * a non-matching leaf or a group with no match, is skipped, and firstNotNullOf throws when
     * nothing matches.
     */
    private fun View.withText(text: String): View =
        if (this is TextView && this.text.toString() == text) this
        else (this as ViewGroup).children.firstNotNullOf { runCatching { it.withText(text) }.getOrNull() }

    /**
     * Each pair is an application id and a version code; the entry is registered as a launcher
     * activity, so queries for launcher apps return it with that version.
     */
    private fun install(vararg apps: Pair<String, Long>) = apps.forEach { (id, version) ->
        val info = ApplicationInfo().apply { packageName = id; setVersionCode(version) }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { nonLocalizedLabel = id; activityInfo = ActivityInfo().apply { packageName = id; name = "$id.Main"; applicationInfo = info } }
        )
    }

    @Test
    fun storeShowsBannersAndPopularAppsAndOpensSettingsAndSearch() {
        val activity = launch()
        val store = activity.screen<StoreFragment>()
        // Waits for the three popular apps, which come in the popular order Notes, Maps, Chess.
        until { store.viewModel.apps.size == 3 }
        assertEquals(listOf("Notes", "Maps", "Chess"), store.viewModel.apps.map { it.name })
        // The list starts with the banners item holding two banners, then the AppsHeader object,
        // then the apps.
        assertEquals(2, (store.viewModel.items[0] as BannersViewModel).banners!!.size)
        assertSame(AppsHeader, store.viewModel.items[1])

        // The settings button opens the country picker in edit mode, and navigateUp returns to the
        // store.
        store.binding.settingsButton.performClick()
        assertTrue(activity.screen<CountryPickerFragment>().arguments!!.getBoolean("editMode"))
        activity.navController.navigateUp()
        // The store is looked up again after coming back rather than reusing store, since its view
        // and binding may have been rebuilt.
        activity.screen<StoreFragment>().binding.searchButton.performClick()
        activity.screen<AppSearchFragment>()
    }

    @Test
    fun sortHeaderTogglesBetweenNameAndPopularity() {
        val store = launch().screen<StoreFragment>()
        until { store.viewModel.apps.size == 3 }
        // Position 1 is the sort header, after the banners row at 0.
        val header = DataBindingUtil.getBinding<AppSortHeaderBinding>(store.binding.resultsList.row(1))!!
        header.sortButton.performClick()
        // The first click sorts the app rows after the two leading items by name; the second click
        // restores the popular order.
        assertEquals(listOf("Chess", "Maps", "Notes"), store.viewModel.items.drop(2).map { (it as SimpleAppInfoViewModel).name })
        header.sortButton.performClick()
        assertEquals(listOf("Notes", "Maps", "Chess"), store.viewModel.apps.map { it.name })
    }

    @Test
    fun categoriesAreColouredAndOpenTheirApps() {
        val activity = launch()
        activity.tab(R.id.action_categories)
        val categories = activity.screen<CategoriesFragment>()
        until { categories.viewModel.categories.size == 2 }
        // The second category is coloured with category_color_2.
        assertEquals(ContextCompat.getColor(app, R.color.category_color_2), categories.viewModel.categories[1].color)

        // Clicking the second category opens its details, showing the Tools category with Notes
        // and Maps.
        categories.binding.categoryList.row(1).performClick()
        val details = activity.screen<CategoryDetailsFragment>()
        until { details.viewModel.apps.isNotEmpty() }
        assertEquals("Tools", details.viewModel.category?.name)
        assertEquals(listOf("Notes", "Maps"), details.viewModel.apps.map { it.name })
    }

    @Test
    fun searchListsAppsByNameAndFiltersAsTyped() {
        // The search deep link opens the search screen directly; with no query all three apps are
        // shown, sorted by name.
        val search = launch("moreapps://search").screen<AppSearchFragment>()
        until { search.viewModel.displayedApps.size == 3 }
        assertEquals(listOf("Chess", "Maps", "Notes"), search.viewModel.displayedApps.map { it.name })

        // Filtering ignores case and applies as the text changes: MA keeps only Maps. A non-empty
        // query shows the clear button, which brings back all three apps.
        search.binding.searchInput.setText("MA")
        assertEquals(listOf("Maps"), search.viewModel.displayedApps.map { it.name })
        assertEquals(View.VISIBLE, search.binding.clearButton.visibility)
        search.binding.clearButton.performClick()
        assertEquals(3, search.viewModel.displayedApps.size)
    }

    @Test
    fun appDetailsShowInfoCategoryAndSources() {
        // The deep link carries the application id; details load asynchronously, hence the wait
        // for appInfo.
        val details = launch("moreapps://app/org.example.notes").screen<AppDetailsFragment>()
        until { details.viewModel.appInfo != null }
        val info = details.viewModel.appInfo!!
        assertEquals("Notes", info.title)
        assertEquals("Tools", info.categoryName)
        assertEquals(listOf("AppGallery", "Website"), info.sources.map { it.label })
    }

    @Test
    fun appDetailsLoadErrorShowsPopupThatCloses() {
        // An id the server does not know makes the details load fail, and the failure is shown as
        // a popup dialog.
        val activity = launch("moreapps://app/org.example.missing")
        until { ShadowDialog.getLatestDialog() is PopupDialog }
        val dialog = ShadowDialog.getLatestDialog() as PopupDialog
        assertEquals(app.getString(R.string.generic_error_title), dialog.binding.title.text.toString())
        // The negative button closes the popup, and navigation falls back to the home destination.
        dialog.binding.negativeButton.performClick()
        until { activity.navController.currentDestination?.id == R.id.homeFragment }
    }

    @Test
    fun updatesListOnlyInstalledAppsWithANewerVersion() {
        // Version codes decide: notes at 20 is behind the catalogue and is listed, maps at 500 is
        // not.
        install("org.example.notes" to 20L, "org.example.maps" to 500L)
        val activity = launch()
        val updates = activity.updatesListed()
        assertEquals(listOf("org.example.notes"), updates.viewModel.updates.map { it.appUpdate.applicationId })
    }

    @Test
    fun apkpureSourceOffersItsDownloadWhenMissingAndItsStorePageWhenInstalled() {
        // Maps at 499 is behind the catalogue, so it is listed; its row is at position 1.
        install("org.example.maps" to 499L)
        val activity = launch()
        val updates = activity.updatesListed()
        // Opens the update dialog for that row, waits until it is showing, then picks the source
        // by its label text.
        val chooseApkPure = {
            DataBindingUtil.getBinding<ItemActionBinding>(updates.binding.resultsList.row(1))!!.actionButton.performClick()
            until { ShadowDialog.getLatestDialog() is UpdateAppDialog && ShadowDialog.getLatestDialog().isShowing }
            ShadowDialog.getLatestDialog().window!!.decorView.withText("APKPure").performClick()
        }

        // The first choice happens while that source's own app is not installed, so a download
        // offer appears; accepting it opens the download page in a browser.
        chooseApkPure()
        val offer = ShadowDialog.getLatestDialog() as DownloadInfoDialog
        offer.findViewById<View>(R.id.btn_accept)!!.performClick()
        assertEquals("https://apkpure.com/apkpure/com.apkpure.aegon/download", shadowOf(app).nextStartedActivity.dataString)

        // Once that package is installed, the same choice opens a market details link for maps
        // aimed at the installed package.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.apkpure.aegon"
            applicationInfo = ApplicationInfo().apply { packageName = "com.apkpure.aegon" }
        })
        chooseApkPure()
        val store = shadowOf(app).nextStartedActivity
        assertEquals("market://details?id=org.example.maps", store.dataString)
        assertEquals("com.apkpure.aegon", store.`package`)
    }

    @Test
    fun countryPickerFiltersAndSavesTheChosenCountry() {
        // With no saved country the app starts on the picker.
        prefs.edit().remove("countryCode").commit()
        val activity = launch()
        val picker = activity.screen<CountryPickerFragment>()
        // Three countries are served, and the first one has its flag loaded.
        until { picker.viewModel.displayedCountries.size == 3 }
        assertNotNull(picker.viewModel.countries[0].flag)

        // The view model filters at once, while the adapter catches up later, so the click waits
        // for a single row.
        picker.binding.searchField.setText("fra")
        assertEquals(listOf("France"), picker.viewModel.displayedCountries.map { it.name })
        until { picker.binding.recyclerView.adapter?.itemCount == 1 }
        picker.binding.recyclerView.row(0).performClick()
        picker.binding.continueButton.performClick()
        // Continue saves the code fr and moves on to home; both are awaited together.
        until { prefs.getString("countryCode", null) == "fr" && activity.navController.currentDestination?.id == R.id.homeFragment }
    }

    @Test
    fun continueWithoutACountryShowsAToastAndStays() {
        prefs.edit().remove("countryCode").commit()
        val activity = launch()
        val picker = activity.screen<CountryPickerFragment>()
        until { picker.viewModel.countries.isNotEmpty() }
        // Continue with nothing selected shows an error toast and keeps the picker as the
        // destination.
        picker.binding.continueButton.performClick()
        assertEquals(app.getString(R.string.country_picker_choose_error), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.countryPicker, activity.navController.currentDestination?.id)
    }

    @Test
    fun bannerOpensItsAppItsCategoryOrTheBrowser() {
        val activity = launch()
        // A lambda, so the store, its list and the banner row are looked up anew after each
        // navigateUp.
        val banners = { DataBindingUtil.getBinding<ItemStoreBannerBinding>(activity.screen<StoreFragment>().binding.resultsList.row(0))!! }
        // The first banner opens the details of notes, and the second opens category 2.
        banners().recyclerView.row(0).performClick()
        assertEquals("org.example.notes", activity.screen<AppDetailsFragment>().arguments!!.getString("applicationId"))
        activity.navController.navigateUp()
        banners().recyclerView.row(1).performClick()
        assertEquals(2L, activity.screen<CategoryDetailsFragment>().arguments!!.getLong("categoryId"))
        activity.navController.navigateUp()
        val binding = banners()
        // A banner with only a URL is passed straight to the click listener, which opens that URL
        // in a browser activity.
        binding.listener!!.onItemClick(binding.root, Banner(30, null, "https://maps.example.org/"))
        assertEquals("https://maps.example.org/", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun searchQueryIsLoggedOnlyOnceTypingRestsTwoSeconds() {
        val search = launch("moreapps://search").screen<AppSearchFragment>()
        // Extracts the query value from each SEARCH entry logged under the analytics tag.
        val queries = { ShadowLog.getLogsForTag("HiAnalytics").filter { it.msg.startsWith("SEARCH") }.map { Regex("query=([^,}]*)").find(it.msg)!!.groupValues[1] } }
        search.binding.searchInput.setText("m")
        search.binding.searchInput.setText("ma")
        // At 1.9 s after the last keystroke nothing is logged; once typing has rested two seconds
        // only ma is logged, and m never, since it was typed over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(emptyList<String>(), queries())
        until { queries() == listOf("ma") }

        // Back from an app's details, the same search screen logs again.
        val activity = search.requireActivity() as MainActivity
        (search.binding.resultsList.row(0) as ViewGroup).getChildAt(0).performClick()
        activity.screen<AppDetailsFragment>()
        activity.navController.navigateUp()
        // Coming back from an app's details must give the same fragment instance, whose delayed
        // logging must still work for new queries.
        assertSame(search, activity.screen<AppSearchFragment>())
        search.binding.searchInput.setText("n")
        search.binding.searchInput.setText("no")
        // This time the pause passes two seconds, so no is logged after ma while n is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        until { queries() == listOf("ma", "no") }
    }

    @Test
    fun nameOrderIgnoresCaseAndRejectsAMissingName() {
        // Builds a minimal app entry whose first two fields are both the given name.
        val app = { name: String? -> SimpleAppInfoViewModel(SimpleAppInfo(name, name, null, null, 1, null, null)) }
        // Ordering ignores case: c, a, B sort to a, B, c.
        assertEquals(listOf("a", "B", "c"), listOf(app("c"), app("a"), app("B")).sortedWith(NameComparator()).map { it.name })
        // A null name is not tolerated: compare throws NullPointerException.
        assertTrue(runCatching { NameComparator().compare(app(null), app("a")) }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun widgetsTutorialShowsOnceAndNotAgainOnceDeclined() {
        // With the tutorial flag on, leaving the store tab and coming back shows the widgets
        // dialog.
        prefs.edit().putBoolean("widgets_info_active", true).commit()
        var activity = launch()
        activity.tab(R.id.action_updates)
        activity.tab(R.id.action_store)
        val dialog = ShadowDialog.getLatestDialog() as WidgetsDialog
        // Ticking the reminder box before confirming turns the flag off in the preferences.
        dialog.findViewById<CheckBox>(R.id.cb_reminder)!!.isChecked = true
        dialog.findViewById<View>(R.id.btn_positive)!!.performClick()
        assertFalse(prefs.getBoolean("widgets_info_active", true))
        // Even with the flag set again, the same activity shows no new dialog: the latest dialog
        // is still the first one.
        prefs.edit().putBoolean("widgets_info_active", true).commit()
        activity.tab(R.id.action_updates)
        activity.tab(R.id.action_store)
        assertSame(dialog, ShadowDialog.getLatestDialog())

        // A fresh activity with the flag off shows none either.
        prefs.edit().putBoolean("widgets_info_active", false).commit()
        activity = launch()
        activity.tab(R.id.action_updates)
        activity.tab(R.id.action_store)
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun updateDialogOpensOtherSourcesInTheBrowserAndHidesTheWorkingCard() {
        install("org.example.notes" to 20L)
        val activity = launch()
        val updates = activity.updatesListed()
        // Opening an update's dialog hides the working card on the updates screen.
        DataBindingUtil.getBinding<ItemActionBinding>(updates.binding.resultsList.row(1))!!.actionButton.performClick()
        until { ShadowDialog.getLatestDialog() is UpdateAppDialog && ShadowDialog.getLatestDialog().isShowing }
        assertEquals(View.GONE, (updates.binding as UpdatesBindingImpl).cardView.visibility)
        // This source is opened as its web page in the browser.
        ShadowDialog.getLatestDialog().window!!.decorView.withText("AppGallery").performClick()
        assertEquals("https://appgallery.example.org/notes", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun backOnTheFirstStartPickerFinishesTheActivity() {
        prefs.edit().remove("countryCode").commit()
        val activity = launch()
        activity.screen<CountryPickerFragment>()
        // Back on the first-start picker has no earlier screen to return to, so the activity
        // finishes.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
