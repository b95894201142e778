/*
 * Each call builds a lazy async deferred in the scope, and whoever awaits it runs the block and
 * receives its result or exception.
 */
package app.flow.guard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

public class LazyAsyncLambda<T>(public val scope: CoroutineScope, public val block: suspend () -> T, public val resultRef: Ref.ObjectRef<Deferred<T>>):
() -> Deferred<T> {

    override fun invoke(): Deferred<T> {
        // With a lazy start nothing runs until await, so replacing an unstarted deferred wastes no
        // work.
        return scope.async(start = CoroutineStart.LAZY) {
            try {
                block()
            } catch (e: Throwable) {
                // a failed run leaves a fresh lazy deferred behind for the next attempt
                resultRef.element = invoke()
                throw e
            }
        }
    }
}
