package app.ui.base.property

import g.n.y

/**
 * Specify your ViewModelFactory, and optionally your ViewModelInjector to this object.
 */
object ViewModelBindingConfig {
	/**
	 * Must be set to true before any BindingFragment is created, or its creation throws.
	 */
	internal var initialized = false
	lateinit var viewModelFactory: y
	lateinit var injector: ViewModelInjector
	var injectionEnabled = false
}
