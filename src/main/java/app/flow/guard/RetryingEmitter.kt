/*
 * Flow that, on each collection, awaits whichever deferred the shared reference holds at that
 * moment and emits its single result.
 */
package app.flow.guard

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

public class RetryingEmitter<T>(public val blockRef: Ref.ObjectRef<Deferred<T>>, public val block: LazyAsyncLambda<T>):
BaseFlowCollector<T>() {
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        val value = blockRef.element
        val await = value.await()
        collector.emit(await)
    }


}
