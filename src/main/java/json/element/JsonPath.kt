/*
 * Builds readable locations, e.g. join(ROOT, "a") gives "[root] > a", then index(…, 0) gives
 * "[root] > a > [0]".
 */
package json.element

data class JsonPath(val path: String) {
	companion object {
		const val ROOT = "[root]"
		fun join(path: String, key: String) = "$path > $key"
		fun index(path: String, i: Int) = "$path > [$i]"
	}
	override fun toString() = path
}
