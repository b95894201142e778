/*
 * Builds one Category per element of the "data" array from its id, name and icon; only icon is
 * read with stringOrNull.
 */
package app.response.mapper

import json.element.JsonElement
import app.model.Category

object CategoryParser : (JsonElement) -> List<Category> {

    override fun invoke(o: JsonElement): List<Category> {
        return o["data"].asArray.map {
            Category(
                id = it["id"].asLong,
                name = it["name"].asString,
                icon = it["icon"].stringOrNull
            )
        }
    }
}
