package app.flow.guard

import com.huawei.hianalytics.ab.bc.bc.ab
import f.a.a0
import f.a.h2.j_2
import kotlin.jvm.internal.Ref

/**
 * Flag goes false when a failure is sent and true on success.
 */
private suspend fun safeInvoke(
    block: (suspend () -> Any?),
    scope: a0,
    flag: Ref.BooleanRef,
    channel: j_2<Result<Any?>>
) {
    val result: Result<Any?> = runCatching<Any?> {
        block.invoke()
    }
    val cause: Throwable? = result.exceptionOrNull()
    // A failure is sent only when ab.a(scope) holds; otherwise nothing is sent.
    if (null != cause && ab.a(scope)) {
        flag.element = false
        channel.a(Result.failure<Any>(cause))
    }
    if (result.isSuccess) {
        flag.element = true
        channel.a(result)
    }
}
