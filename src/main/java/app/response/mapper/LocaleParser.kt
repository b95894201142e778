/*
 * Builds one Country per element of the "data" array from its code, name and icon; only icon is
 * read with stringOrNull.
 */
package app.response.mapper

import json.element.JsonElement
import app.model.Country

object LocaleParser : (JsonElement) -> List<Country> {


    override fun invoke(o: JsonElement): List<Country> {
        return o["data"].asArray.map {
            Country(
                code = it["code"].asString,
                name = it["name"].asString,
                icon = it["icon"].stringOrNull
            )
        }
    }

}
