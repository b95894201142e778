package app.response.mapper

import json.element.JsonElement
import app.model.Featured

object PromotionParser : (JsonElement) -> List<Featured> {

    override fun invoke(o: JsonElement): List<Featured> {
        // Like BannerParser but with a title; imageUrl is the only nullable field.
        return o["data"].asArray.map {
            Featured(
                id = it["id"].asLong,
                title = it["title"].asString,
                imageUrl = it["imageUrl"].stringOrNull,
                action = it["action"].asString
            )
        }
    }
}
