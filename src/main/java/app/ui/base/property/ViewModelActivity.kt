package app.ui.base.property

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.huawei.hianalytics.ab.bc.bc.ab
import f.a.a0
import f.a.h1
import f.a.n0
import g.b.k.h_2
import g.j.f_2
import g.j.g_2
import g.n.b0
import g.n.c0
import g.n.x
import g.n.z
import kotlin.coroutines.CoroutineContext

abstract class ViewModelActivity<Binding : ViewDataBinding, VM : BaseViewModel<*>>(
    @LayoutRes val layoutId: Int
) : h_2(), BindingHost, a0 {
    fun getViewModel(): VM = viewModel

    private lateinit var viewModel: VM
    private val observers = g.j.h_2()
    private val scopeContext = ab.a(null as h1?, 1) + n0.a()
    override fun d(): CoroutineContext = scopeContext

    override fun getCallbacks(): g.j.h_2 = observers

    override fun a(callback: g_2.a) = getCallbacks().a(callback)

    override fun b(callback: g_2.a) = getCallbacks().b(callback)

    override fun notifyPropertyChanged(fieldId: Int) = getCallbacks().a(this, fieldId, null)

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup must be done before any activity is created, otherwise creation fails here.
        if (!ViewModelBindingConfig.initialized) error("ViewModelBinding not initialized, use ViewModelBinding.init(...)")
        if (ViewModelBindingConfig.injectionEnabled) ViewModelBindingConfig.injector.inject(this)

        val viewModelClass = ViewModelResolver.instance.findViewModelClass(this.javaClass)
            ?: error("ViewModel not found for $this")

        // reuse the view model kept in the store under its default key, or create it
        val factory = ViewModelBindingConfig.viewModelFactory
        val store = viewModelStoreOwner.g()
        // canonicalName is null for local and anonymous classes, so they cannot form a key.
        val canonicalName = viewModelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Same key format as ViewModelProvider's default, so the same class resolves to the same
        // stored instance.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        var model: x? = store.a[key]
        // A missing or wrong-typed entry is replaced; b() is called on any entry displaced by put.
        if (!viewModelClass.isInstance(model)) {
            // Factories of type z also receive the key.
            model = if (factory is z) factory.a(key, viewModelClass) else factory.a(viewModelClass)
            store.a.put(key, model)?.b()
        }
        @Suppress("UNCHECKED_CAST")
        viewModel = model as VM
        // Registered here and removed in onDestroy, so it lives exactly as long as this activity.
        viewModel.a(stateListener)

        setContentView(layoutId)

        // bind to the content view that setContentView has just added
        @Suppress("UNCHECKED_CAST")
        binding = f_2.a(
            f_2.b, window.decorView.findViewById<ViewGroup>(android.R.id.content),
            0,
            layoutId
        ) as Binding

        // layout variables: 12 takes this activity, 22 its view model
        binding.run {
            b(12, this@ViewModelActivity)
            b(22, viewModel)
        }

        // Keyed by this activity; onDestroy removes it, so the view model stops referring to the
        // activity.
        viewModel.errorListeners[this] = { t ->
            ab.a(this, t.message ?: "Unknown error")
        }
    }

    /**
     * Supplies this activity's own store via g().
     */
    private val viewModelStoreOwner = object : c0 {
        override fun g(): b0 = this@ViewModelActivity.g()
    }

    private val stateListener = object : g_2.a() {
        override fun a(sender: g_2, propertyId: Int) {
            if (sender == viewModel) when (propertyId) {
            }
        }
    }

    override fun onDestroy() {
        // The view model can outlive this activity, so every listener this activity added is
        // removed before destruction.
        viewModel.b(stateListener)
        viewModel.successListeners.remove(this)
        viewModel.errorListeners.remove(this)
        ab.a(scopeContext, null, 1, null)
        super.onDestroy()
    }

    override fun onBackPressed() {
        val fragments = h().h()
        val childFragments = h().q?.k()?.h()
        // include the child fragments of the primary navigation fragment
        val all = fragments + (childFragments ?: emptyList())
        // Back is consumed while any fragment, top-level or a child of the primary navigation
        // fragment, has a busy child fragment.
        val busy = all.filterIsInstance<BindingFragment<*, *>>()
            .any { it.hasBusyChildFragment() }
        if (!busy) super.onBackPressed()
    }
}
