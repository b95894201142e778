package app.response.mapper

import json.element.JsonElement
import app.model.AppUpdate

object DictionaryParser : (JsonElement) -> List<AppUpdate> {

    override fun invoke(o: JsonElement): List<AppUpdate> {
        // Here "data" is an object: each key becomes applicationId, and its value, read by asLong,
        // becomes versionCode.
        return o["data"].asObject.map {
            AppUpdate(
                applicationId = it.key,
                versionCode = it.value.asLong
            )
        }
    }
}
