package json.serial

import com.huawei.hianalytics.ab.bc.bc.ab
import f.b.b
import f.b.c
import f.b.r.g_2
import json.element.JsonElement
import json.element.JsonParser
import json.element.JsonPath
import kotlinx.serialization.UpdateNotSupportedException

class JsonDeserializer(val parser: JsonParser) : c<JsonElement> {
	override val descriptor = JsonElementSerializer.descriptor
	
	/**
	 * Decoding into an existing element is rejected; only fresh decoding is supported.
	 */
	override fun a(decoder: b, old: JsonElement): JsonElement = throw UpdateNotSupportedException(descriptor.a())
	
	override fun a(decoder: b): JsonElement
	{
		// The cast throws for any decoder that is not g_2.
		val element = (decoder as g_2).d()
		return ab.a(element, JsonPath.ROOT, parser)
	}
}
