package app.ui.base.property

/**
 * Host binding granting ability to notify when one of its property gets changed.
 */
interface BindingHost : g.j.g_2 {
	/**
	 * Notify bindings against the property changed
	 * @param propertyId BR identifier
	 */
	fun notifyPropertyChanged(propertyId: Int)

	/** Bindable callback registry */
	val callbacks: g.j.h_2
}
