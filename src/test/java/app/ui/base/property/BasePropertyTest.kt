/*
 * Checks the property and view-model base layer. It covers a bindable property change on
 * StoreViewModel reaching a bound header, the work counters raising property callbacks, and
 * PrefStore.observe emitting from shared preferences. It also covers loadManaged counting its work
 * and routing errors, and the lookup of a fragment's view-model type through its superclasses.
 * Robolectric provides the app, the main looper and the injector that the store view model comes
 * from.
 */
package app.ui.base.property

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import app.databinding2.AppSortHeaderBinding
import app.ui.store.AppsOrder
import app.ui.store.StoreBindingDelegate
import app.ui.store.StoreFragment
import app.ui.store.StoreViewModel
import io.moreapps.app.BR
import io.moreapps.app.R
import io.moreapps.app.ui.base.core.ViewModelUnhandledException
import io.moreapps.app.utils.injector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BasePropertyTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bindablePropertyChangeReachesTheBoundView() {
        // Taken from the app's injector rather than constructed here.
        val viewModel = injector().instance(StoreViewModel::class.java)
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        val binding = DataBindingUtil.inflate<AppSortHeaderBinding>(inflater, R.layout.item_store_apps_header, null, false)
        // The item is a delegate wrapping a fragment and the view model; the header's label
        // follows the view model's activeOrder through it.
        binding.setItem(StoreBindingDelegate(StoreFragment(), viewModel))
        binding.executePendingBindings()
        assertEquals("Popular apps", binding.sortLabel.text.toString())

        viewModel.activeOrder = AppsOrder.NAME
        // Setting activeOrder notifies the binding, which now has work queued but has not yet
        // changed the text.
        assertTrue(binding.hasPendingBindings())
        binding.executePendingBindings()
        assertEquals("Apps A–Z", binding.sortLabel.text.toString())
    }

    @Test
    fun enqueueAndReleaseDriveWorking() {
        val viewModel = BaseViewModel<Unit>()
        val ids = mutableListOf<Int>()
        viewModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                ids.add(propertyId)
            }
        })
        // enqueue returns a token that release takes back; between the two calls the view model
        // reports pending work.
        val token = viewModel.counters.enqueue()
        assertTrue(viewModel.hasPendingWork())
        viewModel.counters.release(token)
        assertFalse(viewModel.hasPendingWork())
        // Each transition notifies working and then busy, once on enqueue and once on release,
        // giving four callbacks in that order.
        assertEquals(listOf(BR.working, BR.busy, BR.working, BR.busy), ids)
    }

    @Test
    fun prefStoreObserveEmitsTheCurrentValueThenEachChange() {
        // Uses the same preferences file the screens tests seed; the value written before
        // collecting is the first one observed.
        val store = PrefStore(app, "catalog.pref")
        val key = StringPrefKey("countryCode")
        store[key] = "de"
        val values = mutableListOf<String?>()
        // Unconfined starts the collector at once in the calling thread, so it is already
        // subscribed when the writes below happen.
        val job = GlobalScope.launch(Dispatchers.Unconfined) { store.observe(key).collect { values.add(it) } }
        store[key] = "fr"
        store[key] = "it"
        // Cancelled before the assertion, so the collector stops listening to the store.
        job.cancel()
        assertEquals(listOf("de", "fr", "it"), values)
    }

    @Test
    fun loadManagedCountsItsWorkAndPostsItsErrorToTheListenersElseThrows() {
        val viewModel = BaseViewModel<Unit>()
        val error = IllegalStateException("offline")
        val seen = mutableListOf<Throwable>()
        viewModel.errorListeners[this] = { seen.add(it) }
        // The block throws, yet the work counter is raised right after the call, before the
        // failure is delivered.
        viewModel.loadManaged { throw error }
        assertTrue(viewModel.hasPendingWork())
        // Idling the main looper runs the queued completion: the counter drops and the error
        // reaches the registered listener.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.hasPendingWork())
        assertEquals(listOf(error), seen)
        viewModel.errorListeners.clear()
        // With no listeners left, dispatching an error throws ViewModelUnhandledException instead
        // of dropping it.
        assertThrows(ViewModelUnhandledException::class.java) { viewModel.dispatchError(error) }
    }

    /**
     * Abstract fragments with layout id 0, used only as classes; SubScreen has no type argument of
     * its own, so the resolver must climb to Screen to find StoreViewModel.
     */
    private abstract class Screen : BindingFragment<ViewDataBinding, StoreViewModel>(0)
    private abstract class SubScreen : Screen()

    @Test
    fun viewModelClassIsFoundUpTheClassChain() {
        assertEquals(StoreViewModel::class.java, ViewModelResolver.findViewModelClass(SubScreen::class.java))
        /**
         * A class with no such generic superclass yields null.
         */
        assertEquals(null, ViewModelResolver.findViewModelClass(String::class.java))
    }
}
