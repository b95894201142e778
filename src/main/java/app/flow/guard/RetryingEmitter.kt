package app.flow.guard

import f.a.f0
import f.a.i2.d_2
import kotlin.jvm.internal.Ref

public class RetryingEmitter<T>(public val blockRef: Ref.ObjectRef<f0<T>>, public val block: LazyAsyncLambda<T>):
BaseFlowCollector<T>() {
    override suspend fun b(collector: d_2<T>) {
        // The ref is read at collect time, so collection sees the latest replacement.
        val value = blockRef.element
        val await = value.b()
        collector.a(await)
    }


}
