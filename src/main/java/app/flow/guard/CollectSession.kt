/*
 * Runs a worker coroutine alongside an event channel and turns the channel's results back into a
 * plain flow. collectSafely first asks the starter to launch the worker, then collects the result
 * flow through RetryCollector, which passes on success values and throws failures. onEvent cancels
 * the current job and sends the event as a success, and onReset cancels the job and launches a new
 * worker. Both hold the mutex while they touch the job reference or the channel.
 */
package app.flow.guard

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal class CollectSession<T>(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val mutex: Mutex,
    private val done: Ref.BooleanRef,
    private val channel: SendChannel<Result<T>>,
    private val scope: CoroutineScope,
    private val worker: suspend () -> Unit,
    private val starter: JobStarter,
    private val flow: Flow<Result<T>>
) : EventCollector<T>() {
    // Passes successful results downstream and rethrows failures.
    class  RetryCollector<T>(
        private val collector: FlowCollector<T>
    ) : FlowCollector<Result<T>> {
        override suspend fun emit(value: Result<T>) {
            if (value.isSuccess) {
                collector.emit(value.getOrThrow())
            }
            // A success has no exception, so only a failure throws, which ends the collection.
            value.exceptionOrNull()?.let { throw it }
        }
    }
    override fun onReset() {
                    scope.launch {
                        // The cancel only requests cancellation and doesn't wait for it, so the
                        // old worker may still be running when the lock is taken.
                        jobRef.element?.let {
                            it.cancel()
                        }
                        mutex.lock()
                        try {
                            // The worker starts as a child of the coroutine launched above.
                            jobRef.element = this.launch {
                                worker()
                            }
                        } finally {
                            mutex.unlock()
                        }
                    }
    }

    override suspend fun onEvent(e: T) {
        jobRef.element?.let {
            it.cancel()
        }
        mutex.lock()
        try {
            // The flag is set before the send, while the lock is held.
            done.element = true
            // If the channel can't take the value yet, send suspends with the mutex still locked.
            channel.send(Result.success(e))
        } finally {
            mutex.unlock()
        }
    }

    override suspend fun collectSafely(collector: FlowCollector<T>) {
        starter()
        flow.collect(RetryCollector(collector))
    }
}
