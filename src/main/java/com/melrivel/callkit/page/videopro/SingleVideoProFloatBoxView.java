/*
 * Shows a small floating preview in the top-right corner of the current activity and keeps the
 * girl's video chat channel joined while she waits. showFloatBox resets the shared
 * SingleGirlVideoProxy state and registers this object as its call listener. It then attaches the
 * box and either joins the channel, retrying while CallWorkService reports it is destroyed, or
 * only re-attaches the local preview. Channel events the proxy passes here update the status text
 * or raise an error tip through the listener. hideFloatBox only hides the box; dismissFloatBox
 * removes it, unregisters from the proxy, leaves the channel, and with isDestroy true also
 * recycles the proxy and sends videoProGirlLeft.
 */
package com.melrivel.callkit.page.videopro;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ScreenUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.callkit.R;
import com.melrivel.callkit.manager.live.CallLiveManager;
import com.melrivel.callkit.proxy.ISingleGirlVideoProxy;
import com.melrivel.callkit.proxy.SingleGirlVideoProxy;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.calllib.bussiness.utils.CallSwitchModeUtils;
import com.melrivel.calllib.config.CallEnums;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 女生视频聊小窗口：女生以主播身份进入自己的视频聊频道，小窗里显示本地画面，等待用户连线
 * （连线请求由 SingleGirlVideoProxy 应答并打开全屏通话页）。关闭时离开频道并告知服务器。
 */
public class SingleVideoProFloatBoxView extends BasePresenter implements ISingleGirlVideoProxy {

    /**
     * Delay in milliseconds between join attempts while CallWorkService reports destroyed; with
     * MAX_RETRY at 20, the box keeps trying for about 20 × 300 = 6000 ms before it shows the error
     * tip.
     */
    private static final int RETRY_DELAY = 300;
    /**
     * The check mRetryCount++ < MAX_RETRY passes for counts 0 to 19, so 20 delayed retries are
     * posted, and the 21st consecutive call that still finds the service destroyed gives up.
     */
    private static final int MAX_RETRY = 20;

    /**
     * Bound to the main looper so that delayed join retries run on the UI thread, where the box
     * views are touched; dismissFloatBox and cancelRequest drop every pending retry with
     * removeCallbacksAndMessages(null).
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Inflated once and reused across showFloatBox calls until dismissFloatBox sets it to null;
     * isShown and reConnnectNewChannel treat null as having no box.
     */
    private View mBoxView;
    private FrameLayout mPreviewLayout;
    private TextView mStateView;
    /**
     * Reset to 0 before each fresh join sequence, both from showFloatBox and from
     * reConnnectNewChannel, so an earlier sequence's retries don't shorten the next one.
     */
    private int mRetryCount;
    /**
     * May be null; every use checks it before calling.
     */
    private SingleVideoProFloatBoxViewLisenter mLisenter;

    public void setSingleVideoProFloatBoxViewLisenter(SingleVideoProFloatBoxViewLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    /**
     * View.isShown also needs the box attached and every ancestor visible, so this is false after
     * hideFloatBox sets GONE and after dismissFloatBox.
     */
    public boolean isShown() {
        return mBoxView != null && mBoxView.isShown();
    }

    /**
     * 打开小窗；channelName 为空时沿用当前视频聊频道。未在频道内时（首次开启，或引擎在1v1通话后被释放）加入频道。
     */
    public void showFloatBox(Context context, String channelName, boolean joinVideo, boolean hasVideo) {
        if (!TextUtils.isEmpty(channelName)) {
            SingleGirlVideoProxy.getInstance().setCurrentChannelName(channelName);
        }
        // The proxy is a shared singleton, so its closed flag, link flag and wheat user id left by
        // an earlier session are cleared and it is re-initialised before this box registers as its
        // call listener.
        SingleGirlVideoProxy.getInstance().setCloseed(false);
        SingleGirlVideoProxy.getInstance().setLink(false);
        SingleGirlVideoProxy.getInstance().clearWheatUserId();
        SingleGirlVideoProxy.getInstance().reInit();
        SingleGirlVideoProxy.getInstance().setCallListener(this);
        attachBox(context);
        // A join is forced when the caller asks for one; otherwise the engine is still in the
        // channel, and only the local renderer is moved into the new box.
        if (joinVideo || !SingleGirlVideoProxy.getInstance().isGirlJoinChannel()) {
            mRetryCount = 0;
            joinChannel(context);
        } else {
            showLocalPreview(context);
        }
    }

    /**
     * Does nothing unless the context is an Activity with a content view; if the box was never
     * inflated, mPreviewLayout then stays null and showLocalPreview returns early.
     */
    private void attachBox(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (mBoxView == null) {
            // The content view is passed only so that the layout's params resolve; attachToRoot is
            // false, because the box is added below with its own size and position.
            mBoxView = LayoutInflater.from(context).inflate(R.layout.single_video_pro_float_box, content, false);
            mPreviewLayout = mBoxView.findViewById(R.id.float_box_preview_layout);
            mStateView = mBoxView.findViewById(R.id.float_box_state_view);
            // The close tap only notifies the listener; removing the box and leaving the channel
            // are left to whoever then calls dismissFloatBox.
            mBoxView.findViewById(R.id.float_box_close_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLisenter != null) {
                        mLisenter.onBoxClose();
                    }
                }
            });
        }
        // A box still attached to another activity's content view is detached first, because a
        // view can have only one parent.
        if (mBoxView.getParent() != content) {
            if (mBoxView.getParent() != null) {
                ((ViewGroup) mBoxView.getParent()).removeView(mBoxView);
            }
            // Box of 110 × 150 dp, pinned to the top end, 80 dp below the top and 10 dp from the
            // right edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dip2px(context, 110),
                    ScreenUtils.dip2px(context, 150));
            params.gravity = Gravity.TOP | Gravity.END;
            params.topMargin = ScreenUtils.dip2px(context, 80);
            params.rightMargin = ScreenUtils.dip2px(context, 10);
            content.addView(mBoxView, params);
        }
        // Makes a box visible again after hideFloatBox set it to GONE.
        mBoxView.setVisibility(View.VISIBLE);
    }

    /**
     * 以主播身份加入频道；引擎仍在释放时稍后再试
     */
    private void joinChannel(final Context context) {
        // While the service reports destroyed, this method posts itself again after RETRY_DELAY;
        // the post-increment compares the old count, then raises it.
        if (CallWorkService.getInstance().isDestroy()) {
            if (mRetryCount++ < MAX_RETRY) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        joinChannel(context);
                    }
                }, RETRY_DELAY);
            } else if (mLisenter != null) {
                mLisenter.onShowErrorTip();
            }
            return;
        }
        String channelName = SingleGirlVideoProxy.getInstance().getCurrentChannelName();
        AsyncBaseLogs.makeLog(getClass(), "女生进入视频聊频道", "channel:" + channelName);
        // The status shows the connecting text until onMediaConnected switches it to the waiting
        // text.
        if (mStateView != null) {
            mStateView.setText("连接中");
        }
        CallWorkService.getInstance().getCallSession().setCallModeType(CallEnums.CallModeType.SINGLE_PRO_MODEL);
        CallLiveManager.getInstance().startVideoProCall(channelName, true);
        // The preview is attached right after the call starts, without waiting for a join
        // callback.
        showLocalPreview(context);
    }

    /**
     * Returns without starting the preview if the box was never inflated. The renderer view is
     * detached from any earlier parent and replaces whatever the frame held, so only one local
     * view shows; startPreview and setVideoSkin still run when createLocalRendererView returns
     * null.
     */
    private void showLocalPreview(Context context) {
        if (mPreviewLayout == null) {
            return;
        }
        SurfaceView localView = CallLiveManager.getInstance().createLocalRendererView(context);
        if (localView != null) {
            if (localView.getParent() != null) {
                ((ViewGroup) localView.getParent()).removeView(localView);
            }
            mPreviewLayout.removeAllViews();
            mPreviewLayout.addView(localView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        CallLiveManager.getInstance().startPreview();
        SingleGirlVideoProxy.getInstance().setVideoSkin(context);
    }

    /**
     * 连线中隐藏小窗（本地画面交给全屏通话页）
     */
    public void hideFloatBox() {
        // Clears the preview views but keeps the box inflated and attached, so the next
        // showFloatBox reuses it.
        if (mBoxView != null) {
            if (mPreviewLayout != null) {
                mPreviewLayout.removeAllViews();
            }
            mBoxView.setVisibility(View.GONE);
        }
    }

    /**
     * 移除小窗并离开频道；isDestroy 时视频聊结束（告知服务器），否则保留房间（如转去接听1v1后再回来）
     */
    public void dismissFloatBox(boolean isDestroy) {
        // Pending join retries are cancelled first, so that a delayed joinChannel cannot re-enter
        // the channel after it has been left below.
        mHandler.removeCallbacksAndMessages(null);
        if (mBoxView != null && mBoxView.getParent() != null) {
            if (mPreviewLayout != null) {
                mPreviewLayout.removeAllViews();
            }
            ((ViewGroup) mBoxView.getParent()).removeView(mBoxView);
        }
        // Cleared even when the box was not attached, so the next showFloatBox inflates a fresh
        // layout.
        mBoxView = null;
        SingleGirlVideoProxy.getInstance().setCallListener(null);
        CallLiveManager.getInstance().removeRenderView();
        CallLiveManager.getInstance().leaveSingleVideoProMode(isDestroy);
        // Only a full close marks the proxy as closed, recycles it, resets the join type and sends
        // videoProGirlLeft; the callback ignores every outcome, and a signing failure is only
        // printed.
        if (isDestroy) {
            SingleGirlVideoProxy.getInstance().setCloseed(true);
            SingleGirlVideoProxy.getInstance().onRecycle();
            CallSwitchModeUtils.getInstance().reInitJoinType();
            try {
                requestDateNoLog(NetService.getInstance().videoProGirlLeft(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onFaild(Object response) {
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网络异常后重连：离开后重新加入当前频道
     */
    public void reConnnectNewChannel() {
        // Needs an existing box, whose context is reused to rebuild the preview, so after
        // dismissFloatBox this does nothing.
        if (mBoxView == null) {
            return;
        }
        // Leaves the channel with false before rejoining, with a fresh retry count.
        CallLiveManager.getInstance().leaveSingleVideoProChannel(false);
        mRetryCount = 0;
        joinChannel(mBoxView.getContext());
    }

    /**
     * Drops pending join retries and cancels the call request through CallWorkService; onDestroy
     * runs the same steps.
     */
    public void cancelRequest() {
        mHandler.removeCallbacksAndMessages(null);
        CallWorkService.getInstance().onCancelCallRequest();
    }

    @Override
    public void onDestroy() {
        cancelRequest();
    }

    /******************** 视频聊频道状态（未连线时由小窗接收） ********************/

    @Override
    public void onSigalConnected() {
    }

    /**
     * A signalling failure and an ENGINE_ERROR surface as the listener's error tip; most other
     * callbacks are empty here.
     */
    @Override
    public void onSigalConnectedFailed() {
        if (mLisenter != null) {
            mLisenter.onShowErrorTip();
        }
    }

    /**
     * Media connection switches the status from the connecting text to the waiting text.
     */
    @Override
    public void onMediaConnected() {
        if (mStateView != null) {
            mStateView.setText("等待连线");
        }
    }

    @Override
    public void onMediaDisconnected(int reason) {
    }

    @Override
    public void onUserJoin(String userId) {
    }

    @Override
    public void onUserLeft(String userId) {
    }

    @Override
    public void onRemoteUserJoined(String userId, int uid) {
    }

    @Override
    public void onRanderRomoteUserVideo(String userId, int uid) {
    }

    @Override
    public void onRemoteUserLeft(String userId, CallEnums.CallDisconnectedReason reason) {
    }

    @Override
    public void onRemoteVideoStateChanged(String userId, boolean enabled) {
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    @Override
    public void onMessageChannelReceive(CallMsgCmdBean cmdBean) {
    }

    @Override
    public void onError(CallEnums.CallErrorCode errorCode, int code) {
        // Only ENGINE_ERROR raises the tip; any other error code is ignored by the box.
        if (errorCode == CallEnums.CallErrorCode.ENGINE_ERROR && mLisenter != null) {
            mLisenter.onShowErrorTip();
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
    }

    /**
     * Implemented by the page that hosts the box. onBoxClose comes from the close tap;
     * onShowErrorTip comes when joining gives up or when the channel reports a signalling or
     * engine failure.
     */
    public interface SingleVideoProFloatBoxViewLisenter {
        void onBoxClose();

        void onShowErrorTip();
    }
}
