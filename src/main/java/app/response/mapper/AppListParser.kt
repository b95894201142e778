/*
 * Maps each element of the "data" array to a SimpleAppInfo. It reads the per-app keys that
 * AppDetailParser uses, but not description, sources, alternatives or instructions.
 */
package app.response.mapper

import json.element.JsonElement
import app.model.SimpleAppInfo

object AppListParser : (JsonElement) -> List<SimpleAppInfo> {

    override fun invoke(o: JsonElement): List<SimpleAppInfo> {
        // The key version feeds versionCode; popularity defaults to 0.
        return o["data"].asArray.map {
            // The result keeps the array's order and size: one SimpleAppInfo per element.
            SimpleAppInfo(
                applicationId = it["applicationId"].asString,
                name = it["name"].asString,
                logo = it["logo"].stringOrNull,
                categoryId = it["categoryId"].longOrNull,
                popularity = it["popularity"].longOrNull ?: 0,
                versionName = it["versionName"].stringOrNull,
                versionCode = it["version"].longOrNull
            )
        }
    }
}
