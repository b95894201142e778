package app.ui.base.property

import android.os.Handler
import android.os.Looper
import com.huawei.hianalytics.ab.bc.bc.ab
import f.a.a0
import f.a.h1
import f.a.n0
import g.j.g_2
import g.j.h_2
import g.n.x
import io.moreapps.app.ui.base.core.ViewModelUnhandledException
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
open class BaseViewModel<E> : x(), BindingHost, a0 {
    private val observers = h_2()
    private val scopeContext = ab.a(null as h1?, 1) + n0.a()

    private val mainHandler = Handler(Looper.getMainLooper())
    val counters = MessageQueue()
    /**
     * Weak keys let a collected owner drop out without being removed explicitly.
     */
    val successListeners = WeakHashMap<Any, (E) -> Unit>()
    val errorListeners = WeakHashMap<Any, (Throwable) -> Unit>()

    /**
     * Pending covers both active starts and a nonzero stopCount.
     */
    fun hasPendingWork() = hasActiveWork() || counters.stopCount.get() != 0

    fun hasActiveWork() = counters.startCount.get() != 0

    override fun d(): CoroutineContext = scopeContext

    override fun getCallbacks(): h_2 = observers

    override fun a(callback: g_2.a) = getCallbacks().a(callback)

    override fun b(callback: g_2.a) = getCallbacks().b(callback)

    override fun notifyPropertyChanged(fieldId: Int) = ab.a(this, fieldId)

    init {
        // forward counter changes and refresh property 5 with them
        counters.getCallbacks().a(object : g_2.a() {
            override fun a(sender: g_2, propertyId: Int) {
                ab.a(this@BaseViewModel, propertyId)
                ab.a(this@BaseViewModel, 5)
            }
        })
    }

    /**
     * Runs [block] in this scope while it is counted as work in progress;
     * failures are passed to [dispatchError].
     */
    fun loadManaged(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend a0.() -> Unit
    ) {
        // The token is taken before the launch, so the work counts at once; finally releases it on
        // success, failure or cancellation.
        val token = counters.start()
        ab.b(this, context, null, {
            try {
                this.block()
            } catch (t: Throwable) {
                // dispatchError rethrows cancellation, so it propagates while finally still runs.
                dispatchError(t)
            } finally {
                counters.finish(token)
            }
        }, 2, null)
    }

    override fun b() {
        ab.a(scopeContext, null, 1, null)
    }

    open fun onUnhandledException(t: Throwable) {
        throw ViewModelUnhandledException(
            "Unhandled exception in ${javaClass.name}",
            t
        )
    }

    fun dispatchError(t: Throwable) {
        // Cancellation is never reported as an error.
        if (t is CancellationException) throw t

        // Listeners are called on the main thread; with none registered, onUnhandledException
        // handles the error and throws by default.
        if (errorListeners.isNotEmpty()) mainHandler.post(
            object : Runnable {
                override fun run() {
                    // Iterating a snapshot lets listeners remove entries; keys gone since the copy
                    // are skipped.
                    for ((key, listener) in errorListeners.toMap()) {
                        if (errorListeners.containsKey(key)) listener(t)
                    }
                }
            }
        )
        else onUnhandledException(t)
    }
}
