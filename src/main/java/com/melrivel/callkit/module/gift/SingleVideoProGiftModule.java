/*
 * Gift module for the video call that builds each animation piece on its own and returns a
 * separately set girl id as the gift target. It can also tear its animations down and rebuild them
 * later. clearAnimation releases the SVGA manager and removes the gift channel but keeps the SVGA
 * view, so a following setAnimationView recreates only what was cleared.
 */
package com.melrivel.callkit.module.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.melrivel.callkit.R;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.gifts.widget.svga.GiftSvgaManager;

public class SingleVideoProGiftModule extends SingleGiftModule {
    private String agoraGirlId;

    public SingleVideoProGiftModule(Context context, ViewGroup rootView, CallEnums.CallMediaType type) {
        super(context, rootView, type);
    }

    public void setAgoraGirlId(String agoraGirlId) {
        this.agoraGirlId = agoraGirlId;
    }

    @Override
    public void setAnimationView() {
        // Each piece has its own null check, so after clearAnimation only the manager and the
        // channel layout are rebuilt. No sticker manager is created here, so startStickerAnimation
        // finds it null and does nothing.
        if (mSVGAImageView == null) {
            mSVGAImageView = new SVGAImageView(context());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mSVGAImageView.setLoops(1);
            mSVGAImageView.setAdjustViewBounds(true);
            mSVGAImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSVGAImageView.setLayoutParams(params);
            rootView().addView(mSVGAImageView);
        }
        if (mGiftAnimationManager == null) {
            mGiftAnimationManager = new GiftSvgaManager(context());
            mGiftAnimationManager.setSvgaImageView(mSVGAImageView);
        }
        if (mGiftRootLayout == null) {
            View giftRootView = LayoutInflater.from(context()).inflate(R.layout.gift_anim_root_layout, rootView(), false);
            mGiftRootLayout = giftRootView.findViewById(R.id.gift_root);
            rootView().addView(mGiftRootLayout);

            // Only audio calls get a margin; unlike the base class, video calls keep the layout's
            // own position on short screens.
            if (mediaType() == CallEnums.CallMediaType.AUDIO) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftRootLayout.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), 225);
                mGiftRootLayout.setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public String fetchTargetId() {
        // Null becomes an empty string and is stored, so this method never returns null to the
        // gift manager.
        if (agoraGirlId == null) agoraGirlId = "";
        return agoraGirlId;
    }

    public void clearAnimation() {
        if (mGiftAnimationManager != null) {
            mGiftAnimationManager.release();
            mGiftAnimationManager = null;
        }

        if (mGiftRootLayout != null) {
            mGiftRootLayout.clearAnimation();
            if (mGiftRootLayout.getParent() != null) {
                ((ViewGroup) mGiftRootLayout.getParent()).removeView(mGiftRootLayout);
            }
        }
        // Nulled even when it had no parent, so the next setAnimationView inflates a fresh channel
        // layout.
        mGiftRootLayout = null;
        dismiss();
        // After the panel is dismissed, the manager's target is cleared and its pending gift
        // requests are cancelled.
        if (mGiftManager != null) {
            mGiftManager.clearTargetId();
            mGiftManager.cancelAllGiftRequest();
        }
    }
}
