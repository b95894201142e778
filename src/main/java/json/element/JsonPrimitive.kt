/*
 * Holds a scalar as its raw text plus a type tag; an UNKNOWN value answers as both long and
 * string, and BOOLEAN answers as neither.
 */
package json.element

class JsonPrimitive(val value: String,
                    val type: ValueType,
                    path: String = JsonPath.ROOT): JsonElement(path) {
	enum class ValueType { STRING, NUMBER, BOOLEAN, UNKNOWN }
	
	/**
	 * toLongOrNull rejects fractions, so "1.5" tagged NUMBER yields null and asLong throws.
	 */
	override fun longOrNull(): Long? = if (type == ValueType.NUMBER || type == ValueType.UNKNOWN) value.toLongOrNull() else null
	override fun stringOrNull(): String? = if (type == ValueType.STRING || type == ValueType.UNKNOWN) value else null
}
