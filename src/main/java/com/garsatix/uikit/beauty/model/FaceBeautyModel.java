package com.garsatix.uikit.beauty.model;

/**
 * 美颜参数(磨皮、美白、红润、瘦脸、大眼等)
 */
public class FaceBeautyModel {
    //磨皮 0~6
    public float mBlurLevel;
    //美白 0~2
    public float mColorLevel;
    //红润 0~2
    public float mRedLevel;
    //瘦脸 0~1
    public float mCheekThinning;
    //大眼 0~1
    public float mEyeEnlarging;
    //小脸 0~1
    public float mCheekSmall;
    //V脸 0~1
    public float mCheekV;
    //窄脸 0~1
    public float mCheekNarrow;
    //下巴 0~1
    public float mIntensityChin;
    //瘦鼻 0~1
    public float mIntensityNose;
    //精准磨皮(只磨皮肤) 1 开, 0 关
    public int mSkinDetect;
}
