/*
 * Wraps a mutable member map. Reading a missing key yields a LazyJsonElement whose as-accessors
 * report that key as absent, with the object's path.
 */
package json.element

import io.moreapps.app.api.client.json.JsonValueException

class JsonObject(val members: MutableMap<String, JsonElement>,
                 path: String = JsonPath.ROOT): JsonElement(path) {
	/**
	 * getOrPut also inserts the placeholder into members, so later objectOrNull results contain
	 * that key too.
	 */
	override fun get(key: String): JsonElement = members.getOrPut(key) {
		LazyJsonElement(JsonPath.join(path, key)) {
			JsonValueException("No such key \"$key\" in object", path)
		}
	}
	
	override fun objectOrNull(): Map<String, JsonElement> = members
}
