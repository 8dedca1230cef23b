/* Stand-in for the channel SDK (com.quicksdk), which no registry serves: logout result callback. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
