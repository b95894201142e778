package json.serial

import com.huawei.hianalytics.ab.bc.bc.ab
import f.b.b
import f.b.d_2
import f.b.e
import f.b.h_2
import json.element.JsonDefaults
import json.element.JsonElement

object JsonElementSerializer: d_2<JsonElement> {
	override val descriptor: h_2 = ab.a("FluidJson", e.b.a, null, 4)
	
	/**
	 * Creates a new deserializer per call, using whatever parser JsonDefaults holds at that
	 * moment.
	 */
	override fun a(decoder: b): JsonElement = JsonDeserializer(JsonDefaults.defaultParser).a(decoder)
}
