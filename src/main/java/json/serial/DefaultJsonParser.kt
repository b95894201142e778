/*
 * Turns raw text into a JsonElement. Blank input gives an empty LazyJsonElement, and text not
 * opening with a brace or bracket becomes an UNKNOWN primitive. Anything else goes through kotlinx
 * Json with JsonDeserializer to build the tree.
 */
package json.serial

import io.moreapps.app.api.client.json.JsonParseException
import json.element.JsonElement
import json.element.JsonParser
import json.element.JsonPrimitive
import json.element.LazyJsonElement
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.modules.EmptyModule
import kotlinx.serialization.modules.SerialModule

open class DefaultJsonParser(
		val serialModule: SerialModule = EmptyModule,
		val configuration: JsonConfiguration = DEFAULT_CONFIG): JsonParser {
	init {
		// Ensures the serializer and its descriptor are initialized
		JsonDescriptors
	}
	companion object {
		val DEFAULT_CONFIG = JsonConfiguration(ignoreUnknownKeys = true, prettyPrint = false, useArrayPolymorphism = true)
	}
	
	private val deserializer = JsonDeserializer(this)
	
	private val reader = Json(configuration, serialModule)
	override fun parse(json: String): JsonElement
	{
		val trimmed = json.trim()
		return if (trimmed.isEmpty())
			LazyJsonElement()
		else if (!trimmed.startsWith('{') && !trimmed.startsWith('['))
			JsonPrimitive(trimmed, JsonPrimitive.ValueType.UNKNOWN)
		else
			try {
				reader.parse(deserializer, trimmed)
			} catch (e: Throwable) {
				// Any failure, including a decoder that is not a JsonInput, is rethrown with its
				// message kept.
				throw JsonParseException(e.message ?: "Unable to parse JSON", e)
			}
	}
}
