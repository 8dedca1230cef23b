/*
 * Holds the shared SdkManager and its GameAdapter. loadUserAdapter must run before the adapter is
 * used. It prefers a plugin CyvifenUserAdapter and falls back to DefaultUserAdapter.
 */
package com.cyvifen;

import com.cyvifen.sdk.adapter.CyvifenUserAdapter;
import com.cyvifen.sdk.open.CyvifenSDK;

public class SdkManager {
    public static SdkManager instance = null;
    public GameAdapter userAdapter;

    public SdkManager() {
    }

    /**
     * The instance is created on first call without any locking.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void loadUserAdapter() {
        this.userAdapter = SdkUtils.createPluginInstance(CyvifenSDK.getInstance().getActivity(), GameAdapter.class, CyvifenUserAdapter.class);
        // A null from createPluginInstance triggers the fallback, so userAdapter is set once this
        // method returns.
        if (this.userAdapter == null) {
            this.userAdapter = new DefaultUserAdapter(CyvifenSDK.getInstance().getActivity());
        }
    }

}
