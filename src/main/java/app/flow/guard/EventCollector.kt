package app.flow.guard

import f.a.i2.a

abstract class EventCollector<T> : a<T>() {

    abstract fun onReset()

    /**
     * Suspending, so a subclass may wait while handling each event.
     */
    abstract suspend fun onEvent(event: T)
}
