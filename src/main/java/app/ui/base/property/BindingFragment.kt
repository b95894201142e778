package app.ui.base.property

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.huawei.hianalytics.ab.bc.bc.ab
import f.a.a0
import f.a.h1
import f.a.n0
import g.n.b0
import g.n.c0
import g.n.x
import g.n.z
import kotlin.coroutines.CoroutineContext

abstract class BindingFragment<Binding : ViewDataBinding, VM : BaseViewModel<*>>(
	val layoutId: Int
) : Fragment(), BindingHost, a0 {
	lateinit var binding: Binding
	lateinit var viewModel: VM

	override val callbacks = g.j.h_2()
	private val coroutineContext: CoroutineContext = ab.a(null as h1?, 1).plus(n0.a())

	open fun onReady() {}

	open fun onStateChanged(state: Int) {}

	override fun a(callback: g.j.g_2.a) {
		callbacks.a(callback)
	}

	override fun b(callback: g.j.g_2.a) {
		callbacks.b(callback)
	}

	override fun d(): CoroutineContext = coroutineContext

	final override fun g(): b0 = super.g()

	open override fun notifyPropertyChanged(propertyId: Int) {
		callbacks.a(this, propertyId, null)
	}

	override fun b(bundle: Bundle?) {
		super.b(bundle)

		check(ViewModelBindingConfig.initialized) {
			"ViewModelBinding not initialized, use ViewModelBinding.init(...)"
		}

		if (ViewModelBindingConfig.injectionEnabled) {
			ViewModelBindingConfig.injector.inject(this)
		}

		// The view model class comes from this fragment's generic type arguments; a fragment
		// without one fails here on creation.
		val viewModelType = checkNotNull(ViewModelResolver.findViewModelClass(javaClass)) {
			"ViewModel not found for $this"
		}
		val factory = ViewModelBindingConfig.viewModelFactory
		val store = storeOwner.g()
		val canonicalName = viewModelType.canonicalName
			?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
		// Follows ViewModelProvider's default key format, e.g. a class com.example.MainVM is
		// stored under "androidx.lifecycle.ViewModelProvider.DefaultKey:com.example.MainVM".
		val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
		var model: x? = store.a[key]
		// A stored instance is reused only if it is of the resolved type; anything else under the
		// key is replaced.
		if (!viewModelType.isInstance(model)) {
			model = if (factory is z) factory.a(key, viewModelType) else factory.a(viewModelType)
			// Clear any view model previously stored under this key
			store.a.put(key, model)?.b()
		}
		@Suppress("UNCHECKED_CAST")
		viewModel = model as VM
		viewModel.a(changeListener)
	}

	final override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The view is created without being attached to the container.
		binding = g.j.f_2.a(this.R ?: e(null), layoutId, container, false, g.j.f_2.b)
		// BR ids of the host and view model variables
		binding.b(12, this)
		binding.b(22, viewModel)
		return binding.f
	}

	/**
	 * Unregisters from the view model before the superclass call, so its later changes and errors
	 * no longer reach this fragment.
	 */
	override fun y() {
		viewModel.b(changeListener)
		viewModel.successListeners.remove(this)
		viewModel.errorListeners.remove(this)
		ab.a(coroutineContext, null, 1, null)
		super.y()
	}

	override fun z() {
		super.z()
		onReady()
	}

	override fun a(view: View, savedInstanceState: Bundle?) {
		// Once injected, we can listen to error messages
		viewModel.errorListeners[this] = { showError(it) }
	}

	/**
	 * Recurses through child binding fragments; with no children, or no child overriding this, the
	 * result is false.
	 */
	open fun hasBusyChildFragment(): Boolean {
		return k().h()
			.filterIsInstance<BindingFragment<*, *>>()
			.any {
				it.hasBusyChildFragment()
			}
	}

	private val changeListener = object : g.j.g_2.a() {
		override fun a(sender: g.j.g_2?, propertyId: Int) {
			// Property changes from any sender other than this fragment's own view model are
			// ignored.
			if (sender != viewModel) return

			// Once no work is pending, run the deferred actions
			if (!viewModel.hasPendingWork()) {
				// Deferred actions run before the check below, so they still run and are cleared
				// when it returns early.
				pendingActions.forEach { it() }
				pendingActions.clear()
			}

			if (!u()) {
				return
			}

			onStateChanged(propertyId)
		}
	}

	open fun showError(e: Throwable) {
		val activity = i()
		if (activity != null) {
			// Falls back to a fixed text when the exception has no message.
			ab.a(activity, e.message ?: "Unknown error")
		}
	}

	private val storeOwner = object : c0 {
		override fun g() = this@BindingFragment.g()
	}

	private val pendingActions = ArrayList<() -> Unit>()
}
