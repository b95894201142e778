/*
 * Runs block once, catching any throwable, records success or failure in flag and forwards the
 * Result to channel.
 */
package app.flow.guard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

internal suspend fun safeInvoke(
    block: (suspend () -> Any?),
    scope: CoroutineScope,
    flag: Ref.BooleanRef,
    channel: SendChannel<Result<Any?>>
) {
    // CancellationException thrown by block is caught here as well.
    val result: Result<Any?> = runCatching<Any?> {
        block.invoke()
    }
    val cause: Throwable? = result.exceptionOrNull()
    // A failure is sent only while scope is active; otherwise nothing is sent.
    if (null != cause && scope.isActive) {
        // With scope inactive, a failure leaves flag unchanged.
        flag.element = false
        channel.send(Result.failure<Any>(cause))
    }
    // Success and failure exclude each other, so at most one Result is sent per call.
    if (result.isSuccess) {
        flag.element = true
        channel.send(result)
    }
}
