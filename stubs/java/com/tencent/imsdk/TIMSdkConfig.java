// Stand-in for the Tencent IM SDK (not served by any registry): the old SDK's configuration (its log folder).
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final String logPath = "";

    public String getLogPath() {
        return logPath;
    }
}
