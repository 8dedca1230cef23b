/* Stand-in for the channel SDK (com.quicksdk), which no registry serves: payment result callback. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String productId, String extraParams);

    void onFailed(String orderID, String productId, String extraParams);

    void onCancel(String productId);
}
