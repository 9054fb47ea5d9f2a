// Stand-in for Megvii FaceID MegLive (com.megvii.meglive_sdk, not served by any registry; a face check):
// there is no face check here: init and startDetect answer onFailed, on the main thread, so no one is
// certified through it.
package com.megvii.meglive_sdk.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.sdk.listener.FaceIdDetectListener;
import com.megvii.meglive_sdk.sdk.listener.FaceIdInitListener;

public class FaceIdManager {

    private static final int NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE_MSG = "face check is not available";

    private static FaceIdManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FaceIdInitListener initListener;
    private FaceIdDetectListener detectListener;

    private FaceIdManager() {
    }

    public static synchronized FaceIdManager getInstance(Context context) {
        if (instance == null) {
            instance = new FaceIdManager();
        }
        return instance;
    }

    public void setFaceIdInitListener(FaceIdInitListener listener) {
        initListener = listener;
    }

    public void setFaceIdDetectListener(FaceIdDetectListener listener) {
        detectListener = listener;
    }

    public void setLanguage(Context context, String language) {
    }

    public void setHost(Context context, String host) {
    }

    public void init(String bizToken) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initListener != null) {
                    initListener.onFailed(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
                }
            }
        });
    }

    public void startDetect() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (detectListener != null) {
                    detectListener.onFailed(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
                }
            }
        });
    }
}
