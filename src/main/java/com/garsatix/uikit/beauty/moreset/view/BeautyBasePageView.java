/*
 * Abstract base for the beauty settings pages. It holds the two listeners the pages report to and
 * reads the current FaceBeautyModel through the control listener; subclasses fill their controls
 * from that model in initRender.
 */
package com.garsatix.uikit.beauty.moreset.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garsatix.uikit.beauty.model.FaceBeautyModel;
import com.garsatix.uikit.beauty.protocol.BeautyControlListener;
import com.garsatix.uikit.beauty.protocol.BeautyPageListener;

public abstract class BeautyBasePageView extends FrameLayout {

    protected BeautyControlListener iBeautyControlListener;
    protected BeautyPageListener iBeautyPageListener;

    public BeautyBasePageView(@NonNull Context context) {
        super(context);
    }

    public BeautyBasePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void initRender();

    /**
     * Reads the model through iBeautyControlListener with no null check, so
     * setBeautyControlListener must be called before initRender or anything else that calls this.
     */
    public FaceBeautyModel getFaceBeautyModel() {
        return iBeautyControlListener.getFaceBeautyModel();
    }

    public void setBeautyControlListener(BeautyControlListener iBeautyControlListener) {
        this.iBeautyControlListener = iBeautyControlListener;
    }

    public void setBeautyPageListener(BeautyPageListener iBeautyPageListener) {
        this.iBeautyPageListener = iBeautyPageListener;
    }

}
