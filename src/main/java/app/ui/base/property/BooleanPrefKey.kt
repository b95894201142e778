/*
 * Types a preference name as a key for boolean values.
 */
package app.ui.base.property

inline class BooleanPrefKey(override val name: String) : PrefKey<Boolean>
