/*
 * Builds a SharedValue from a conflated broadcast channel of Result. The channel keeps only the
 * latest value and hands it to each new subscriber of channel.asFlow(), so failures of block reach
 * collectors as well. done, jobRef and mutex are shared by CollectSession and JobStarter, which
 * both receive worker. worker runs block through safeInvoke, which sends into the channel.
 */
package app.flow.guard

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.sync.Mutex

/**
 * A value that block computes in scope when it is first collected and that every collector
 * shares; emit replaces it and reset computes it again.
 */
typealias SharedValue<T> = EventCollector<T>

@Suppress("UNCHECKED_CAST")
fun <T> sharedValue(scope: CoroutineScope, block: suspend () -> T): SharedValue<T> {
    val channel = ConflatedBroadcastChannel<Result<T>>()
    val done = Ref.BooleanRef()
    val jobRef = Ref.ObjectRef<Job?>()
    val mutex = Mutex()
    // The worker's own scope, so a worker cancelled by emit or reset sends no failure.
    val worker: suspend () -> Unit = { coroutineScope { safeInvoke(block, this, done, channel as SendChannel<Result<Any?>>) } }
    return CollectSession(jobRef, mutex, done, channel, scope, worker, JobStarter(done, jobRef, scope, mutex, worker), channel.asFlow())
}
