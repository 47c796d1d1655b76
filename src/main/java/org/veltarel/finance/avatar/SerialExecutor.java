/*
 * Runs tasks one at a time on a single worker thread and keeps at most one waiting task, the most
 * recent. execute hands a task to the pool only when none is running, otherwise it replaces
 * pendingTask. Each task runs inside TaskWrapper, whose finally block calls refresh to start the
 * pending task or clear the running flag; execute and refresh both lock the instance, so a task
 * submitted as another finishes is either picked up by refresh or started directly.
 */
package org.veltarel.finance.avatar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SerialExecutor implements Refreshable {
    private AtomicBoolean running = new AtomicBoolean(false);
    private ExecutorService executor;
    private static SerialExecutor instance;
    private volatile Runnable pendingTask;

    private SerialExecutor() {
        executor = createExecutor();
    }

    public static SerialExecutor getInstance() {
        if (instance == null) {
            instance = new SerialExecutor();
        }

        return instance;
    }

    private ExecutorService createExecutor() {
        return new ThreadPoolExecutor(1,
                1,
                1L,
                TimeUnit.MINUTES,
                new LinkedBlockingQueue<>());
    }

    public synchronized void execute(Runnable runnable) {
        if (running.get()) {
            // A later task overwrites an earlier one that has not started: with A running,
            // submitting B and then C runs A and then C.
            pendingTask = runnable;
        } else {
            runTask(runnable);
        }
    }

    private void runTask(Runnable runnable) {
        pendingTask = null;
        running.getAndSet(true);
        executor.execute(new TaskWrapper(this, runnable));
    }

    @Override
    public synchronized void refresh() {
        if (pendingTask != null) {
            Runnable runnable = pendingTask;
            pendingTask = null;
            executor.execute(new TaskWrapper(this, runnable));
        } else {
            running.getAndSet(false);
        }
    }

    static class TaskWrapper implements Runnable {
        private Runnable task;
        private Refreshable callback;

        TaskWrapper(Refreshable refreshable, Runnable runnable) {
            callback = refreshable;
            task = runnable;
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                callback.refresh();
            }
        }
    }
}
