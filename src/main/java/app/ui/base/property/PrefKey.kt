package app.ui.base.property

/**
 * Defines a preference key.
 */
interface PrefKey<T> {
	/**
	 * Used verbatim as the SharedPreferences entry name; keys with equal names share one entry.
	 */
	val name: String
}
