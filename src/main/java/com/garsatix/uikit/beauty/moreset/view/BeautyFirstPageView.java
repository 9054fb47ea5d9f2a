/*
 * First beauty settings page, with six slider rows, a reset button and a button that asks the page
 * listener to show more settings. initRender writes the model's values into the sliders, scaled to
 * integer progress. User drags are scaled back and sent to the control listener one value at a
 * time, and the end of each drag asks it to save. Programmatic progress from initRender is ignored
 * in onProgressChanged, so filling the page does not echo values back.
 */
package com.garsatix.uikit.beauty.moreset.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.uikit.R;
import com.garsatix.uikit.beauty.moreset.subview.BeautyItemView;

public class BeautyFirstPageView extends BeautyBasePageView implements BeautyItemView.BeautyItemViewListener {

    private LinearLayout mResetView;
    private LinearLayout mMoreView;
    private BeautyItemView mMpView;
    private BeautyItemView mWhiteView;
    private BeautyItemView mRedView;
    private BeautyItemView mFaceView;
    private BeautyItemView mEyeView;
    private BeautyItemView mSmallFaceView;

    public BeautyFirstPageView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_first, this);
        initUI();
    }

    public BeautyFirstPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_first, this);
        initUI();
    }

    /**
     * Must run after the layout is inflated, since every view here is looked up by id; all six
     * rows share this page as their listener.
     */
    private void initUI() {
        mResetView = findViewById(R.id.beauty_reset_view);
        mResetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iBeautyControlListener != null) {
                    // Defaults are applied before the page listener is asked to refresh, so a
                    // refresh that re-reads the model sees the reset values. The toast is shown
                    // even when neither listener is set.
                    iBeautyControlListener.onSetDefaultMode();
                }
                if (iBeautyPageListener != null) {
                    iBeautyPageListener.pageToRefresh();
                }
                ToastUtil.showToast("所有参数已恢复默认");
            }
        });
        mMoreView = findViewById(R.id.beauty_more_view);
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iBeautyPageListener != null) {
                    iBeautyPageListener.pageToShowMoreSet();
                }
            }
        });

        mMpView = findViewById(R.id.beauty_mp_view);
        mMpView.setBeautyItemViewListener(this);
        mWhiteView = findViewById(R.id.beauty_white_view);
        mWhiteView.setBeautyItemViewListener(this);
        mRedView = findViewById(R.id.beauty_red_view);
        mRedView.setBeautyItemViewListener(this);
        mFaceView = findViewById(R.id.beauty_face_view);
        mFaceView.setBeautyItemViewListener(this);
        mEyeView = findViewById(R.id.beauty_eye_view);
        mEyeView.setBeautyItemViewListener(this);
        mSmallFaceView = findViewById(R.id.beauty_small_face_view);
        mSmallFaceView.setBeautyItemViewListener(this);
    }

    @Override
    public void initRender() {
        mMpView.setTitleAndImage("磨皮", R.mipmap.icon_beauty_mp);
        // Blur uses a factor of 10 and a max of 60, so the slider covers levels 0 to 6.0 in steps
        // of 0.1; a level of 3.5 becomes progress 35. The int cast truncates, so finer values
        // round down.
        mMpView.setMaxAndProgress(60, (int)(getFaceBeautyModel().mBlurLevel * 10));
        mWhiteView.setTitleAndImage("美白", R.mipmap.icon_beauty_white);
        // White and red use a factor of 10 with a max of 20, covering 0 to 2.0; a color level of
        // 0.75 becomes progress 7.
        mWhiteView.setMaxAndProgress(20, (int)(getFaceBeautyModel().mColorLevel * 10.0));
        mRedView.setTitleAndImage("红润", R.mipmap.icon_beauty_red);
        mRedView.setMaxAndProgress(20, (int)(getFaceBeautyModel().mRedLevel * 10.0));
        mFaceView.setTitleAndImage("瘦脸", R.mipmap.icon_beauty_face);
        // The three shape sliders use a factor of 100 with a max of 100, covering 0 to 1.0; a
        // cheek thinning of 0.456 becomes progress 45.
        mFaceView.setMaxAndProgress(100, (int)(getFaceBeautyModel().mCheekThinning * 100.0));
        mEyeView.setTitleAndImage("大眼", R.mipmap.icon_beauty_eye);
        mEyeView.setMaxAndProgress(100, (int)(getFaceBeautyModel().mEyeEnlarging * 100.0));
        mSmallFaceView.setTitleAndImage("小脸", R.mipmap.icon_beauty_samll_face);
        mSmallFaceView.setMaxAndProgress(100, (int)(getFaceBeautyModel().mCheekSmall * 100.0));
    }

    @Override
    public void onProgressChanged(BeautyItemView itemView, SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; changes made by setMaxAndProgress arrive with fromUser
        // false.
        if (!fromUser) {
            return ;
        }
        if (itemView == mMpView) {
            // Reverses initRender's scaling, so progress 35 gives a blur level of 3.5. Each branch
            // divides by the same factor its row was filled with.
            float blurLevel = progress * 1.0f / 10;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onBlurLevelSelected(blurLevel);
            }
        } else if (itemView == mWhiteView) {
            float colorLevel = progress * 1.0f / 10;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onColorLevelSelected(colorLevel);
            }
        } else if (itemView == mRedView) {
            float redLevel = progress * 1.0f / 10;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onRedLevelSelected(redLevel);
            }
        } else if (itemView == mFaceView) {
            float cheekThinning = progress * 1.0f / 100;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onCheekThinSelected(cheekThinning);
            }
        } else if (itemView == mEyeView) {
            float eyeEnlarging = progress * 1.0f / 100;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onEnlargeEyeSelected(eyeEnlarging);
            }
        } else if (itemView == mSmallFaceView) {
            float cheekSmall = progress * 1.0f / 100;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onCheekSmallSelected(cheekSmall);
            }
        }
    }

    @Override
    public void onStopTrackingTouch() {
        if (iBeautyControlListener != null) {
            // Saving happens once when a drag ends, not on every progress step.
            iBeautyControlListener.onSave();
        }
    }


}
