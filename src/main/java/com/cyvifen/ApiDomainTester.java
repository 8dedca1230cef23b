/*
 * Checks one candidate API domain on a pool thread and reports the first success. Testers share
 * the done flag and the futures list. The one that flips done from false to true cancels the
 * others and passes its domain to the callback, which must be a CheckHostCallback.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenLog;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ApiDomainTester implements Runnable {
    public final AtomicBoolean done;
    public final String domain;
    public final List<Future<?>> futures;
    public final ApiResultListener callback;

    public ApiDomainTester(final AtomicBoolean done, final String domain,
                    final List<Future<?>> futures,
                    final ApiResultListener callback) {
        this.done = done;
        this.domain = domain;
        this.futures = futures;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Skips the network call once another tester has already won.
        if (done.get()) {
            return;
        }
        try {
            String domainToCheck = SdkUtils.checkApiDomain(domain);
            // compareAndSet lets only one tester report, even when two domains pass at the same
            // moment.
            if (domainToCheck != null && done.compareAndSet(false, true)) {
                // 成功设置域名时，取消其他任务
                for (Future<?> f : futures) {
                    if (f != null && !f.isDone()) {
                        f.cancel(true);
                    }
                }
                CyvifenLog.dLog("ApiTester", "Success Api" + domainToCheck);
                ((CheckHostCallback) callback).onHostChecked(domainToCheck, null);
            }
        } catch (Exception e) {
            // 检测或回调出现异常时忽略
        }
    }
}
