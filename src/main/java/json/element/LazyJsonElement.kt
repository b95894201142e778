/*
 * Placeholder for a value that may not exist. The first key lookup turns it into an empty
 * JsonObject, so a chain like e["a"]["b"] builds nested placeholders instead of failing at once.
 * Until it resolves, the as-accessors throw the fallback exception, or a generic empty-element one
 * when there is no fallback.
 */
package json.element

import io.moreapps.app.api.client.json.JsonValueException

/**
 * Mirrors the JSON structure being accessed.
 * Initially empty, but if accessed as an object, it becomes one.
 */
class LazyJsonElement(path: String = JsonPath.ROOT,
                      val fallback: (() -> JsonValueException)? = null) : JsonElement(path) {
	/**
	 * Set by get when still null, then holds the backing JsonObject.
	 */
	var resolved: JsonElement? = null
	
	override fun get(key: String): JsonElement {
		if (resolved == null)
			resolved = JsonObject(mutableMapOf(), path)
		else if (resolved !is JsonObject)
			throw JsonValueException("Element ${this::class.simpleName} is not object", path)
		return resolved!![key]
	}
	
	override fun arrayOrNull(): List<JsonElement>? = resolved?.arrayOrNull()
	
	/**
	 * asLong and asString ignore resolved, so they throw even after resolution.
	 */
	override fun asLong(): Long = throw fallback?.invoke() ?: JsonValueException("Json element is empty", path)
	
	override fun asArray(): List<JsonElement> = resolved?.asArray() ?: throw fallback?.invoke() ?: JsonValueException("Json element is empty", path)
	
	override fun asObject(): Map<String, JsonElement> = resolved?.asObject() ?: throw fallback?.invoke() ?: JsonValueException("Json element is empty", path)
	
	override fun objectOrNull(): Map<String, JsonElement>? = resolved?.objectOrNull()
	
	override fun asString(): String = throw fallback?.invoke() ?: JsonValueException("Json element is empty", path)
}
