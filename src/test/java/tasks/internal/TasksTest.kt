/*
 * Checks the task library: Tasks.await blocks until a background task succeeds or fails, a
 * completion source keeps its first outcome, listeners added after completion still run, and a
 * rejecting executor yields a failed task.
 */
package tasks.internal

import android.os.Looper
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tasks.TaskCompletionSource

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    @Test
    fun awaitWaitsForResultAndFailure() {
        val background = TaskExecutors.newBackgroundExecutor()
        // The 200 ms sleeps keep both tasks running when await starts, so it really waits.
        val ok = Tasks().callInBackground<Int>(background) { Thread.sleep(200); 42 }
        val failed = Tasks().callInBackground<Int>(background) { Thread.sleep(200); throw IOException("offline") }
        // await blocks off the main thread; the listeners that release it run on the main looper.
        val awaiting = Executors.newSingleThreadExecutor().submit(Callable {
            Tasks.await(ok) to assertThrows(ExecutionException::class.java) { Tasks.await(failed) }
        })
        // The test thread pumps the main looper every 10 ms until the waiting thread is done;
        // without this, await would never be released.
        while (!awaiting.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(42, awaiting.get().first)
        assertTrue(awaiting.get().second.cause is IOException)
    }

    @Test
    fun firstCompletionWinsAndLateListenersRun() {
        // Each task gets two outcomes in opposite order; only the first one counts.
        val failed = TaskCompletionSource<String>().task.apply { setException(IOException("offline")); setResult("late") }
        val ok = TaskCompletionSource<String>().task.apply { setResult("first"); setException(IOException("late")) }
        assertTrue(assertThrows(RuntimeException::class.java) { failed.getResult() }.cause is IOException)
        assertEquals("first", ok.getResult())
        val seen = mutableListOf<Any>()
        failed.addOnFailureListener { seen += it }
        ok.addOnSuccessListener { seen += it }
        // Nothing lands in seen until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(seen[0] is IOException && seen[1] == "first")
        // The executor throws on execute, and the returned task holds that exception instead of
        // the caller getting it.
        val rejected = Tasks().callInBackground(Executor { throw RejectedExecutionException() }) { 1 }
        assertTrue(rejected.exception is RejectedExecutionException)
    }
}
