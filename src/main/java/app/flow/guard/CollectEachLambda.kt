/*
 * Drains a channel and, for each element received, swaps in a fresh lazy deferred from the lambda,
 * ignoring the element's value, so the latest signal decides what a later await runs. When the
 * loop ends, by closing or failure, the channel is cancelled and any failure is rethrown.
 */
package app.flow.guard

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ReceiveChannel
import kotlin.jvm.internal.Ref

public class CollectEachLambda<T, R>(public val source: ReceiveChannel<T>, public val resultRef: Ref.ObjectRef<Deferred<R>>, public val block: LazyAsyncLambda<R>):
suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val channel = source;
        var cause: Throwable? = null
        try {
            val iterator = channel.iterator()
            while (iterator.hasNext()) {
                iterator.next()
                // every received element replaces the shared deferred with a new lazy one
                resultRef.element = block.invoke()
            }
        } catch (e: Throwable) {
            cause = e
            throw e
        } finally {
            // cancel the consumed channel, passing the failure if there was one
            val cancelCause = cause?.let {
                // cancel accepts only a CancellationException, so other failures are wrapped with
                // the original as cause.
                it as? CancellationException
                    ?: CancellationException("Channel was consumed, consumer had failed", it)
            }
            channel.cancel(cancelCause)
        }
    }
}
