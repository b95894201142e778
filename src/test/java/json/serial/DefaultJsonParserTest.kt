/*
 * Checks DefaultJsonParser's tree access and its error paths: each typed-read failure names the
 * keys and indexes walked from [root].
 */
package json.serial

import io.moreapps.app.api.client.json.JsonParseException
import io.moreapps.app.api.client.json.JsonValueException
import json.element.JsonErrorElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class DefaultJsonParserTest {
	@Test
	fun parsesTreeAndWrongTypeNamesItsPath() {
		val root = DefaultJsonParser().parse("""{"data": {"apps": [{"id": 7, "name": "Maps"}]}}""")
		val app = root["data"]["apps"].asArray[0]
		assertEquals(7L, app["id"].asLong)
		assertEquals("Maps", app["name"].asString)
		// Reading a string as a long throws, and the message ends with the full path to that
		// value.
		val error = assertThrows(JsonValueException::class.java) { app["name"].asLong }
		assertTrue(error.message!!.endsWith("(at [root] > data > apps > [0] > name)"))
	}

	@Test
	fun missingKeyNonObjectAndOddBodies() {
		val parser = DefaultJsonParser()
		val data = parser.parse("""{"data": {"apps": [1]}}""")["data"]
		val missing = assertThrows(JsonValueException::class.java) { data["name"].asString }
		assertTrue(missing.message!!.contains("\"name\"") && missing.message!!.endsWith("(at [root] > data)"))
		assertNull(data["name"].stringOrNull)
		assertNull(data["count"].longOrNull)
		// Keying into an array yields a JsonErrorElement instead of throwing; the error only
		// surfaces on a typed read, with the path up to the array.
		val notObject = data["apps"]["id"]
		assertTrue(notObject is JsonErrorElement)
		assertTrue(assertThrows(JsonValueException::class.java) { notObject["x"].asLong }.message!!.endsWith("(at [root] > data > apps)"))
		// A blank body reads as a null string, and a bare number is a valid top-level value.
		assertNull(parser.parse(" ").stringOrNull)
		assertEquals(42L, parser.parse("42").asLong)
		assertThrows(JsonParseException::class.java) { parser.parse("{") }
	}
}
