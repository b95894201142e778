/*
 * Lets ViewModelProvider build view models through the injector, casting the requested class so
 * the injector's generic create accepts it.
 */
package app.ui.base.property

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A simple [ViewModelProvider.Factory] wrapper around a ViewModelInjector.
 */
class InjectorViewModelFactory(private val injector: ViewModelInjector) : ViewModelProvider.Factory {
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T =
		injector.create(modelClass as Class<Any>) as T
}
