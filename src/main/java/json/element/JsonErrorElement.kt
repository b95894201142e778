/*
 * Carries a deferred lookup failure. Indexing returns this same element, so a chain of keys keeps
 * the first error, and each as-accessor throws it; the OrNull forms still return null.
 */
package json.element

import io.moreapps.app.api.client.json.JsonValueException

class JsonErrorElement(val error: JsonValueException,
                       path: String = JsonPath.ROOT) : JsonElement(path) {
	override fun get(key: String): JsonElement = this
	override fun asArray(): List<JsonElement> = throw error
	override fun asLong(): Long = throw error
	override fun asObject(): Map<String, JsonElement> = throw error
	override fun asString(): String = throw error
}
