// Stand-in for the Tencent IM SDK (not served by any registry): the old SDK's entry point, kept for its configuration.
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final TIMSdkConfig sdkConfig = new TIMSdkConfig();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }
}
