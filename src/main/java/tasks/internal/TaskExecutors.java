/*
 * Supplies two kinds of executors for task work. The shared INSTANCE holds one executor that posts
 * every command to the Android main looper. newBackgroundExecutor builds a fresh thread pool sized
 * from the processor count on each call, and that pool's idle threads time out.
 */
package tasks.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {

    /**
     * A single shared instance, so every caller uses the same main-thread executor.
     */
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final Executor mainThreadExecutor = new MainThreadExecutor();

    /**
     * Each call returns a new pool, which the caller owns and must shut down.
     */
    public static ExecutorService newBackgroundExecutor() {
        // With an unbounded LinkedBlockingQueue, work waits in the queue once CORE_POOL_SIZE
        // threads are busy instead of starting threads up to MAXIMUM_POOL_SIZE.
        final ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                        1, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>()
                );

        // Idle threads, core threads included, end after one second, so an unused pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);

        return executor;
    }

    /**
     * Static fields are set in textual order, so this must stay above the two sizes derived from
     * it.
     */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * For example, 4 cores give a core size of 5 and a maximum of 9.
     */
    public static final int CORE_POOL_SIZE = NUMBER_OF_CORES + 1;

    public static final int MAXIMUM_POOL_SIZE = NUMBER_OF_CORES * 2 + 1;

    /**
     * Posts every command to the main looper.
     */
    public static final class MainThreadExecutor implements Executor {

        public MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable command) {
            // The command always runs later from the looper's queue, even when execute is called
            // on the main thread itself.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

}
