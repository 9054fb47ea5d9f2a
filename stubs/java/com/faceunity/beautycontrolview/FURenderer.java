// Stand-in for the FaceUnity beauty SDK (not served by any registry): the beauty renderer, as the
// app's copy of the module made it (it also serves the app's BeautyControlListener panel). No face
// processing is done: frames pass through unchanged (0 returned); the beauty parameters, filter and
// sticker the app chooses are accepted and kept (the parameters for the whole process, as saved).
package com.faceunity.beautycontrolview;

import android.content.Context;

import com.faceunity.beautycontrolview.entity.Filter;
import com.faceunity.beautycontrolview.entity.Sticker;
import com.garsatix.uikit.beauty.model.FaceBeautyModel;
import com.garsatix.uikit.beauty.protocol.BeautyControlListener;

public class FURenderer implements OnFaceUnityControlListener, BeautyControlListener {
    private static final FaceBeautyModel MODEL = defaultModel();

    private int cameraType;
    private float filterLevel;
    private Filter filter;
    private Sticker sticker;

    private FURenderer(int cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Loads nothing here, whereas the SDK's setup prepares the face-tracking and beauty resources
     * that rendering needs.
     */
    public static void setup(Context context) {
    }

    /**
     * Draws nothing and always returns 0, while the SDK's renderer applies the chosen beauty
     * settings, filter and sticker to the frame and returns the processed result; here those
     * choices are only stored.
     */
    public int onDrawFrame(byte[] y, byte[] u, byte[] v, int a, int b, int c, int d, int e, int f) {
        return 0;
    }

    public int onDrawFrameSingleInput(byte[] img, int w, int h, int format, byte[] readBackImg, int readBackW,
                                      int readBackH, int rotation, int mirror) {
        return 0;
    }

    public void onSurfaceCreated(boolean createEglContext) {
    }

    public void onSurfaceDestroyed() {
        sticker = null;
    }

    public void changeCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public void stopSticker() {
        sticker = null;
    }

    @Override
    public void onBlurLevelSelected(int level) {
        MODEL.mBlurLevel = level;
    }

    @Override
    public void onALLBlurLevelSelected(float isAll) {
        MODEL.mSkinDetect = isAll > 0 ? 1 : 0;
    }

    @Override
    public void onColorLevelSelected(float level) {
        MODEL.mColorLevel = level;
    }

    @Override
    public void onRedLevelSelected(float level) {
        MODEL.mRedLevel = level;
    }

    @Override
    public void onFilterLevelSelected(float level) {
        filterLevel = level;
    }

    @Override
    public void onFilterSelected(Filter filter) {
        this.filter = filter;
    }

    private static FaceBeautyModel defaultModel() {
        FaceBeautyModel model = new FaceBeautyModel();
        model.mBlurLevel = 4.2f;
        model.mColorLevel = 0.3f;
        model.mRedLevel = 0.3f;
        model.mCheekThinning = 0f;
        model.mEyeEnlarging = 0f;
        model.mCheekSmall = 0f;
        model.mCheekV = 0f;
        model.mCheekNarrow = 0f;
        model.mIntensityChin = 0.3f;
        model.mIntensityNose = 0f;
        model.mSkinDetect = 1;
        return model;
    }

    @Override
    public FaceBeautyModel getFaceBeautyModel() {
        return MODEL;
    }

    @Override
    public void onSetDefaultMode() {
        FaceBeautyModel d = defaultModel();
        MODEL.mBlurLevel = d.mBlurLevel;
        MODEL.mColorLevel = d.mColorLevel;
        MODEL.mRedLevel = d.mRedLevel;
        MODEL.mCheekThinning = d.mCheekThinning;
        MODEL.mEyeEnlarging = d.mEyeEnlarging;
        MODEL.mCheekSmall = d.mCheekSmall;
        MODEL.mCheekV = d.mCheekV;
        MODEL.mCheekNarrow = d.mCheekNarrow;
        MODEL.mIntensityChin = d.mIntensityChin;
        MODEL.mIntensityNose = d.mIntensityNose;
        MODEL.mSkinDetect = d.mSkinDetect;
    }

    @Override
    public void onBlurLevelSelected(float level) {
        MODEL.mBlurLevel = level;
    }

    @Override
    public void onCheekThinSelected(float value) {
        MODEL.mCheekThinning = value;
    }

    @Override
    public void onEnlargeEyeSelected(float value) {
        MODEL.mEyeEnlarging = value;
    }

    @Override
    public void onCheekSmallSelected(float value) {
        MODEL.mCheekSmall = value;
    }

    @Override
    public void onCheekVSelected(float value) {
        MODEL.mCheekV = value;
    }

    @Override
    public void onCheekNarrowSelected(float value) {
        MODEL.mCheekNarrow = value;
    }

    @Override
    public void onChinLevelSelected(float value) {
        MODEL.mIntensityChin = value;
    }

    @Override
    public void onThinNoseLevelSelected(float value) {
        MODEL.mIntensityNose = value;
    }

    @Override
    public void onALLBlurLevelSelected(int isAll) {
        MODEL.mSkinDetect = isAll;
    }

    @Override
    public void onSave() {
    }

    public interface OnTrackStatusChangedListener {
        void onTrackStatusChanged(int type, int status);
    }

    public static class Builder {
        private int cameraType = 1;

        public Builder(Context context) {
        }

        /**
         * Platform, texture type, track listener, EGL and log settings are all ignored here; only
         * the camera type reaches the renderer, so no track status is ever reported.
         */
        public Builder setPlatform(int platform) {
            return this;
        }

        public Builder setInputTextureType(int type) {
            return this;
        }

        public Builder setOnTrackStatusChangedListener(OnTrackStatusChangedListener listener) {
            return this;
        }

        public Builder setCameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public Builder setCreateEglContext(boolean create) {
            return this;
        }

        public Builder setInputLog(boolean log) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer(cameraType);
        }
    }
}
