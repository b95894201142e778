/*
 * A base Fragment that ties a data-binding layout to a view model found from the subclass's
 * generic type arguments. onCreate must run before onCreateView: it checks ViewModelBindingConfig,
 * optionally injects the fragment, gets the view model through the configured factory and
 * subscribes to its property changes. onCreateView then binds the fragment and the view model as
 * layout variables. Property changes flow through changeListener to onStateChanged, and onDestroy
 * removes the subscriptions and cancels the fragment's coroutine scope.
 */
package app.ui.base.property

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.autobind.ItemTypeResolver
import io.moreapps.app.BR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class BindingFragment<Binding : ViewDataBinding, VM : BaseViewModel<*>>(
	val layoutId: Int
) : Fragment(), BindingHost, CoroutineScope {
	lateinit var binding: Binding
	lateinit var viewModel: VM

	override val callbacks = PropertyChangeRegistry()
	/**
	 * SupervisorJob keeps one failed child coroutine from cancelling the others; the job is
	 * cancelled in onDestroy, so coroutines launched after that do not run.
	 */
	override val coroutineContext: CoroutineContext = SupervisorJob().plus(Dispatchers.Main)

	open fun onReady() {}

	open fun onStateChanged(state: Int) {}

	open val itemTypeResolver: ItemTypeResolver? = null

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)

		check(ViewModelBindingConfig.initialized) {
			"ViewModelBinding not initialized, use ViewModelBinding.init(...)"
		}

		if (ViewModelBindingConfig.injectionEnabled) {
			ViewModelBindingConfig.injector.inject(this)
		}

		val viewModelType = checkNotNull(ViewModelResolver.findViewModelClass(javaClass)) {
			"ViewModel not found for $this"
		}
		// Reuses the view model stored under ViewModelProvider's default key, or creates it.
		@Suppress("UNCHECKED_CAST")
		viewModel = ViewModelProvider(this, ViewModelBindingConfig.viewModelFactory).get(viewModelType) as VM
		viewModel.addOnPropertyChangedCallback(changeListener)
	}

	final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = DataBindingUtil.inflate(layoutInflater, layoutId, container, false)
		// BR ids of the host and view model variables
		binding.setVariable(BR.host, this)
		binding.setVariable(BR.viewModel, viewModel)
		return binding.root
	}

	override fun onDestroy() {
		viewModel.removeOnPropertyChangedCallback(changeListener)
		// Removing the error listener added in onViewCreated stops the view model from holding
		// this fragment after destruction.
		viewModel.successListeners.remove(this)
		viewModel.errorListeners.remove(this)
		coroutineContext.cancel()
		super.onDestroy()
	}

	override fun onResume() {
		super.onResume()
		onReady()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Once injected, we can listen to error messages
		viewModel.errorListeners[this] = { showError(it) }
	}

	/**
	 * The search recurses through nested BindingFragments. In this base version it returns false
	 * unless a descendant's override returns true.
	 */
	open fun hasBusyChildFragment(): Boolean {
		return childFragmentManager.fragments
			.filterIsInstance<BindingFragment<*, *>>()
			.any {
				it.hasBusyChildFragment()
			}
	}

	private val changeListener = object : Observable.OnPropertyChangedCallback() {
		override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
			if (sender != viewModel) return

			// Once no work is pending, run the deferred actions
			if (!viewModel.hasPendingWork()) {
				pendingActions.forEach { it() }
				pendingActions.clear()
			}

			if (!isAdded) {
				return
			}

			onStateChanged(propertyId)
		}
	}

	open fun showError(e: Throwable) {
		val activity = activity
		if (activity != null) {
			Toast.makeText(activity, e.message ?: "Unknown error", Toast.LENGTH_SHORT).show()
		}
	}

	private val pendingActions = ArrayList<() -> Unit>()
}
