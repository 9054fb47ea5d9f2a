/*
 * Lets the beauty settings panel read the current FaceBeautyModel and push changes to whatever
 * applies the effect. The changes are each slider move, the precise-blur switch, a reset and a
 * save. Each selected method carries one parameter's new value.
 */
package com.garsatix.uikit.beauty.protocol;

import com.garsatix.uikit.beauty.model.FaceBeautyModel;

/**
 * 美颜设置面板对美颜引擎的控制
 */
public interface BeautyControlListener {

    /**
     * 当前美颜参数
     */
    FaceBeautyModel getFaceBeautyModel();

    /**
     * 恢复默认参数
     */
    void onSetDefaultMode();

    void onBlurLevelSelected(float level);

    void onColorLevelSelected(float level);

    void onRedLevelSelected(float level);

    void onCheekThinSelected(float value);

    void onEnlargeEyeSelected(float value);

    void onCheekSmallSelected(float value);

    void onCheekVSelected(float value);

    void onCheekNarrowSelected(float value);

    void onChinLevelSelected(float value);

    void onThinNoseLevelSelected(float value);

    /**
     * 精准磨皮: 1 开, 0 关
     */
    void onALLBlurLevelSelected(int isAll);

    /**
     * 保存当前参数
     */
    void onSave();
}
