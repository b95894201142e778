/*
 * Turns a JSON string into a JsonElement tree; DefaultJsonParser implements it.
 */
package json.element

interface JsonParser {
	fun parse(json: String): JsonElement
}
