/*
 * Maps each element of the "data" array to a Banner built from its id, imageUrl and action,
 * keeping the array order.
 */
package app.response.mapper

import json.element.JsonElement
import app.model.Banner

object BannerParser : (JsonElement) -> List<Banner> {

    override fun invoke(o: JsonElement): List<Banner> {
        // id and action use non-null accessors.
        return o["data"].asArray.map {
            Banner(
                id = it["id"].asLong,
                imageUrl = it["imageUrl"].stringOrNull,
                action = it["action"].asString
            )
        }
    }
}
