/*
 * Adapts OkHttp's callback to a suspended coroutine: a response resumes it with success, and an
 * I/O failure resumes it with that exception unless the coroutine was already cancelled.
 */
package app.api.client.core

import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

@PublishedApi
internal class ContinuationCallback(
    val continuation: CancellableContinuation<Response>
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        continuation.resumeWith(Result.success(response))
    }

    override fun onFailure(call: Call, e: IOException) {
        if (!continuation.isCancelled) {
            continuation.resumeWith(Result.failure(e))
        }
    }
}
