package json.serial

import io.moreapps.app.api.client.json.JsonParseException
import json.element.JsonElement
import json.element.JsonParser
import json.element.JsonPrimitive
import json.element.LazyJsonElement

open class DefaultJsonParser(
		val format: f.b.s.b = f.b.s.a.a,
		val configuration: f.b.r.d_2 = DEFAULT_CONFIG): JsonParser {
	init {
		// Ensures the serializer and its descriptor are initialized
		JsonDescriptors
	}
	companion object {
		val DEFAULT_CONFIG = f.b.r.d_2(false, true, false, false, false, false, false, null, true, null, null, 1757)
	}
	
	private val deserializer = JsonDeserializer(this)
	
	private val reader = f.b.r.a(configuration, format)
	override fun parse(json: String): JsonElement
	{
		val trimmed = json.trim()
		// Blank input yields an empty lazy element rather than an error.
		return if (trimmed.isEmpty())
			LazyJsonElement()
		else if (!trimmed.startsWith('{') && !trimmed.startsWith('['))
			JsonPrimitive(trimmed, JsonPrimitive.ValueType.UNKNOWN)
		else
			try {
				reader.a(deserializer, trimmed)
			} catch (e: Throwable) {
				throw JsonParseException(e.message ?: "Unable to parse JSON", e)
			}
	}
}
