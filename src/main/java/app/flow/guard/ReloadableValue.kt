/*
 * ref receives one Deferred from lazy before RetryingEmitter is built, so the emitter never starts
 * with an empty ref; lazy is passed along too so it can be called again.
 */
package app.flow.guard

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * A value that block computes in scope when it is first collected; a failed computation is run
 * again by the next collector.
 */
typealias ReloadableValue<T> = BaseFlowCollector<T>

fun <T> reloadableValue(scope: CoroutineScope, block: suspend () -> T): ReloadableValue<T> {
    val ref = Ref.ObjectRef<Deferred<T>>()
    val lazy = LazyAsyncLambda(scope, block, ref)
    ref.element = lazy()
    return RetryingEmitter(ref, lazy)
}
