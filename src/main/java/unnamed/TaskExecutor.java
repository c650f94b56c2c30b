/*
 * Runs module tasks on one daemon thread named im-worker, strictly in submission order. Tests rely
 * on that order by queueing a no-op and waiting for it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IM模块的后台线程，任务按提交顺序执行
 *
 */
public final class TaskExecutor {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "im-worker");
        // A daemon thread does not keep the JVM alive after the tests or the host finish.
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(final Runnable runnable) {
        TaskExecutor.WORKER.execute(runnable);
    }
}
