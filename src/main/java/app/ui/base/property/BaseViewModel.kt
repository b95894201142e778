/*
 * Acts as a view model that is also a main-dispatcher coroutine scope and a data-binding
 * observable. loadManaged takes a token from counters before launching and finishes it in finally,
 * so each block counts toward busy state. Counter changes are re-announced to binding observers
 * together with busy. Failures pass through dispatchError, which posts them to error listeners on
 * the main thread, or calls onUnhandledException when there are none. Clearing the view model
 * cancels the scope and any running blocks.
 */
package app.ui.base.property

import android.os.Handler
import android.os.Looper
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel
import io.moreapps.app.ui.base.core.ViewModelUnhandledException
import io.moreapps.app.BR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * This class is the base class for all ViewModels.
 * It provides base functionality to register change listeners
 * and to run tracked coroutines.
 */
@Suppress("BooleanMethodIsAlwaysInverted")
open class BaseViewModel<E> : ViewModel(), BindingHost, CoroutineScope {
    /**
     * A SupervisorJob keeps one failed child from cancelling its siblings or the whole scope.
     */
    private val scopeContext = SupervisorJob() + Dispatchers.Main

    val mainHandler = Handler(Looper.getMainLooper())
    val counters = MessageQueue()
    /**
     * Keyed by owner object, so each owner holds one listener per map and can remove it by key.
     */
    val successListeners = WeakHashMap<Any, (E) -> Unit>()
    val errorListeners = WeakHashMap<Any, (Throwable) -> Unit>()

    fun hasPendingWork() = hasActiveWork() || counters.stopCount.get() != 0

    fun hasActiveWork() = counters.startCount.get() != 0

    override val coroutineContext: CoroutineContext get() = scopeContext

    override val callbacks = PropertyChangeRegistry()

    init {
        // forward counter changes and refresh property 5 with them
        counters.callbacks.add(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                notifyPropertyChanged(propertyId)
                notifyPropertyChanged(BR.busy)
            }
        })
    }

    /**
     * Runs [block] in this scope while it is counted as work in progress;
     * failures are passed to [dispatchError].
     */
    fun loadManaged(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The token is taken before launch, so the work counts as pending even before the
        // coroutine is dispatched.
        val token = counters.addMessage()
        launch(context) {
            try {
                this.block()
            } catch (t: Throwable) {
                dispatchError(t)
            } finally {
                counters.finish(token)
            }
        }
    }

    override fun onCleared() {
        scopeContext.cancel()
    }

    open fun onUnhandledException(t: Throwable) {
        throw ViewModelUnhandledException(
            "Unhandled exception in ${javaClass.name}",
            t
        )
    }

    fun notifyObservers(e: E) = ObserverNotifier(this, e).run()

    fun dispatchError(t: Throwable) {
        // Cancellation is rethrown so that cancelled blocks end quietly and never reach listeners
        // or onUnhandledException.
        if (t is CancellationException) throw t

        if (errorListeners.isNotEmpty()) mainHandler.post(
            object : Runnable {
                override fun run() {
                    // Iterates over a copy so listeners may remove entries meanwhile, and the
                    // containsKey check skips any that were removed.
                    for ((key, listener) in errorListeners.toMap()) {
                        if (errorListeners.containsKey(key)) listener(t)
                    }
                }
            }
        )
        else onUnhandledException(t)
    }
}
