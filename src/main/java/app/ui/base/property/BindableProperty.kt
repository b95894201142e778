/*
 * A delegate for BindingHost properties that holds a value and, on each assignment, notifies the
 * host under every id in ids. With no ids given, one id is found by property name in a map of the
 * generated BR class's int fields, built once by reflection.
 */
package app.ui.base.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BindableProperty<T>(private var value: T, private var ids: IntArray = IntArray(0)) : ReadWriteProperty<BindingHost, T> {
	companion object {
		@Volatile
		private var idCache: Map<String, Int>? = null

		fun idFor(name: String): Int {
			// Double-checked locking on the volatile cache means concurrent first calls scan the
			// BR class only once.
			if (idCache == null) {
				synchronized(this) {
					if (idCache == null) {
						val brClass =
							try {
								Class.forName("io.moreapps.app.BR")
							} catch (e: ClassNotFoundException) {
								throw IllegalStateException(
									"Unable to find BR class, use " +
										"NotifyChangeDelegate.indexPropertyIds to manually index " +
										"your BR class"
								)
							}
						loadIds(brClass)
					}
				}
			}

			return idCache?.get(name)
				?: throw IllegalStateException("Property BR.$name not found, did you use @Bindable?")
		}

		private fun loadIds(brClazz: Class<*>) {
			idCache = brClazz.declaredFields
				.filterNot { it.isSynthetic }
				.filter { it.type == Int::class.java }
				.associate { it.name to it.getInt(null) }
		}
	}

	/**
	 * Explicit ids take precedence; otherwise a name missing from BR throws when the delegate is
	 * created.
	 */
	operator fun provideDelegate(thisRef: BindingHost, property: KProperty<*>): ReadWriteProperty<BindingHost, T> = apply {
		ids = if (ids.isNotEmpty()) ids else intArrayOf(idFor(property.name))
	}

	override fun getValue(thisRef: BindingHost, property: KProperty<*>): T = value

	override fun setValue(thisRef: BindingHost, property: KProperty<*>, value: T) {
		this.value = value
		for (id in ids) {
			thisRef.notifyPropertyChanged(id)
		}
	}
}
