package app.analytics

import app.flow.guard.ReloadableValue
import app.flow.guard.SharedValue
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
import com.huawei.hianalytics.ab.bc.bc.ab
import kotlinx.coroutines.GlobalScope
import java.util.Locale
import javax.inject.Singleton

@Singleton
class ContentRepository(
    val api: ApiHolder,
    val storage: PrefStore
) {

    /**
     * Read once at construction, so later changes to the default locale are not picked up.
     */
    val languageCode = Locale.getDefault().language

    val countryCode: SharedValue<String> = ab.a(GlobalScope) {
        // A missing stored code becomes "". That makes apps, categories and banners return empty
        // lists without calling the client.
        storage.read(StringPrefKey("countryCode")) ?: ""
    }

    /**
     * Has no empty-code check and does not depend on countryCode.
     */
    val countries: ReloadableValue<List<Country>> = ab.a(GlobalScope) {
        ab.a(NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy) {
            ab.a(api.client, "countries", parser = LocaleParser)
        }
    }
    // The country code is awaited again for the request path after the empty check.
    val apps: SharedValue<List<SimpleAppInfo>> = ab.a(GlobalScope) {
        ab.a(NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy) {
            // With countryCode "de" the path is "apps/de".
            if (ab.a(countryCode).isEmpty()) emptyList()
            else ab.a(api.client, "apps/" + ab.a(countryCode), parser = AppListParser)
        }
    }
    val categories: SharedValue<List<Category>> = ab.a(GlobalScope) {
        ab.a(NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy) {
            // With countryCode "de" the path is "categories/de".
            if (ab.a(countryCode).isEmpty()) emptyList()
            else ab.a(api.client, "categories/" + ab.a(countryCode), parser = CategoryParser)
        }
    }
    val banners: ReloadableValue<List<Banner>> = ab.a(GlobalScope) {
        ab.a(NetworkErrors.retryPolicy + NetworkErrors.defaultPolicy) {
            // With countryCode "de" the path is "store/banners/de".
            if (ab.a(countryCode).isEmpty()) emptyList()
            else ab.a(api.client, "store/banners/" + ab.a(countryCode), parser = BannerParser)
        }
    }
}
