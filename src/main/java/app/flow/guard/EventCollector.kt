package app.flow.guard

import kotlinx.coroutines.flow.AbstractFlow

abstract class EventCollector<T> : AbstractFlow<T>() {

    abstract fun onReset()

    /**
     * Suspending, so a subclass may wait while handling each event.
     */
    abstract suspend fun onEvent(event: T)

    // The names the repositories' users call.
    fun reset() = onReset()
    suspend fun emit(value: T) = onEvent(value)
}
