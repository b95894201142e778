/*
 * Finds installed launcher apps whose update record in the local database has a higher version
 * code. fetchUpdates calls the updates endpoint at most once per calendar day unless forced. It
 * stores the returned records in the database and writes today's date to preferences. It then
 * joins the database records with the installed apps by application id. The updates flow runs
 * fetchUpdates for each value the date preference observer emits and replays the latest result to
 * new collectors.
 */
package app.analytics

import android.content.Context
import android.content.Intent
import android.os.Build
import app.analytics.UpdateConstants.DATE_FORMAT
import app.analytics.UpdateConstants.LAST_UPDATE_DATE_KEY
import app.api.client.core.get
import app.model.AppUpdate
import app.model.LocalAppInfo
import app.response.mapper.DateFormats
import app.response.mapper.DictionaryParser
import app.response.mapper.ServiceHolder
import app.ui.base.property.PrefStore
import app.ui.base.property.StringPrefKey
import io.moreapps.app.db.MoreAppsDatabase
import java.lang.reflect.Field
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate

@Singleton
class UpdateRepository(
    private val context: Context,
    private val apiService: ServiceHolder,
    private val preferences: PrefStore,
    private val database: MoreAppsDatabase
) {

    // Shared as Results, so a failed fetch reaches the collectors instead of the shared coroutine.
    val updates = preferences.observe(StringPrefKey(LAST_UPDATE_DATE_KEY))
        .map { runCatching { fetchUpdates() } }
        .shareIn(GlobalScope, SharingStarted.Lazily, 1)
        .map { it.getOrThrow() }

    suspend fun fetchUpdates(forceRefresh: Boolean = false): List<UpdateInfo> {

        val lastUpdateDateString =
            preferences.read(StringPrefKey(LAST_UPDATE_DATE_KEY))

        // Parsing throws DateTimeParseException if the stored text does not match yyyy-MM-dd.
        val lastUpdateDate =
            lastUpdateDateString?.let { LocalDate.parse(it, DATE_FORMAT) }

        // With no stored date, lastUpdateDate is null and never equals today, so the first call
        // always fetches and sends no since parameter.
        if (lastUpdateDate != LocalDate.now() || forceRefresh) {
            // The since value is formatted with DateFormats.dateFormat, not DATE_FORMAT, so its
            // layout follows that formatter.
            val applicationUpDates: List<AppUpdate> = apiService.api.get(
                "updates",
                if (lastUpdateDate != null) mapOf(
                    "since" to DateFormats.dateFormat.format(
                        lastUpdateDate
                    )
                ) else null,
                parser = DictionaryParser
            )


            // The date is written only after the request returns, so a failing request leaves the
            // old date and the next call fetches again.
            preferences.write(
                StringPrefKey(LAST_UPDATE_DATE_KEY),
                DATE_FORMAT.format(LocalDate.now())
            )

            // The spread operator passes each fetched record as one vararg argument.
            database.updateDao().applyUpdates(*applicationUpDates.toTypedArray())
        }

        val localApplications = mapLocalApps()

        // Only the query and the join run on the IO dispatcher; mapLocalApps runs on the caller's
        // dispatcher.
        val dbUpdates = withContext(Dispatchers.IO) {
            database.updateDao().fetchUpdates(localApplications.map { it.applicationId })
                .map { appUpdate ->
                    val localAppInfo =
                        localApplications.first {
                            // first throws NoSuchElementException if a returned record's id
                            // matches no installed app.
                            it.applicationId == appUpdate.applicationId
                        }

                    // Only newer records survive: an installed version 40 keeps a record with
                    // version 41 and drops one with 40 or lower.
                    UpdateInfo(localAppInfo, appUpdate)
                }.filter { it.appUpdate.versionCode > it.localAppInfo.versionCode }
        }

        return dbUpdates
    }

    /**
     * Lists every activity answering MAIN with the LAUNCHER category, so an app with several
     * launcher activities appears once per activity.
     */
    private fun mapLocalApps(): List<LocalAppInfo> {
        // The version code field is looked up once and reused for every app
        var longField: Field? = null
        // Set after a failed lookup, so reflection is not tried again for later apps.
        var longVersionCodeProhibited = false

        val pkgAppsList = Intent(Intent.ACTION_MAIN, null).run {
            addCategory(Intent.CATEGORY_LAUNCHER)

            context.packageManager
                .queryIntentActivities(this, 0)
                .map { resolveInfo ->

                    if (longField == null && !longVersionCodeProhibited) {
                        try {
                            longField =
                                if (Build.VERSION.SDK_INT >= 28) {
                                    // getDeclaredField searches only the runtime class of
                                    // applicationInfo, not its superclasses.
                                    resolveInfo.activityInfo.applicationInfo.javaClass.getDeclaredField(
                                        "longVersionCode"
                                    )
                                } else {
                                    resolveInfo.activityInfo.applicationInfo.javaClass.getDeclaredField(
                                        "versionCode"
                                    )
                                }
                            longField?.isAccessible = true
                        } catch (e: Exception) {
                            longVersionCodeProhibited = true
                        }

                    }

                    val applicationInfo = resolveInfo.activityInfo.applicationInfo

                    val packageName = applicationInfo.packageName
                    // A missing field or a value of another type yields -1, which marks the code
                    // as unknown.
                    var vCode: Long =
                        if (Build.VERSION.SDK_INT >= 28) {
                            (longField?.get(applicationInfo) as? Long) ?: -1L
                        } else {
                            (longField?.get(applicationInfo) as? Int)?.toLong() ?: -1L
                        }
                    // For an unknown code the version is read from PackageInfo instead;
                    // getPackageInfo throws NameNotFoundException if the package is gone.
                    if (vCode == -1L) {
                        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                        vCode =
                            if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode
                                .toLong()

                    }
                    val title = resolveInfo.loadLabel(context.packageManager).toString()
                    val icon = resolveInfo.loadIcon(context.packageManager)

                    LocalAppInfo(packageName, icon, title, vCode)
                }
        }
        return pkgAppsList
    }
}
