package app.ui.base.property

import g.n.x
import g.n.y

/**
 * A simple [y] wrapper around a ViewModelInjector.
 */
class InjectorViewModelFactory(private val injector: ViewModelInjector) : y {
	/**
	 * Creation is left entirely to the injector; the cast to T is unchecked.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun <T : x> a(modelClass: Class<T>): T =
		injector.create(modelClass as Class<Any>) as T
}
