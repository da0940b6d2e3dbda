/*
 * Process-wide singleton wrapping one cached thread pool that runs submitted tasks on background
 * threads.
 */
package online.bellenex.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的后台线程池
 */
public class AppExecutor {
    private static volatile AppExecutor instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static AppExecutor getInstance() {
        // Double-checked locking. volatile publishes the finished instance, and the second null
        // check under the lock ensures only one instance is created.
        if (instance == null) {
            synchronized (AppExecutor.class) {
                if (instance == null) instance = new AppExecutor();
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
