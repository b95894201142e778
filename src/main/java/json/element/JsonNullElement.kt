/*
 * Stands for JSON null, so every OrNull accessor returns null and every as-accessor throws.
 */
package json.element

class JsonNullElement(path: String = JsonPath.ROOT): JsonElement(path)
