// Stand-in for Megvii FaceID MegLive (com.megvii.meglive_sdk, not served by any registry; a face check):
// the answer to init.
package com.megvii.meglive_sdk.sdk.listener;

public interface FaceIdInitListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
