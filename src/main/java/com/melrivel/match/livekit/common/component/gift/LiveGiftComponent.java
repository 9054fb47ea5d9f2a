/*
 * Builds the gift overlay and plays four kinds of effect on it: channel gifts through
 * GiftRootLayout, full-screen SVGA gifts through GiftSvgaManager, stickers drawn onto the beauty
 * render through StickerManager, and a like pop-up animated in place. createComponent must run
 * first, because it inflates the layout, attaches it to rootView and creates both managers; until
 * then every play method does nothing, since it finds its view or manager still null. onPause
 * passes true and onResume passes false to the SVGA manager's setBack. onDestroyComponent cancels
 * the like animation, releases both managers and drops the listener.
 */
package com.melrivel.match.livekit.common.component.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.faceunity.beautycontrolview.FURenderer;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.widget.animview.GiftRootLayout;
import com.melrivel.gifts.widget.sticker.StickerManager;
import com.melrivel.gifts.widget.svga.GiftSvgaManager;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 礼物动画区：全屏 SVGA 大礼物、礼物通道（小礼物）、贴纸礼物、点赞动画
 */
public class LiveGiftComponent extends LiveBaseComponent<LiveGiftParam, LiveGiftComponentListener> {

    /**
     * Root of the overlay, added to rootView in createComponent and returned by componentView.
     */
    private RelativeLayout giftRootView;
    /**
     * Set to play once, then handed to giftSvgaManager, which drives the full-screen animations on
     * it.
     */
    private SVGAImageView svgaImageView;
    private GiftRootLayout giftChannelLayout;
    private GiftSvgaManager giftSvgaManager;
    private StickerManager stickerManager;

    /*点赞*/
    private View praiseView;
    private ImageView praiseSenderView;
    private ImageView praiseReceiverView;
    private TextView praiseTextView;
    /**
     * Kept so that a new like can cancel the one still running, and so that destroy can cancel it.
     */
    private AnimatorSet praiseAnimator;

    public LiveGiftComponent(ViewGroup rootView, Context context, LiveGiftComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    @Override
    protected void createComponent(boolean isRecreate, LiveGiftParam params) {
        // Inflated without attaching; the view found by match_gift_root_view is the one added to
        // rootView below and returned by componentView.
        View view = LayoutInflater.from(context).inflate(R.layout.match_gift_layout, rootView, false);
        giftRootView = view.findViewById(R.id.match_gift_root_view);
        svgaImageView = view.findViewById(R.id.match_gift_svga_view);
        giftChannelLayout = view.findViewById(R.id.gift_root);
        praiseView = view.findViewById(R.id.match_gift_praise_view);
        praiseSenderView = view.findViewById(R.id.match_gift_praise_sender);
        praiseReceiverView = view.findViewById(R.id.match_gift_praise_receiver);
        praiseTextView = view.findViewById(R.id.match_gift_praise_text);
        // The like pop-up stays hidden until doubleHitAnimation shows it.
        praiseView.setVisibility(View.GONE);
        rootView.addView(giftRootView);

        // Each full-screen SVGA gift plays a single time.
        svgaImageView.setLoops(1);
        giftSvgaManager = new GiftSvgaManager(context);
        giftSvgaManager.setSvgaImageView(svgaImageView);
        stickerManager = new StickerManager(context);
    }

    @Override
    public View componentView() {
        return giftRootView;
    }

    /**
     * 礼物通道（小礼物）
     */
    public void loadSmallGiftAnimation(GiftSendBean giftBean, boolean isSelf) {
        // Ignored until createComponent has run, and ignored for a null gift.
        if (giftChannelLayout != null && giftBean != null) {
            giftChannelLayout.loadGift(giftBean);
        }
    }

    /**
     * 全屏 SVGA 礼物
     */
    public void startBigGiftAnimation(GiftSendBean giftBean) {
        if (giftSvgaManager != null && giftBean != null) {
            giftSvgaManager.startAnimation(giftBean);
        }
    }

    /**
     * 贴纸礼物，画在美颜渲染的画面上
     */
    public void startStickerAnimation(GiftSendBean giftBean, FURenderer fuRenderer) {
        if (stickerManager != null && giftBean != null) {
            stickerManager.startAnimation(giftBean, fuRenderer, 1, true);
        }
    }

    /**
     * 点赞动画：送赞人头像、被赞人头像与昵称
     */
    public void doubleHitAnimation(String headImg, String receiverName, String receiverImage) {
        if (praiseView == null) return;
        GlideUtils.getInstance().LoadContextCircleBitmap(context, headImg, praiseSenderView, R.mipmap.touxiang, R.mipmap.touxiang);
        GlideUtils.getInstance().LoadContextCircleBitmap(context, receiverImage, praiseReceiverView, R.mipmap.touxiang, R.mipmap.touxiang);
        // A null name gives "为点赞" rather than "为null点赞".
        praiseTextView.setText("为" + (receiverName == null ? "" : receiverName) + "点赞");
        // A like that arrives mid-animation cancels the old set first. Cancelling still fires the
        // end listener, which hides the view, so visibility and alpha are set again right after.
        if (praiseAnimator != null) {
            praiseAnimator.cancel();
        }
        praiseView.setVisibility(View.VISIBLE);
        praiseView.setAlpha(1f);
        // Over 2000 ms the view grows from half size to 1.2× and settles at 1×. Alpha stays at 1
        // through the middle keyframe, then fades to 0.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(praiseView, "scaleX", 0.5f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(praiseView, "scaleY", 0.5f, 1.2f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(praiseView, "alpha", 1f, 1f, 0f);
        praiseAnimator = new AnimatorSet();
        praiseAnimator.playTogether(scaleX, scaleY, alpha);
        praiseAnimator.setDuration(2000);
        praiseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after a normal finish and after a cancel, so the pop-up never stays on
                // screen.
                praiseView.setVisibility(View.GONE);
            }
        });
        praiseAnimator.start();
    }

    @Override
    public void onResume() {
        if (giftSvgaManager != null) giftSvgaManager.setBack(false);
    }

    @Override
    public void onPause() {
        if (giftSvgaManager != null) giftSvgaManager.setBack(true);
    }

    @Override
    public void onDestroyComponent() {
        if (praiseAnimator != null) {
            praiseAnimator.cancel();
        }
        if (giftSvgaManager != null) {
            giftSvgaManager.release();
        }
        if (stickerManager != null) {
            stickerManager.release();
        }
        // With the listener dropped, no callbacks reach the host after destroy.
        listener = null;
    }
}
