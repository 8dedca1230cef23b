/* Stand-in for the channel SDK (com.quicksdk), which no registry serves: init result callback. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
