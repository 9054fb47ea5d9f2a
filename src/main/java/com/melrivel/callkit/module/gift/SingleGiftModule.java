/*
 * Drives gifting during a one-to-one call. It owns a GiftManager panel and registers itself as
 * that manager's send listener. It plays gifts through an SVGA full-screen player, a sticker
 * manager and a gift channel layout, all added to the call's root view. setAnimationView must run
 * before any animation call, because until then those fields are null and the play methods
 * silently do nothing. When the server confirms a gift, onSendGiftServerSuccess broadcasts a gift
 * command message, plays the animation locally and informs the optional ISingleGiftModule
 * callback.
 */
package com.melrivel.callkit.module.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.faceunity.beautycontrolview.FURenderer;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.R;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.old.GiftManager;
import com.melrivel.gifts.old.GiftManagerSendListener;
import com.melrivel.gifts.widget.animview.GiftRootLayout;
import com.melrivel.gifts.widget.sticker.StickerManager;
import com.melrivel.gifts.widget.svga.GiftSvgaManager;

public class SingleGiftModule extends SingleBaseModule implements GiftManagerSendListener {
    protected SVGAImageView mSVGAImageView;
    protected GiftSvgaManager mGiftAnimationManager;
    protected StickerManager mStickerAnimationManager;

    protected GiftRootLayout mGiftRootLayout;
    protected GiftManager mGiftManager;
    protected ISingleGiftModule mISingleGiftModule;

    /**
     * Call partner's name and avatar, used only to fill a gift's empty receiver fields before it
     * is broadcast; they may stay null.
     */
    private String agoraName;
    private String agoraHead;
    /**
     * Set by onRecycle, so that confirmations arriving after teardown send nothing and play
     * nothing.
     */
    private boolean mRecycled;

    public void setAgoraInfo(String agoraName, String agoraHead) {
        this.agoraName = agoraName;
        this.agoraHead = agoraHead;
    }

    public SingleGiftModule(Context context, ViewGroup rootView, CallEnums.CallMediaType type) {
        super(context, rootView, type);
        // Registering this instance routes the manager's send callbacks, such as server success,
        // recharge and target lookup, into the overrides below.
        mGiftManager = new GiftManager(context, null);
        mGiftManager.setGiftManagerSendListener(this);
    }

    public void setISingleGiftModule(ISingleGiftModule ISingleGiftModule) {
        this.mISingleGiftModule = ISingleGiftModule;
    }

    @Override
    public boolean sendGift(String targetId, GiftSendBean bean) {
        return false;
    }

    public void setAnimationView() {
        // The null check on the SVGA view makes the whole setup run once, so repeated calls add no
        // duplicate views.
        if (mSVGAImageView == null) {
            mSVGAImageView = new SVGAImageView(context());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mSVGAImageView.setLoops(1);
            mSVGAImageView.setAdjustViewBounds(true);
            mSVGAImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSVGAImageView.setLayoutParams(params);
            // Added to the root before the gift channel layout, so the channel is drawn above the
            // full-screen SVGA animation.
            rootView().addView(mSVGAImageView);
            mGiftAnimationManager = new GiftSvgaManager(context());
            mGiftAnimationManager.setSvgaImageView(mSVGAImageView);

            //特效动画
            mStickerAnimationManager = new StickerManager(context());

            //礼物channel
            View giftRootView = LayoutInflater.from(context()).inflate(R.layout.gift_anim_root_layout, rootView(), false);
            mGiftRootLayout = giftRootView.findViewById(R.id.gift_root);
            rootView().addView(mGiftRootLayout);
            if (mediaType() == CallEnums.CallMediaType.AUDIO) {
                // The cast assumes the root view generated RelativeLayout params for the inflated
                // layout; audio calls lift the gift channel 225dp off the bottom.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftRootLayout.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), 225);
                mGiftRootLayout.setLayoutParams(layoutParams);
            } else {
                // Adds a 100dp top margin when the screen is shorter than 700dp: at density 2, a
                // 1280px screen gives 1280 - 800 = 480, which is below 600, so the margin is
                // applied.
                if ((ScreenUtils.getScreenHeight(context()) - ScreenUtils.dip2px(context(), 400)) < ScreenUtils.dip2px(context(), 300)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftRootLayout.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), 100);
                    mGiftRootLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void show() {
        if (mGiftManager != null) {
            mGiftManager.showGiftView(0);
        }
    }

    public void dismiss() {
        // Dismisses only a visible panel, so calls while it is hidden do nothing.
        if (mGiftManager != null && mGiftManager.isShowing()) {
            mGiftManager.dismiss();
        }
    }

    /**
     * Plays both the channel entry and the full-screen SVGA effect for one gift; each part is
     * skipped if setAnimationView has not created it.
     */
    public void showSmallAndBigAnimation(GiftSendBean bean) {
        if (mGiftRootLayout != null) {
            mGiftRootLayout.loadGift(bean);
        }
        if (mGiftAnimationManager != null) {
            mGiftAnimationManager.startAnimation(bean);
        }
    }

    public void startStickerAnimation(GiftSendBean giftSendBean, FURenderer mFURenderer) {
        if (mStickerAnimationManager != null) {
            mStickerAnimationManager.startAnimation(giftSendBean, mFURenderer, 1, true);
        }
    }

    public GiftManager getManager() {
        return mGiftManager;
    }

    @Override
    public void onSendGiftServerSuccess(String targetId, GiftSendBean bean) {
        if (mRecycled) {
            return;
        }
        // Sender fields come from the local user's stored profile, so the message names the local
        // user as the sender.
        CallMsgCmdBean callMsg = new CallMsgCmdBean<>();
        callMsg.setUserId(UserStorage.getInstance().getRongYunUserId());
        callMsg.setUserHead(UserStorage.getInstance().getHeaderImg());
        callMsg.setUserName(UserStorage.getInstance().getNickName());
        callMsg.setType(CallBaseMessageCmd.CALL_MSG_GIFT_CMD);
        // fall back to the call partner's info when the gift has no receiver set
        if (TextUtils.isEmpty(bean.getReceiverName()) && !TextUtils.isEmpty(agoraName)) {
            bean.setReceiverName(agoraName);
        }
        if (TextUtils.isEmpty(bean.getReceiverImage()) && !TextUtils.isEmpty(agoraHead)) {
            bean.setReceiverImage(agoraHead);
        }
        // Receiver defaults are applied before serializing, so the JSON extra carries them; the
        // same changed bean then goes to the local animation and the callback.
        callMsg.setExtra(new Gson().toJson(bean));
        CallLiveManager.getInstance().messageChannelSend(callMsg, 1);
        showSmallAndBigAnimation(bean);
        // The callback runs last, after the message is sent and the animation started.
        if (mISingleGiftModule != null) {
            mISingleGiftModule.onSendGiftSuccess(targetId, bean, callMsg);
        }
    }

    @Override
    public void gotoRecharge() {
        if (context() != null) {
            RouterUtil.openActivityByRouter(context(), "huhuspeed://recharge/index_activity");
        }
    }

    @Override
    public String fetchTargetId() {
        return CallWorkService.getInstance().getCallSession().getTargetTid();
    }


    @Override
    public void onRecycle() {
        // Base cleanup runs first, then the flag is set before the panel is dismissed and the
        // animation managers are released; the added views stay in the root.
        super.onRecycle();
        mRecycled = true;
        dismiss();
        if (mGiftAnimationManager != null) {
            mGiftAnimationManager.release();
        }
        if (mStickerAnimationManager != null) {
            mStickerAnimationManager.release();
        }

    }
}
