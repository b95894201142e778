/*
 * Fetches one app's details from the path apps/<appId>/<languageCode>, for example "apps/42/en",
 * parsed with AppDetailParser.
 */
package app.analytics

import app.response.mapper.AppDetailParser
import app.api.client.core.get

class AppDetailsLoader(
    private val repository: ContentRepository,
    private val appId: String
) {

    suspend fun load() =
        repository.api.client.get("apps/" + appId + "/" + repository.languageCode, parser = AppDetailParser)
}
