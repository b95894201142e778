package app.ui.base.property

import android.content.Context
import android.content.SharedPreferences

open class PrefStore(context: Context, name: String) {
	private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

	fun <T> read(key: PrefKey<T>): T? {
		// Absent keys return null rather than the false or 0 defaults used below.
		if (!prefs.contains(key.name)) {
			return null
		}

		// Any key type other than these three throws.
		@Suppress("UNCHECKED_CAST")
		return when (key) {
			is StringPrefKey -> prefs.getString(key.name, null)
			is BooleanPrefKey -> prefs.getBoolean(key.name, false)
			is IntPrefKey -> prefs.getInt(key.name, 0)
			else -> error("Unsupported key: $key")
		} as T?
	}

	/**
	 * The value is cast to the key's type; apply() saves asynchronously.
	 */
	fun <T> write(key: PrefKey<T>, value: T) {
		when (key) {
			is StringPrefKey -> prefs.edit().putString(key.name, value as String).apply()
			is BooleanPrefKey -> prefs.edit().putBoolean(key.name, value as Boolean).apply()
			is IntPrefKey -> prefs.edit().putInt(key.name, value as Int).apply()
			else -> error("Unsupported key: $key")
		}
	}
}
