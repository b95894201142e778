/*
 * Exercises the error-handling and shared-value helpers with real coroutines under runBlocking.
 * RetryingErrorHandler.handle suspends until retryAll, publishing the error through pendingFlow
 * meanwhile, and handlers joined with + pass an error to the first one whose predicate accepts it.
 * sharedValue and reloadableValue wrap a loader run in the given scope; the tests show emit taking
 * over from a block still running, and a failed load being run again on the next collection. Every
 * wait is bounded by withTimeout, so a hang fails the test instead of blocking it.
 */
package app.flow.guard

import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RetryingErrorHandlerTest {
    @Test
    fun handleWaitsUntilRetryAll() = runBlocking {
        val handler = RetryingErrorHandler()
        val error = IOException("offline")
        val handling = launch { handler.handle(error) }
        assertSame(error, withTimeout(5000) { handler.pendingFlow().first() }.throwable)
        // Still active after the error is published: handle does not return until a retry is
        // requested.
        assertTrue(handling.isActive)
        handler.retryAll()
        withTimeout(5000) { handling.join() }
    }

    @Test
    fun chainGivesErrorToFirstAcceptingHandlerElseRethrows() = runBlocking {
        val network = RetryingErrorHandler { it is IOException }
        val error = IOException("offline")
        // network accepts only IOException, so the chain gives this error to it; retrying through
        // network alone and then seeing the join complete shows the call was held there.
        val handling = launch { (network + RetryingErrorHandler()).handle(error) }
        assertSame(error, withTimeout(5000) { network.pendingFlow().first() }.throwable)
        network.retryAll()
        withTimeout(5000) { handling.join() }
        val other = IllegalStateException("bad")
        // Neither handler in network + network accepts an IllegalStateException, so the chain
        // rethrows that very instance.
        assertSame(other, runCatching { (network + network).handle(other) }.exceptionOrNull())
    }

    @Test
    fun sharedValueEmitReplacesARunningBlock() = runBlocking {
        val started = CompletableDeferred<Unit>()
        // The block signals that it started and then suspends until cancelled, so it never
        // produces a value itself.
        val value = sharedValue<String>(GlobalScope) { started.complete(Unit); awaitCancellation() }
        val collected = async { value.first() }
        withTimeout(5000) { started.await() }
        value.emit("given")
        assertEquals("given", withTimeout(5000) { collected.await() })
        // The pause gives the replaced block time to act; a later collection must still see the
        // emitted value.
        delay(200)
        assertEquals("given", value.first())
    }

    @Test
    fun reloadableValueRetriesAfterAFailedLoad() = runBlocking {
        var calls = 0
        // calls counts loader runs: the first run throws, the second returns the text.
        val value = reloadableValue(GlobalScope) { if (++calls == 1) throw IOException("offline"); "loaded" }
        assertTrue(runCatching { value.first() }.exceptionOrNull() is IOException)
        // A second collection runs the loader again instead of keeping the earlier failure.
        assertEquals("loaded", value.first())
    }
}
