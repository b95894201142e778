/*
 * Runs on coroutine completion and cancels the OkHttp call only when the coroutine was cancelled,
 * swallowing any exception cancel throws.
 */
package app.api.client.core

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

@PublishedApi
@Suppress("MemberVisibilityCanBePrivate")
internal class CancelHandler(
    val continuation: CancellableContinuation<*>,
    val call: Call
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (continuation.isCancelled) {
            runCatching { call.cancel() }
        }
    }
}
