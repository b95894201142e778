/*
 * Wraps a parsed list of children, which arrayOrNull, and so asArray, returns.
 */
package json.element

class JsonArray(val children: List<JsonElement>, path: String = JsonPath.ROOT): JsonElement(path) {
	override fun arrayOrNull(): List<JsonElement> = children
}
