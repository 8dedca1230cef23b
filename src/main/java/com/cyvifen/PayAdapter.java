/*
 * Plugin contract for starting payment of one order, with support probed through SupportChecker.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenOrderInfo;

public interface PayAdapter extends SupportChecker {
    void pay(CyvifenOrderInfo order);
}
