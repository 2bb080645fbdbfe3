/*
 * Shares one cached thread pool across the app through a lazily created, double-checked singleton.
 * The pool starts threads on demand and reuses idle ones, so tasks never wait in a queue.
 */
package app.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    public static volatile ThreadPoolManager instance;
    public ExecutorService executorService = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }
}
