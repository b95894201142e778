package json.serial

import io.moreapps.app.api.client.json.JsonValueException
import org.junit.Assert.assertEquals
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
		val error = assertThrows(JsonValueException::class.java) { app["name"].asLong }
		assertTrue(error.message!!.endsWith("(at [root] > data > apps > [0] > name)"))
	}
}
