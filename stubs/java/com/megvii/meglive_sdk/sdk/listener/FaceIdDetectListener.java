// Stand-in for Megvii FaceID MegLive (com.megvii.meglive_sdk, not served by any registry; a face check):
// the answer to startDetect.
package com.megvii.meglive_sdk.sdk.listener;

public interface FaceIdDetectListener {
    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);
}
