package app.analytics

import app.response.mapper.AppDetailParser
import com.huawei.hianalytics.ab.bc.bc.ab

class AppDetailsLoader(
    private val repository: ContentRepository,
    private val appId: String
) {

    /**
     * With appId "123" and language "en" the path is "apps/123/en".
     */
    suspend fun load() =
        ab.a(repository.api.client, "apps/" + appId + "/" + repository.languageCode, parser = AppDetailParser)
}
