package json.element

import io.moreapps.app.api.client.json.JsonValueException

sealed class JsonElement(val path: String) {
	companion object

	// The property forms the parsers read. They stand right after the companion object, so that
	// the `open` of get below is not taken for its name.
	val asArray: List<JsonElement> get() = asArray()
	val asLong: Long get() = asLong()
	val asObject: Map<String, JsonElement> get() = asObject()
	val asString: String get() = asString()
	val longOrNull: Long? get() = longOrNull()
	val stringOrNull: String? get() = stringOrNull()

	/**
	 * Non-objects return an error element instead of throwing, so chains like a["x"]["y"] fail
	 * only when a value is read.
	 */
	open operator fun get(key: String): JsonElement = JsonErrorElement(
		JsonValueException("Element ${this::class.simpleName} is not an object", path),
		JsonPath.join(path, key)
	)
	open fun arrayOrNull(): List<JsonElement>? = null
	/**
	 * asX methods throw with this element's path; xOrNull methods return null on a wrong type.
	 */
	open fun asArray() = arrayOrNull() ?: throw JsonValueException("Element ${this::class.simpleName} is not array", path)
	open fun longOrNull(): Long? = null
	open fun asLong() = longOrNull() ?: throw JsonValueException("Element ${this::class.simpleName} is not long", path)
	open fun objectOrNull(): Map<String, JsonElement>? = null
	open fun asObject() = objectOrNull() ?: throw JsonValueException("Element ${this::class.simpleName} is not object", path)
	open fun stringOrNull(): String? = null
	open fun asString() = stringOrNull() ?: throw JsonValueException("Element ${this::class.simpleName} is not string", path)
}
