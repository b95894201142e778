package app.ui.base.property

/**
 * Preference key for storing a string value.
 */
data class StringPrefKey(override val name: String) : PrefKey<String>
