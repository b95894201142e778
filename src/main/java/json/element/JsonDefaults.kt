/*
 * Holds the parser that JsonElementSerializer hands to each JsonDeserializer it creates; it can be
 * reassigned at runtime.
 */
package json.element

import json.serial.DefaultJsonParser

object JsonDefaults {
	var defaultParser: JsonParser = DefaultJsonParser()
}
