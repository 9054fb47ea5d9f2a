/*
 * Second beauty settings page, with four face-shape slider rows, a back button and a toggle for
 * the model's mSkinDetect flag. It follows the first page's flow: initRender fills the sliders
 * from the FaceBeautyModel at a scale of 100, user drags are divided back and sent to the control
 * listener, and the end of a drag asks it to save. The toggle's icon is chosen from mSkinDetect
 * both when rendering and when clicked.
 */
package com.garsatix.uikit.beauty.moreset.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.garsatix.uikit.R;
import com.garsatix.uikit.beauty.moreset.subview.BeautyItemView;

public class BeautySecondPageView extends BeautyBasePageView implements BeautyItemView.BeautyItemViewListener {

    private LinearLayout mBackView;
    private BeautyItemView mVView;
    private BeautyItemView mZlView;
    private BeautyItemView mXbView;
    private BeautyItemView mNoseView;
    private LinearLayout mJzView;
    private ImageView mJzImageView;


    public BeautySecondPageView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_second, this);
        initUI();
    }

    public BeautySecondPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_second, this);
        initUI();
    }

    /**
     * Runs after inflation so the ids resolve. The four rows report to this page, while the back
     * and toggle buttons use their own click handlers.
     */
    private void initUI() {
        mBackView = findViewById(R.id.beauty_back_view);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iBeautyPageListener != null) {
                    iBeautyPageListener.pageToGoBack();
                }
            }
        });
        mVView = findViewById(R.id.beauty_v_view);
        mVView.setBeautyItemViewListener(this);
        mZlView = findViewById(R.id.beauty_zl_view);
        mZlView.setBeautyItemViewListener(this);
        mXbView = findViewById(R.id.beauty_xb_view);
        mXbView.setBeautyItemViewListener(this);
        mNoseView = findViewById(R.id.beauty_nose_view);
        mNoseView.setBeautyItemViewListener(this);
        mJzView = findViewById(R.id.beauty_jz_view);
        mJzImageView = findViewById(R.id.beauty_jz_image);
        mJzView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mSkinDetect from the model on each click. When it is 1, 0 is sent and the
                // icon initRender uses for other values is shown; otherwise 1 is sent with the
                // icon initRender uses for 1. The model is not changed here, so whether the next
                // click flips back depends on the control listener updating mSkinDetect.
                if (getFaceBeautyModel().mSkinDetect == 1) {
                    iBeautyControlListener.onALLBlurLevelSelected(0);
                    mJzImageView.setImageResource(R.mipmap.lixian);
                } else {
                    iBeautyControlListener.onALLBlurLevelSelected(1);
                    mJzImageView.setImageResource(R.mipmap.zaixian);
                }
            }
        });
    }

    @Override
    public void initRender() {
        mVView.setTitleAndImage("V脸", R.mipmap.icon_beauty_v);
        // Values from 0 to 1.0 map to progress 0 to 100: a cheekV of 0.5 gives 50, and because the
        // int cast truncates, 0.505 also gives 50.
        mVView.setMaxAndProgress(100, (int)(getFaceBeautyModel().mCheekV * 100));
        mZlView.setTitleAndImage("窄脸", R.mipmap.icon_beauty_zl);
        mZlView.setMaxAndProgress(100, (int)(getFaceBeautyModel().mCheekNarrow * 100));
        mXbView.setTitleAndImage("下巴", R.mipmap.icon_beauty_xb);
        mXbView.setMaxAndProgress(100, (int)(getFaceBeautyModel().mIntensityChin * 100));
        mNoseView.setTitleAndImage("瘦鼻", R.mipmap.icon_beauty_nose);
        mNoseView.setMaxAndProgress(100, (int)(getFaceBeautyModel().mIntensityNose * 100));
        // An mSkinDetect of 1 shows one icon and every other value shows the other, matching the
        // icons the toggle sets after sending 1 or 0.
        if (getFaceBeautyModel().mSkinDetect == 1) {
            mJzImageView.setImageResource(R.mipmap.zaixian);
        } else {
            mJzImageView.setImageResource(R.mipmap.lixian);
        }
    }

    @Override
    public void onProgressChanged(BeautyItemView itemView, SeekBar seekBar, int progress, boolean fromUser) {
        // Drops the changes setMaxAndProgress causes during initRender, which arrive with fromUser
        // false.
        if (!fromUser) {
            return ;
        }
        if (itemView == mVView) {
            // Divides by the same 100 used in initRender, so progress 30 gives 0.3.
            float cheekV = progress * 1.0f / 100;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onCheekVSelected(cheekV);
            }
        } else if (itemView == mZlView) {
            float cheekNarrow = progress * 1.0f / 100;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onCheekNarrowSelected(cheekNarrow);
            }
        } else if (itemView == mXbView) {
            float intensityChin = progress * 1.0f / 100;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onChinLevelSelected(intensityChin);
            }
        } else if (itemView == mNoseView) {
            float intensityNose = progress * 1.0f / 100;
            if (iBeautyControlListener != null) {
                iBeautyControlListener.onThinNoseLevelSelected(intensityNose);
            }
        }
    }

    @Override
    public void onStopTrackingTouch() {
        if (iBeautyControlListener != null) {
            // Called once per drag when the finger lifts, after the last progress value was sent.
            iBeautyControlListener.onSave();
        }
    }

}
