// Stand-in for the RongIM push SDK (not served by any registry): vendor push keys.
package io.rong.push.pushconfig;

public class PushConfig {
    private String oppoAppKey;
    private String oppoAppSecret;

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }
}
