package app.ui.base.property

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

/**
 * Host binding granting ability to notify when one of its property gets changed.
 */
interface BindingHost : Observable {
	/**
	 * Notify bindings against the property changed
	 * @param propertyId BR identifier
	 */
	fun notifyPropertyChanged(propertyId: Int) = callbacks.notifyCallbacks(this, propertyId, null)

	/** Bindable callback registry */
	val callbacks: PropertyChangeRegistry

	override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = callbacks.add(callback)

	override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = callbacks.remove(callback)
}
