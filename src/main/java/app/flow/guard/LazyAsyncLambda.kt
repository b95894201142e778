package app.flow.guard

import com.huawei.hianalytics.ab.bc.bc.ab
import f.a.a0
import f.a.b0
import f.a.f0
import kotlin.jvm.internal.Ref

public class LazyAsyncLambda<T>(public val scope: a0, public val block: suspend () -> T, public val resultRef: Ref.ObjectRef<f0<T>>):
() -> f0<T> {

    /**
     * Each call builds a new deferred and never reads the one already held in resultRef.
     */
    override fun invoke(): f0<T> {
        return ab.a(scope, null, b0.LAZY, {
            try {
                block()
            } catch (e: Throwable) {
                // a failed run leaves a fresh lazy deferred behind for the next attempt
                resultRef.element = invoke()
                // The reset happens before the rethrow, so the current awaiter still gets the
                // original failure.
                throw e
            }
        }, 1, null)
    }
}
