package app.ui.base.property

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

object ViewModelResolver {
	/**
	 * Keyed by the queried class; only successful lookups are stored, so a class without a match
	 * is walked again on every call.
	 */
	private val viewModelTypes = LinkedHashMap<Class<*>, Class<out ViewModel>>()

	/**
	 * Find the corresponding ViewModel implementation for the given class from its
	 * generic super class.
	 *
	 * @param clazz The class whose corresponding ViewModel implementation is to be found.
	 *
	 * @return The corresponding ViewModel implementation for the given class, or null if not found.
	 */
	fun findViewModelClass(clazz: Class<*>): Class<out ViewModel>? {
		// Walk up the class hierarchy and take the first ViewModel type argument of a
		// generic super class. Found associations are cached in a map.
		fun getViewModelTypeAssociatedTo(forClass: Class<*>): Class<out ViewModel>? {
			var currentClass: Class<*>? = forClass
			var viewModelType: Class<out ViewModel>? = null
			// Stops at the first superclass, from the class itself up to Object, whose generic
			// arguments hold a match.
			while (currentClass != null && currentClass !== Any::class.java) {
				val genericSuperClass = currentClass.genericSuperclass as? ParameterizedType
				// Only plain class arguments count, not type variables or parameterized types; the
				// base class x itself is excluded.
				viewModelType = genericSuperClass
					?.actualTypeArguments
					?.filterIsInstance<Class<*>>()
					?.filter {
						(it !== ViewModel::class.java) &&
							ViewModel::class.java.isAssignableFrom(it)
					}?.firstNotNullOfOrNull {
						@Suppress("UNCHECKED_CAST")
						it as Class<out ViewModel>
					}

				if (viewModelType != null) {
					break
				} else {
					currentClass = currentClass.superclass
				}
			}
			if (viewModelType != null) {
				viewModelTypes[forClass] = viewModelType
			}
			return viewModelType
		}
		return if (viewModelTypes.containsKey(clazz)) {
			viewModelTypes[clazz]
		} else {
			getViewModelTypeAssociatedTo(clazz)
		}
	}
}
