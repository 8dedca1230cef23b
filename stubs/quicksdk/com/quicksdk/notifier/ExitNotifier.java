/* Stand-in for the channel SDK (com.quicksdk), which no registry serves: exit result callback. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
