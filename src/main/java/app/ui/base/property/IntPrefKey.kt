package app.ui.base.property

/**
 * Preference key for storing an int value.
 */
data class IntPrefKey(override val name: String) : PrefKey<Int>
