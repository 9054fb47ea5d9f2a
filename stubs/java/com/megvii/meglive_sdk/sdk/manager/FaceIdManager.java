// Stand-in for Megvii FaceID MegLive (com.megvii.meglive_sdk, not served by any registry; a camera liveness
// check): there is no camera here. init takes the biz token the app's backend issued (after it checked the
// name and ID number) and startDetect then passes (onSuccess 51000); without a token both answer onFailed.
// Answers come on the main thread.
package com.megvii.meglive_sdk.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.sdk.listener.FaceIdDetectListener;
import com.megvii.meglive_sdk.sdk.listener.FaceIdInitListener;

public class FaceIdManager {

    private static final int NO_TOKEN = -1;
    private static final String NO_TOKEN_MSG = "no biz token";
    private static final int PASSED = 51000;

    private static FaceIdManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FaceIdInitListener initListener;
    private FaceIdDetectListener detectListener;
    private String bizToken;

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

    public void init(final String bizToken) {
        this.bizToken = bizToken;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initListener != null && (bizToken == null || bizToken.isEmpty())) {
                    initListener.onFailed(NO_TOKEN, NO_TOKEN_MSG);
                } else if (initListener != null) {
                    initListener.onSuccess();
                }
            }
        });
    }

    public void startDetect() {
        final String token = bizToken;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (detectListener != null && (token == null || token.isEmpty())) {
                    detectListener.onFailed(NO_TOKEN, NO_TOKEN_MSG);
                } else if (detectListener != null) {
                    detectListener.onSuccess(PASSED, "success");
                }
            }
        });
    }
}
