package app.flow.guard

import com.huawei.hianalytics.ab.bc.bc.ab
import f.a.a0
import f.a.f0
import f.a.h2.p
import kotlin.jvm.internal.Ref

/**
 * Older deferreds are overwritten rather than cancelled when a newer element arrives.
 */
public class CollectEachLambda<T, R>(public val source: p<T>, public val resultRef: Ref.ObjectRef<f0<R>>, public val block: LazyAsyncLambda<R>):
suspend (a0) -> Unit {
    override suspend operator fun invoke(scope: a0) {
        val channel = source;
        var cause: Throwable? = null
        try {
            val iterator = channel.iterator()
            while (iterator.a()) {
                // The element itself is discarded; only its arrival triggers the replacement.
                iterator.next()
                // every received element replaces the shared deferred with a new lazy one
                resultRef.element = block.invoke()
            }
        } catch (e: Throwable) {
            cause = e
            throw e
        } finally {
            // cancel the consumed channel, passing the failure if there was one
            ab.a(channel, cause)
        }
    }
}
