/*
 * Launches the worker at most once at a time. invoke first checks the started flag and the current
 * job without the lock, then launches a coroutine that repeats both checks under the mutex before
 * it stores the new job.
 */
package app.flow.guard

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal class JobStarter(
    private val started: Ref.BooleanRef,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val mutex: Mutex,
    private val worker: suspend () -> Unit
) : Function0<Unit> {
    override operator fun invoke() {
        if (started.element) return
        val prev = jobRef.element
        if (prev?.isActive == true) return
        scope.launch {
            startJob(this)
        }
    }

    // Checks again under the lock so that at most one worker job is started.
    private suspend fun startJob(coroutineScope: CoroutineScope) {
        mutex.lock()
        try {
            if (started.element) return
            val prev = jobRef.element
            if (prev?.isActive == true) return
            // The worker starts as a child of the coroutine launched in invoke.
            jobRef.element = coroutineScope.launch {
                worker()
            }
        } finally {
            mutex.unlock()
        }
    }
}
