package app.flow.guard

import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RetryingErrorHandlerTest {
    @Test
    fun handleWaitsUntilStartCollector() = runBlocking {
        val handler = RetryingErrorHandler()
        val error = IOException("offline")
        val handling = launch { handler.handle(error) }
        assertSame(error, withTimeout(5000) { handler.pendingFlow().first() }.throwable)
        assertTrue(handling.isActive)
        handler.startCollector()
        withTimeout(5000) { handling.join() }
    }
}
