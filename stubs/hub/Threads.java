// Stand-in for the network and worker threads of the RTM, RongCloud and RTC SDKs: one background thread delivers every hub callback in order; a pool runs ThreadUtil tasks.
package hub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Threads {
    private static final AtomicInteger busy = new AtomicInteger();
    private static final ExecutorService delivery = Executors.newSingleThreadExecutor(Threads::daemon);
    private static final ExecutorService pool = Executors.newCachedThreadPool(Threads::daemon);

    /** Queues a hub callback; callbacks run one at a time in the order queued. */
    public static void deliver(Runnable callback) {
        submit(delivery, callback);
    }

    public static void run(Runnable task) {
        submit(pool, task);
    }

    /** True when no callback or task is queued or running (a test or the runner settles on it). */
    public static boolean idle() {
        return busy.get() == 0;
    }

    private static void submit(ExecutorService executor, Runnable r) {
        busy.incrementAndGet();
        executor.execute(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                busy.decrementAndGet();
            }
        });
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "hub");
        t.setDaemon(true);
        return t;
    }
}
