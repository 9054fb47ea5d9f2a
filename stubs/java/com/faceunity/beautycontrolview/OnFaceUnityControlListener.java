// Stand-in for the FaceUnity beauty SDK (not served by any registry): what the beauty panel asks the renderer for.
package com.faceunity.beautycontrolview;

import com.faceunity.beautycontrolview.entity.Filter;

public interface OnFaceUnityControlListener {
    void onBlurLevelSelected(int level);

    void onALLBlurLevelSelected(float isAll);

    void onColorLevelSelected(float level);

    void onRedLevelSelected(float level);

    void onFilterLevelSelected(float level);

    void onFilterSelected(Filter filter);
}
