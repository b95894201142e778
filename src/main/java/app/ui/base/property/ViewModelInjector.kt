package app.ui.base.property

/**
 * Simple injector interface, implementation will depend on the dependency injection framework used.
 */
interface ViewModelInjector {
	/**
	 * Creates and returns an instance of the specified classType.
	 *
	 * @param classType The class type to create an instance of.
	 * @return The created instance of the classType.
	 */
	fun <T> create(classType: Class<T>): T

	/**
	 * Injects dependencies into the target instance.
	 *
	 * @param target The target instance to be injected into.
	 */
	fun inject(target: Any)
}
