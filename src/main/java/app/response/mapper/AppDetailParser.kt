/*
 * Turns a details response into an AppInfo, reading every value from the object under "data". Each
 * entry of the "sources" array becomes an AppSource built from its "type" and "url", and each
 * entry of "alternatives" is read as a string. The key "version" supplies versionCode.
 */
package app.response.mapper

import json.element.JsonElement
import app.model.AppInfo
import app.model.AppSource

object AppDetailParser : (JsonElement) -> AppInfo {

    override fun invoke(o: JsonElement): AppInfo {
        val data = o["data"]
        val applicationId = data["applicationId"].asString
        val name = data["name"].asString
        val description = data["description"].asString
        val logo = data["logo"].stringOrNull
        val categoryId = data["categoryId"].longOrNull
        // When longOrNull gives null, popularity falls back to 0 through the Elvis operator.
        val popularity = data["popularity"].longOrNull ?: 0
        val sources = data["sources"].asArray.map {
            AppSource(
                type = it["type"].asString,
                url = it["url"].asString
            )
        }
        val alternatives = data["alternatives"].asArray.map {
            it.asString
        }
        val versionName = data["versionName"].stringOrNull
        val version = data["version"].longOrNull
        val instructions = data["instructions"].stringOrNull

        return AppInfo(
            applicationId = applicationId,
            name = name,
            description = description,
            logo = logo,
            categoryId = categoryId,
            popularity = popularity,
            sources = sources,
            alternatives = alternatives,
            versionName = versionName,
            versionCode = version,
            instructions = instructions
        )
    }
}
