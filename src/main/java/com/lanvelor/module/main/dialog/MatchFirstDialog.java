/*
 * Builds a full-screen, non-cancelable dialog that fetches a room from the network and lets the
 * user join it. The Builder inflates the layout in its constructor. create() wires the buttons,
 * installs a dismiss listener and starts the fetch at once, so the request is already running
 * before show() is called. The fetched HomeMatchBean is kept in the Builder and read later by the
 * join button. The head image falls back to a local drawable when the room or its ext info is
 * missing or the request fails, and dismissing cancels the pending request before forwarding the
 * event to the caller's listener.
 */
package com.lanvelor.module.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.home.HomeMatchBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 登录匹配弹窗
 */

public class MatchFirstDialog extends Dialog {

    /**
     * Set from the constructor's context, which is cast to Activity, so passing any other Context
     * throws ClassCastException. It is read by dismiss() and used as the Glide loading context.
     */
    private Activity activity;

    public MatchFirstDialog(Context context) {
        super(context);
        activity = (Activity) context;
    }

    public MatchFirstDialog(Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
    }

    /**
     * Caller callbacks: onGoMatch fires only after a room with ext info has loaded, and onDismiss
     * fires on every dismissal that actually runs, whatever triggered it.
     */
    public interface CustomDialogButtonClickLisener {

        void onGoMatch(MatchFirstDialog dialog, MatchRoomInfo info);

        void onDismiss(MatchFirstDialog dialog);
    }

    @Override
    public void show() {
        super.show();

        // The window is adjusted after super.show(): it fills the screen, gets a transparent
        // background and loses decor padding, so the inflated layout alone defines what is
        // visible.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.transparent_dialog); // 添加动画
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }


    @Override
    public void dismiss() {
        // While the owning Activity is finishing, super.dismiss() is skipped, so the dismiss
        // listener (request cancel and onDismiss callback) does not run from this call.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        super.dismiss();
    }

    public static class Builder {
        private MatchFirstDialog dialog;
        private View layout;
        private TextView btn_close, btn_go_match;
        private ImageView iv_head;

        private CustomDialogButtonClickLisener customDialogButtonClickLisener;

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener customDialogButtonClickLisener) {
            this.customDialogButtonClickLisener = customDialogButtonClickLisener;
            return this;
        }

        public Builder(Context context) {
            // The dialog uses the transparent_dialog theme and is not cancelable, so the back key
            // cannot close it and only the close or join paths end it.
            dialog = new MatchFirstDialog(context, R.style.transparent_dialog);
            dialog.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with a null parent, so its size comes from the MATCH_PARENT
            // params passed to addContentView.
            layout = inflater.inflate(R.layout.dialog_match_first_login, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * The listener field is read when events fire, not here, so the listener may be set before
         * or after create(). Calling create() starts a network request every time.
         */
        public MatchFirstDialog create() {
            btn_close = layout.findViewById(R.id.btn_close);
            btn_go_match = layout.findViewById(R.id.btn_go_match);
            iv_head = layout.findViewById(R.id.iv_head);
            btn_go_match.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joining needs data, room and ext info all present, the same check onResult
                    // applies. Until the request succeeds matchBean is null, so an early tap shows
                    // the toast and dismisses.
                    if (matchBean != null && matchBean.getData() != null && matchBean.getData().getRoom() != null
                            && matchBean.getData().getRoom().getExtInfo() != null)
                        customDialogButtonClickLisener.onGoMatch(dialog, matchBean.getData().getRoom());
                    else {
                        ToastUtil.showToast("该房间已结束");
                        dialog.dismiss();
                    }
                }
            });

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancelRequest();
                    if (customDialogButtonClickLisener != null) {
                        // The onDismiss parameter named dialog shadows the field, so
                        // Builder.this.dialog is used to pass the MatchFirstDialog itself.
                        customDialogButtonClickLisener.onDismiss(Builder.this.dialog);
                    }
                }
            });

            // Results arrive on the main thread through observeOn in requestDateNew, so the views
            // can be updated directly.
            requestMatch(new IView() {
                @Override
                public void onResult(HomeMatchBean bean) {
                    matchBean = bean;
                    if (matchBean != null && matchBean.getData() != null && matchBean.getData().getRoom() != null
                            && matchBean.getData().getRoom().getExtInfo() != null)
                        GlideUtils.getInstance().LoadContextBitmap(dialog.activity, bean.getData().getRoom().getExtInfo().getHostHeadImg(), iv_head, R.mipmap.icon_first_match_head, R.mipmap.icon_first_match_head);
                    else
                        iv_head.setImageResource(R.mipmap.icon_first_match_girl);
                }

                @Override
                public void onFail() {
                    iv_head.setImageResource(R.mipmap.icon_first_match_girl);
                }
            });

            dialog.setContentView(layout);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Stays null until onResult runs, and takes whatever onResult receives, including null.
         */
        private HomeMatchBean matchBean = null;

        /**
         * Replaced by the value requestDateNew returns, which is null when there is no network.
         */
        private Subscription mSubscription = new Subscription();

        /**
         * If fetchFirstLoginRoom throws OpensnsException, the exception is only printed and
         * neither IView callback fires, so the head image keeps its layout default.
         */
        private void requestMatch(final IView iView) {
            try {
                mSubscription = requestDateNew(NetService.getInstance().fetchFirstLoginRoom(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        HomeMatchBean data = (HomeMatchBean) t;
                        if (iView != null)
                            iView.onResult(data);
                    }

                    @Override
                    public void onFaild(Object t) {
                        if (iView != null)
                            iView.onFail();
                    }

                    @Override
                    public void onNetWorkError(String tag) {
                        if (iView != null)
                            iView.onFail();
                    }
                }, mSubscription);
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }

        /**
         * Static and synchronized, so calls from every Builder are serialized. When offline it
         * calls onNetWorkError synchronously and returns null without subscribing.
         */
        private synchronized static Subscription requestDateNew(final Flowable flowRequest, final BaseCallBack callBack, Subscription compositeDisposable) {
            if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
                callBack.onNetWorkError("");
                return null;
            }
            Subscription mSubscription = new Subscription() {
                @Override
                public void onNext(Object result) {
                    // A BaseBean with code 200 goes to onSuccess, while one with code 500 goes to
                    // onFaild. A non-BaseBean result goes to onSuccess unless it is null.
                    if (result instanceof BaseBean) {
                        if (((BaseBean) result).getCode() == 200) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFaild(result);
                        }
                    } else {
                        if (result == null) {
                            callBack.onFaild(result);
                        } else {
                            callBack.onSuccess(result);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Stream errors are reported as network errors carrying the exception message.
                    // In requestMatch, onFaild and onNetWorkError both end in IView.onFail.
                    e.printStackTrace();
                    callBack.onNetWorkError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            };
            flowRequest.observeOn(AndroidSchedulers.mainThread()).subscribeWith(mSubscription);
            return mSubscription;
        }

        public void cancelRequest() {
            // The null check covers the offline case, where requestDateNew returned null instead
            // of a subscription.
            if (mSubscription != null) {
                mSubscription.dispose();
            }
        }
    }

    /**
     * Receives the outcome of requestMatch: a result, possibly null or without a room, or a
     * failure.
     */
    public interface IView {
        void onResult(HomeMatchBean bean);

        void onFail();
    }

}
