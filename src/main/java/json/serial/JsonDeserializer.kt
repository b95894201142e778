/*
 * Decodes a document through kotlinx into kotlinx's own element tree, then maps it node by node
 * into this package's JsonElement types. Each child gets a path built from its parent, so in
 * {"a":[1]} the 1 sits at "[root] > a > [0]". Literals are tagged STRING when quoted, BOOLEAN when
 * they read as true or false, and NUMBER otherwise.
 */
package json.serial

import json.element.JsonArray
import json.element.JsonElement
import json.element.JsonNullElement
import json.element.JsonObject
import json.element.JsonParser
import json.element.JsonPath
import json.element.JsonPrimitive
import kotlinx.serialization.Decoder
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.UpdateNotSupportedException
import kotlinx.serialization.json.JsonInput
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonNull

class JsonDeserializer(val parser: JsonParser) : DeserializationStrategy<JsonElement> {
	/**
	 * Shares the serializer's descriptor, so both describe the same sealed kind.
	 */
	override val descriptor = JsonElementSerializer.descriptor
	
	override fun patch(decoder: Decoder, old: JsonElement): JsonElement = throw UpdateNotSupportedException(descriptor.serialName)
	
	override fun deserialize(decoder: Decoder): JsonElement
	{
		// The cast throws for any decoder that is not a JsonInput.
		val element = (decoder as JsonInput).decodeJson()
		// Conversion is rooted here, so every node's path starts with "[root]".
		return element.toElement(JsonPath.ROOT)
	}
}

/**
 * Converts a kotlinx element into this package's tree, each child at its JsonPath below path.
 */
fun kotlinx.serialization.json.JsonElement.toElement(path: String): JsonElement = when (this) {
	is kotlinx.serialization.json.JsonObject -> JsonObject(content.mapValuesTo(mutableMapOf()) { (key, value) -> value.toElement(JsonPath.join(path, key)) }, path)
	is kotlinx.serialization.json.JsonArray -> JsonArray(content.mapIndexed { i, value -> value.toElement(JsonPath.index(path, i)) }, path)
	is JsonNull -> JsonNullElement(path)
	is JsonLiteral -> JsonPrimitive(content, if (isString) JsonPrimitive.ValueType.STRING else if (booleanOrNull != null) JsonPrimitive.ValueType.BOOLEAN else JsonPrimitive.ValueType.NUMBER, path)
}
