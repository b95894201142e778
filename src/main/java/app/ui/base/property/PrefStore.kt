/*
 * Typed access to one private SharedPreferences file: the PrefKey subclass picks the getter or
 * setter, and a key that is absent reads as null. observe wraps a change listener in a callback
 * flow.
 */
package app.ui.base.property

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

open class PrefStore(context: Context, name: String) {
	private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

	operator fun <T> get(key: PrefKey<T>): T? = read(key)

	operator fun <T> set(key: PrefKey<T>, value: T) = write(key, value)

	/**
	 * Emits the current value, then the value after each change of the key.
	 */
	fun <T> observe(key: PrefKey<T>): Flow<T?> = callbackFlow {
		val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
			if (changed == key.name) trySend(read(key))
		}
		prefs.registerOnSharedPreferenceChangeListener(listener)
		// The current value is sent after the listener is registered, so a change made in between
		// is still delivered rather than lost.
		send(read(key))
		awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
	}

	fun <T> read(key: PrefKey<T>): T? {
		// Checking contains first lets a stored false or 0 be told apart from an absent key, which
		// would otherwise read as that default.
		if (!prefs.contains(key.name)) {
			return null
		}

		@Suppress("UNCHECKED_CAST")
		return when (key) {
			is StringPrefKey -> prefs.getString(key.name, null)
			is BooleanPrefKey -> prefs.getBoolean(key.name, false)
			is IntPrefKey -> prefs.getInt(key.name, 0)
			else -> error("Unsupported key: $key")
		} as T?
	}

	fun <T> write(key: PrefKey<T>, value: T) {
		when (key) {
			is StringPrefKey -> prefs.edit().putString(key.name, value as String).apply()
			is BooleanPrefKey -> prefs.edit().putBoolean(key.name, value as Boolean).apply()
			is IntPrefKey -> prefs.edit().putInt(key.name, value as Int).apply()
			else -> error("Unsupported key: $key")
		}
	}
}
