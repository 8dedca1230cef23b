/*
 * Runs after the domain testers are submitted and blocks on each of their futures in turn. If no
 * tester set the shared done flag, it reports failure through the callback. It then shuts down the
 * executor that runs both it and the testers, and forces the shutdown if tasks remain after five
 * seconds.
 */
package com.cyvifen;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ApiTestWaiter implements Runnable {
    public final List<Future<?>> futures;
    public final AtomicBoolean done;
    public final ApiResultListener callback;
    public final ExecutorService executor;

    public ApiTestWaiter(final List<Future<?>> futures, final AtomicBoolean done, final ApiResultListener callback, final ExecutorService executor) {
        this.futures = futures;
        this.done = done;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        // 等待所有任务完成（无论成功或失败）
        for (Future<?> f : futures) {
            try {
                if (!f.isDone()) {
                    // get blocks until the tester finishes. For a cancelled tester, it throws
                    // CancellationException, which is ignored as well.
                    f.get(); // 阻塞等待未完成的任务
                }
            } catch (InterruptedException | ExecutionException | CancellationException ignored) {
                // 忽略中断或执行异常的任务
            }
        }
        // 所有任务结束后仍无成功结果时回调失败
        if (!done.get()) {
            ((CheckHostCallback) callback).onHostChecked(null, new Exception("所有 API 测试均失败"));
        }
        // The pool is shut down only after every future has been awaited, so no tester is cut off
        // early. The wait lasts at most five seconds before shutdownNow interrupts any threads
        // still running.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            // An interrupt during the wait skips the grace period and forces the shutdown at once.
            executor.shutdownNow();
        }
    }
}
