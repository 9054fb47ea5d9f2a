// Stand-in for the RongIM push SDK (not served by any registry): a vendor push channel.
package io.rong.push.platform;

import android.content.Context;

import io.rong.push.pushconfig.PushConfig;

public interface IPush {
    void register(Context context, PushConfig config);
}
