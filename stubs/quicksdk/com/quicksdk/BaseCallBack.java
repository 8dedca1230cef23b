/* Stand-in for the channel SDK (com.quicksdk), which no registry serves: generic success/failure callback. */
package com.quicksdk;

public abstract class BaseCallBack {
    public abstract void onSuccess(Object... objects);

    public abstract void onFailed(Object... objects);
}
