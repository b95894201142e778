package app.ui.base.property

import androidx.lifecycle.ViewModelProvider

/**
 * Specify your ViewModelFactory, and optionally your ViewModelInjector to this object.
 */
object ViewModelBindingConfig {
	/**
	 * Must be set to true before any BindingFragment is created, or its creation throws.
	 */
	internal var initialized = false
	lateinit var viewModelFactory: ViewModelProvider.Factory
	lateinit var injector: ViewModelInjector
	var injectionEnabled = false
}
