/*
 * Sets up a data-bound activity tied to its resolved view model. onCreate checks the config,
 * optionally injects, fetches the view model from the provider, binds the layout with this
 * activity and the view model, and registers a toast error listener keyed by the activity.
 * onDestroy undoes those registrations and cancels the activity's own coroutine scope. Back
 * presses are ignored while any bound fragment reports a busy child fragment.
 */
package app.ui.base.property

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import io.moreapps.app.BR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class ViewModelActivity<Binding : ViewDataBinding, VM : BaseViewModel<*>>(
    @LayoutRes val layoutId: Int
) : AppCompatActivity(), BindingHost, CoroutineScope {
    lateinit var viewModel: VM
        private set
    private val scopeContext = SupervisorJob() + Dispatchers.Main
    override val coroutineContext: CoroutineContext get() = scopeContext

    override val callbacks = PropertyChangeRegistry()

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This check must come first because the injector and the factory are read from the config
        // right after it.
        if (!ViewModelBindingConfig.initialized) error("ViewModelBinding not initialized, use ViewModelBinding.init(...)")
        if (ViewModelBindingConfig.injectionEnabled) ViewModelBindingConfig.injector.inject(this)

        val viewModelClass = ViewModelResolver.findViewModelClass(this.javaClass)
            ?: error("ViewModel not found for $this")

        // reuse the view model kept in the store under its default key, or create it
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(this, ViewModelBindingConfig.viewModelFactory).get(viewModelClass) as VM
        viewModel.addOnPropertyChangedCallback(stateListener)

        // The binding is created after the view model is assigned, so both layout variables
        // receive a value.
        binding = DataBindingUtil.setContentView(this, layoutId)

        // layout variables: 12 takes this activity, 22 its view model
        binding.run {
            setVariable(BR.host, this@ViewModelActivity)
            setVariable(BR.viewModel, viewModel)
        }

        // While this listener is registered, dispatchError shows failures as toasts instead of
        // calling onUnhandledException.
        viewModel.errorListeners[this] = { t ->
            Toast.makeText(this, t.message ?: "Unknown error", Toast.LENGTH_SHORT).show()
        }
    }

    private val stateListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if (sender == viewModel) when (propertyId) {
            }
        }
    }

    override fun onDestroy() {
        viewModel.removeOnPropertyChangedCallback(stateListener)
        viewModel.successListeners.remove(this)
        viewModel.errorListeners.remove(this)
        // Only this activity's scope is cancelled here; the view model's scope lives on until the
        // view model is cleared.
        scopeContext.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        val childFragments = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
        // include the child fragments of the primary navigation fragment
        val all = fragments + (childFragments ?: emptyList())
        val busy = all.filterIsInstance<BindingFragment<*, *>>()
            .any { it.hasBusyChildFragment() }
        // For example, with two fragments where one has a busy child, busy is true and the press
        // is ignored.
        if (!busy) super.onBackPressed()
    }
}
