package app.flow.guard

import com.huawei.hianalytics.ab.bc.bc.ab
import f.a.a0
import f.a.a1
import f.a.i2.c
import f.a.i2.d_2
import f.a.i2.e
import f.a.i2.h_2
import f.a.i2.m
import f.a.n0
import f.a.r1
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Errors passing filter are published as ErrorEvent and handle suspends until a matching result
 * arrives; rejected errors are rethrown at once.
 */
class RetryingErrorHandler(
    private val filter: (Throwable) -> Boolean = { true }
) : ErrorHandler {

    private val scope: a0 = ab.a(n0.a)
    private val events = ab.a<Event>(-2)
    // Keyed by request id so pendingFlow can replay requests that have not been answered yet.
    private val pendingRequests = ConcurrentHashMap<String, ErrorEvent>()
    private val results = ab.a<SessionBase>(-2)

    operator fun plus(other: ErrorHandler): ErrorHandler {
        if (other is RetryingErrorHandler) {
            // Both handlers go into one set, so combining a handler with itself leaves a single
            // entry.
            return ChainedExceptionHandler(setOf(this, other))
        }
        if (other is ChainedExceptionHandler) {
            return ChainedExceptionHandler(setOf<ErrorHandler>(this) + other.interceptors)
        }
        // Only RetryingErrorHandler or ChainedExceptionHandler can be combined; any other handler
        // fails here.
        throw AssertionError()
    }

    fun startCollector() {
        // A null name matches every waiting request in handle.
        val session = NamedSession(null)
        ab.b(scope) { results.a(session) }
    }

    fun pendingFlow(): c<ErrorEvent> {
        // replays the requests that are still waiting before the new ones
        return h_2(e(events)) {
            for (pending: ErrorEvent in pendingRequests.values) {
                a(pending)
            }
        }.pendingEvents()
    }

    private fun c<Event>.pendingEvents(): c<ErrorEvent> {
        val upstream = this
        return object : c<ErrorEvent> {
            override suspend fun a(collector: d_2<ErrorEvent>) {
                upstream.a(object : d_2<Event> {
                    override suspend fun a(value: Event) {
                        // Other Event subclasses are dropped, so collectors see only ErrorEvent.
                        if (value is ErrorEvent) {
                            collector.a(value)
                        }
                    }
                })
            }
        }
    }


    override suspend fun handle(error: Throwable) {
        if (!filter(error)) {
            throw error
        }
        val requestId: String = UUID.randomUUID().toString()
        val errorEvent = ErrorEvent(requestId, error)
        // Stored before the event is sent, so a collector that starts late still gets it through
        // the replay.
        pendingRequests[errorEvent.eventId] = errorEvent
        // completes with the first result meant for this request or for all requests
        val resource = ab.a(a1.a, r1.a) {
            val sessions = e(results)
            val sessionFlow = object : c<SessionBase> {
                override suspend fun a(collector: d_2<SessionBase>) {
                    sessions.a(object : d_2<SessionBase> {
                        override suspend fun a(value: SessionBase) {
                            // A null name answers every request; otherwise the name must equal
                            // this requestId.
                            if (value.name == null || value.name == requestId) {
                                collector.a(value)
                            }
                        }
                    })
                }
            }
            ab.a(m(sessionFlow) {
                pendingRequests.remove(requestId)
            })
        }
        events.a(errorEvent)
        val outcome = resource.b()
        // Only FailureOutcome makes handle throw; any other result returns normally.
        if (outcome is FailureOutcome) {
            throw outcome.error
        }
    }
}
