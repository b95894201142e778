/*
 * Decode-only KSerializer for JsonElement, declared as a sealed polymorphic kind. Each decode goes
 * to a fresh JsonDeserializer built with the current default parser.
 */
package json.serial

import json.element.JsonDefaults
import json.element.JsonElement
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicKind
import kotlinx.serialization.SerialDescriptor

object JsonElementSerializer: KSerializer<JsonElement> {
	override val descriptor: SerialDescriptor = SerialDescriptor("FluidJson", PolymorphicKind.SEALED)
	
	/**
	 * defaultParser is read on every call rather than captured once.
	 */
	override fun deserialize(decoder: Decoder): JsonElement = JsonDeserializer(JsonDefaults.defaultParser).deserialize(decoder)

	/**
	 * Only decoding is supported.
	 */
	override fun serialize(encoder: Encoder, value: JsonElement) = throw UnsupportedOperationException()
}
