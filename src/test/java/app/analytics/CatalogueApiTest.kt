/*
 * Runs the API client and repositories against a local CatalogueServer. The server starts on port
 * 0 before each test, stops after it, and reaches the client through the moreapps.api.url
 * property. Repositories share one PrefStore, whose countryCode decides which catalogue they load.
 * The tests cover endpoint parsing, the shared NetworkErrors policies, HTTP and JSON errors,
 * update detection against shadowed installed apps, and reloading when the country changes.
 */
package app.analytics

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import app.api.client.core.get
import app.flow.guard.retrying
import app.model.AppSource
import app.model.AppUpdate
import app.model.Banner
import app.model.Category
import app.model.SimpleAppInfo
import app.response.mapper.ApiHolder
import app.response.mapper.AppListParser
import app.response.mapper.DictionaryParser
import app.response.mapper.LocaleParser
import app.response.mapper.PromotionParser
import app.response.mapper.ServiceHolder
import app.ui.base.property.PrefStore
import app.ui.base.property.StringPrefKey
import app.util.load
import catalogue.CatalogueServer
import io.moreapps.app.api.ApiModule
import io.moreapps.app.api.client.HttpCodeException
import io.moreapps.app.api.client.json.JsonValueException
import io.moreapps.app.db.DatabaseModule
import java.net.ConnectException
import json.serial.DefaultJsonParser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogueApiTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One preference file is shared by every repository in a test, so a country written here is
     * what ContentRepository reads.
     */
    private val prefs = PrefStore(context, "catalog.pref")
    private lateinit var server: CatalogueServer

    @Before
    fun start() {
        server = CatalogueServer.start(0)
        System.setProperty("moreapps.api.url", server.url)
    }

    @After
    fun stop() = server.stop()

    private fun client() = ApiModule.apiClient(ApiModule.httpClient(context))

    private fun repository(country: String) =
        ContentRepository(ApiHolder(client()), prefs.apply { write(StringPrefKey("countryCode"), country) })

    @Test
    fun eachEndpointIsParsedIntoItsModels() = runBlocking {
        val repository = repository("de")
        val images = server.url + "images/"
        assertEquals(listOf("de", "fr", "es"), repository.countries.load().map { it.code })
        // Image urls are expected under the running server's url, which changes with the port on
        // each run.
        assertEquals(SimpleAppInfo("org.example.notes", "Notes", images + "logo-notes.png", 1, 950, "2.1", 21), repository.apps.load()[0])
        assertEquals(Category(2, "Games", images + "category-games.png"), repository.categories.load()[1])
        assertEquals(Banner(11, images + "banner-games.png", "moreapps://category/2"), repository.banners.load()[1])
        val details = repository.loadAppDetails("org.example.notes")
        assertEquals("Write and keep short notes.", details.description)
        assertEquals(AppSource("web", "https://notes.example.org/"), details.sources[1])
        assertEquals(listOf("org.example.weather"), details.alternatives)
        assertEquals(21L, details.versionCode)
        assertEquals("moreapps://search", client().get("store/featured", parser = PromotionParser)[2].action)
        // Compared as a set, so the order of the updates is not asserted.
        assertEquals(
            setOf(AppUpdate("org.example.notes", 21), AppUpdate("org.example.maps", 500), AppUpdate("org.example.weather", 7)),
            client().get("updates", mapOf("since" to "2024-02-01"), parser = DictionaryParser).toSet()
        )
    }

    @Test
    fun connectionFailureWaitsOnRetryPolicyUntilReleased() = runBlocking {
        val port = server.port
        // The port is saved before stopping, so the server can come back on the url already held
        // in the system property.
        server.stop()
        val repository = repository("de")
        // Runs in GlobalScope so the load can stay suspended while the test waits for the policy
        // to report the error.
        val countries = GlobalScope.async { repository.countries.load() }
        val error = withTimeout(10000) { NetworkErrors.retryPolicy.pendingFlow().first() }
        assertTrue(error.throwable is ConnectException)
        // The load is still active because the connection failure parked it on the retry policy
        // instead of failing it.
        assertTrue(countries.isActive)
        server = CatalogueServer.start(port)
        // Releasing the parked request retries it against the restarted server, which returns
        // three countries.
        NetworkErrors.retryPolicy.retryAll()
        assertEquals(3, withTimeout(10000) { countries.await() }.size)
    }

    @Test
    fun non2xxRaisesHttpCodeException() {
        val error = assertThrows(HttpCodeException::class.java) {
            // The server has no apps list for xx and answers 404.
            runBlocking { client().get("apps/xx", parser = AppListParser) }
        }
        assertEquals(404, error.code)
    }

    @Test
    fun fetchUpdatesStoresRowsAndKeepsNewerServerVersions() = runBlocking {
        // Server versions: notes 21, maps 500, chess 1, weather 7 (not installed).
        mapOf("org.example.notes" to 20L, "org.example.maps" to 500L, "org.example.chess" to 2L, "org.example.other" to 3L).forEach { (id, version) ->
            val app = ApplicationInfo().apply { packageName = id; setVersionCode(version) }
            // Each app is registered as a launcher activity carrying its ApplicationInfo, which is
            // how it appears installed here.
            shadowOf(context.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                ResolveInfo().apply { nonLocalizedLabel = id; activityInfo = ActivityInfo().apply { packageName = id; name = "$id.Main"; applicationInfo = app } }
            )
        }
        val database = DatabaseModule.database(context)
        val updates = UpdateRepository(context, ServiceHolder(client()), prefs, database).fetchUpdates()
        // The pair holds the server's id with the installed version, 20, not the server's 21.
        assertEquals(listOf("org.example.notes" to 20L), updates.map { it.appUpdate.applicationId to it.localAppInfo.versionCode })
        val ids = listOf("org.example.notes", "org.example.maps", "org.example.chess", "org.example.weather")
        // All four server rows are stored, including the ones that are not updates.
        assertEquals(4, database.updateDao().fetchUpdates(ids).size)
    }

    @Test
    fun countryCodeTaskReloadsForTheNewCountry() = runBlocking {
        val repository = repository("de")
        assertEquals(3, repository.apps.load().size)
        assertEquals(2, repository.categories.load().size)
        assertEquals(2, repository.banners.load().size)
        // The new country is written to prefs at once, but the lists reload asynchronously, hence
        // the waits below.
        repository.countryCodeTask("fr")
        assertEquals("fr", prefs.read(StringPrefKey("countryCode")))
        withTimeout(10000) {
            repository.apps.first { apps -> apps.map { it.applicationId } == listOf("org.example.notes", "org.example.weather") }
            repository.categories.first { categories -> categories.map { it.name } == listOf("Outils", "Météo") }
        }
        // Banners are read only after apps and categories already show the fr data.
        assertEquals(listOf(20L), repository.banners.load().map { it.id })
    }

    @Test
    fun emptyOrDatalessBodiesRaiseJsonErrorsAndAbsentOptionalFieldsAreNull() {
        val empty = Response.Builder().request(Request.Builder().url(server.url).build()).protocol(Protocol.HTTP_1_1)
            .code(200).message("OK").body("".toResponseBody()).build()
        // A 200 response with an empty body still fails, because the parser requires a data key.
        val error = assertThrows(JsonValueException::class.java) { LocaleParser(client().parseResponse(empty)) }
        assertTrue(error.message!!.startsWith("No such key \"data\""))
        val app = AppListParser(DefaultJsonParser().parse("""{"data":[{"applicationId":"a","name":"A"}]}"""))[0]
        // Absent optional fields come back null, except the fifth value, which is 0.
        assertEquals(SimpleAppInfo("a", "A", null, null, 0, null, null), app)
    }

    @Test
    fun otherErrorsWaitOnDefaultPolicy() = runBlocking {
        // The combined policies wrap the request. This 404 is expected to end up parked on the
        // default policy rather than the retry policy.
        val apps = GlobalScope.async {
            (NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy).retrying { client().get("apps/xx", parser = AppListParser) }
        }
        // Filtered for the HTTP error because the default policy is shared and may hold other
        // errors.
        val error = withTimeout(10000) { NetworkErrors.defaultPolicy.pendingFlow().first { it.throwable is HttpCodeException } }
        assertEquals(404, (error.throwable as HttpCodeException).code)
        apps.cancel()
        // Cancel first, then release, so nothing stays parked on the shared policy for later
        // tests.
        NetworkErrors.defaultPolicy.retryAll()
    }

    @Test
    fun fetchUpdatesSendsTheLastDateOncePerDayAndReplacesRows() = runBlocking {
        val database = DatabaseModule.database(context)
        // A stale row for notes at version 1, which the fetch must replace.
        database.updateDao().applyUpdates(AppUpdate("org.example.notes", 1))
        prefs.write(StringPrefKey(UpdateConstants.LAST_UPDATE_DATE_KEY), "2024-02-01")
        val repository = UpdateRepository(context, ServiceHolder(client()), prefs, database)
        repository.fetchUpdates()
        // Since 2024-02-01 the server has notes 21, maps 500 and weather 7; chess 1 is older.
        val ids = listOf("org.example.notes", "org.example.chess", "org.example.none")
        // notes now has the server's 21, while chess and the unknown id have no row.
        assertEquals(listOf(AppUpdate("org.example.notes", 21)), database.updateDao().fetchUpdates(ids))
        server.stop()
        // Asked again the same day, the server is not called.
        assertEquals(emptyList<UpdateInfo>(), withTimeout(10000) { repository.updates.first() })
        // Another day's fetch fails and the failure reaches the collector.
        prefs.write(StringPrefKey(UpdateConstants.LAST_UPDATE_DATE_KEY), "2024-02-01")
        // The stored date was reset just above, so this repository fetches again, now against the
        // stopped server.
        val fresh = UpdateRepository(context, ServiceHolder(client()), prefs, database)
        assertThrows(ConnectException::class.java) { runBlocking { withTimeout(10000) { fresh.updates.first() } } }
        // Ends the block with Unit so that runBlocking, and therefore the test method, returns
        // Unit as JUnit requires.
        Unit
    }
}
