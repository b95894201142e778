/*
 * Holds the store's shared data, each list produced by a sharedValue or reloadableValue block in
 * GlobalScope and wrapped in the combined retry and default policies from NetworkErrors. The saved
 * country code gates apps, categories and banners: when it is empty they resolve to an empty list
 * without a request; otherwise it is appended to the request path. Countries load regardless of
 * the code. App details go through AppDetailsLoader, which reads api and languageCode back from
 * this repository.
 */
package app.analytics

import app.api.client.core.get
import app.flow.guard.ReloadableValue
import app.flow.guard.SharedValue
import app.flow.guard.reloadableValue
import app.flow.guard.retrying
import app.flow.guard.sharedValue
import app.model.Banner
import app.model.Category
import app.model.Country
import app.model.SimpleAppInfo
import app.response.mapper.ApiHolder
import app.response.mapper.AppListParser
import app.response.mapper.BannerParser
import app.response.mapper.CategoryParser
import app.response.mapper.LocaleParser
import app.ui.base.property.PrefStore
import app.ui.base.property.StringPrefKey
import app.util.load
import kotlinx.coroutines.GlobalScope
import java.util.Locale
import javax.inject.Singleton

@Singleton
class ContentRepository(
    val api: ApiHolder,
    val storage: PrefStore
) {

    /**
     * Read once at construction, so later locale changes never reach request paths.
     */
    val languageCode = Locale.getDefault().language

    /**
     * A missing preference becomes "", which the lists below treat as no country chosen.
     */
    val countryCode: SharedValue<String> = sharedValue(GlobalScope) {
        storage.read(StringPrefKey("countryCode")) ?: ""
    }

    val countries: ReloadableValue<List<Country>> = reloadableValue(GlobalScope) {
        (NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy).retrying {
            api.client.get("countries", parser = LocaleParser)
        }
    }
    // The country code is awaited again for the request path after the empty check.
    val apps: SharedValue<List<SimpleAppInfo>> = sharedValue(GlobalScope) {
        (NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy).retrying {
            // Example: code "de" requests "apps/de"; code "" returns emptyList and makes no
            // request.
            if (countryCode.load().isEmpty()) emptyList()
            else api.client.get("apps/" + countryCode.load(), parser = AppListParser)
        }
    }
    val categories: SharedValue<List<Category>> = sharedValue(GlobalScope) {
        (NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy).retrying {
            if (countryCode.load().isEmpty()) emptyList()
            else api.client.get("categories/" + countryCode.load(), parser = CategoryParser)
        }
    }
    /**
     * Requests "store/banners/<code>"; unlike apps and categories this is a ReloadableValue.
     */
    val banners: ReloadableValue<List<Banner>> = reloadableValue(GlobalScope) {
        (NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy).retrying {
            if (countryCode.load().isEmpty()) emptyList()
            else api.client.get("store/banners/" + countryCode.load(), parser = BannerParser)
        }
    }

    suspend fun loadAppDetails(id: String) = AppDetailsLoader(this, id).load()
    /**
     * Same request and result as loadAppDetails.
     */
    suspend fun getAppInfo(id: String) = loadAppDetails(id)

    suspend fun countryCodeTask(code: String) = CountryCodeTask(this, code).run()
}
