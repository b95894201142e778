/*
 * Holds each failing call until a result is published for it. handle stores the error under a
 * fresh id, broadcasts it to pendingFlow watchers and waits on the results channel. A result whose
 * name is null or equals that id ends the wait and drops the request from the map. A
 * FailureOutcome makes handle rethrow its error; any other result lets handle return so the caller
 * may run again. pendingFlow replays the map before live events, so late watchers see waiting
 * requests.
 */
package app.flow.guard

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class RetryingErrorHandler(
    val filter: (Throwable) -> Boolean = { true }
) : ErrorHandler {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    // Each pendingFlow collection opens its own subscription, so events sent earlier reach it only
    // through the pendingRequests replay.
    private val events = BroadcastChannel<Event>(Channel.BUFFERED)
    // Entries live from handle until a matching result arrives.
    private val pendingRequests = ConcurrentHashMap<String, ErrorEvent>()
    // Every waiting handle subscribes here and picks results by name.
    private val results = BroadcastChannel<SessionBase>(Channel.BUFFERED)

    // Being a set, adding a handler to itself yields a one-member chain.
    operator fun plus(other: ErrorHandler): ErrorHandler {
        if (other is RetryingErrorHandler) {
            return ChainedExceptionHandler(setOf(this, other))
        }
        if (other is ChainedExceptionHandler) {
            return ChainedExceptionHandler(setOf(this) + other.interceptors)
        }
        throw AssertionError()
    }

    fun retryAll() {
        // A null name matches every waiting request, so one send releases them all.
        val session = NamedSession(null)
        scope.launch { results.send(session) }
    }

    fun pendingFlow(): Flow<ErrorEvent> {
        // replays the requests that are still waiting before the new ones
        return events.asFlow().onStart {
            for (pending: ErrorEvent in pendingRequests.values) {
                emit(pending)
            }
        }.pendingEvents()
    }

    // Passes only ErrorEvent items, narrowing the element type.
    private fun Flow<Event>.pendingEvents(): Flow<ErrorEvent> {
        val upstream = this
        return object : Flow<ErrorEvent> {
            override suspend fun collect(collector: FlowCollector<ErrorEvent>) {
                upstream.collect(object : FlowCollector<Event> {
                    override suspend fun emit(value: Event) {
                        if (value is ErrorEvent) {
                            collector.emit(value)
                        }
                    }
                })
            }
        }
    }


    override suspend fun handle(error: Throwable) {
        // Rejected errors are rethrown at once, with no event and no wait.
        if (!filter(error)) {
            throw error
        }
        val requestId: String = UUID.randomUUID().toString()
        val errorEvent = ErrorEvent(requestId, error)
        // Stored before broadcasting, so a watcher starting in between still gets it from the
        // replay.
        pendingRequests[requestId] = errorEvent
        // completes with the first result meant for this request or for all requests
        val resource = GlobalScope.async(Dispatchers.Unconfined) {
            val sessions = results.asFlow()
            val sessionFlow = object : Flow<SessionBase> {
                override suspend fun collect(collector: FlowCollector<SessionBase>) {
                    sessions.collect(object : FlowCollector<SessionBase> {
                        override suspend fun emit(value: SessionBase) {
                            // For example, retryAll's null name releases every waiter, while a
                            // result named with this requestId releases only this one.
                            if (value.name == null || value.name == requestId) {
                                collector.emit(value)
                            }
                        }
                    })
                }
            }
            // first() stops collecting after one match, so the removal runs once per request.
            sessionFlow.onEach {
                pendingRequests.remove(requestId)
            }.first()
        }
        // The unconfined async ran until it suspended in collect, so its results subscription
        // exists before this send and a quick reply is not missed.
        events.send(errorEvent)
        val outcome = resource.await()
        // Any other outcome returns normally.
        if (outcome is FailureOutcome) {
            throw outcome.error
        }
    }
}
