/*
 * A full-screen dialog anchored to the bottom that hosts a gift-picking view, loads gift, balance,
 * backpack and recipient data through a presenter, and sends the chosen gift. The nested Builder
 * collects room and recipient parameters through chained setters. Its create attaches the view
 * picked by the view type to the layout's root frame, starts the requests and hands that view to
 * the dialog through a weak reference. Presenter results reach the Builder and are forwarded to
 * the view; view actions such as selection, count, tab and send come back to the Builder, which
 * calls the gift manager and reports success or navigation to the caller's listener. Closing goes
 * through dismissIntercept, which restores the slide animation and dismisses 100 ms later; dismiss
 * destroys the view before closing the window.
 */
package com.melrivel.gifts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.entity.gifts.GiftBagBean;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.presenter.GiftListPresenter;
import com.melrivel.gifts.presenter.IGiftListView;
import com.melrivel.gifts.view.IGiftListViewListener;
import com.melrivel.gifts.view.IGiftListViewProtocol;
import com.melrivel.gifts.view.live.GiftListLiveView;

import java.lang.ref.WeakReference;

public class GiftListDialog extends Dialog {

    /**
     * Set by Builder.create. dismiss calls onDestroy on the referenced view only while it is still
     * reachable, and skips it when the reference was never set.
     */
    private WeakReference<IGiftListViewProtocol> iGiftListViewProtocol;//页面逻辑接口

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, so dismiss never skips on a finishing activity.
     */
    private Activity activity;//当前页面

    /**
     * Leaves activity null; the Builder does not use this constructor.
     */
    public GiftListDialog(Context context) {
        super(context);
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException. The Builder
     * uses this constructor with the GiftDialog theme.
     */
    public GiftListDialog(Context context, int theme) {
        super(context, theme);
        this.activity = (Activity) context;
    }

    /**
     * 给底层页面提供页面销毁接口
     * @param iGiftListViewProtocol
     */
    public void setGiftListViewProtocol(WeakReference<IGiftListViewProtocol> iGiftListViewProtocol) {
        this.iGiftListViewProtocol = iGiftListViewProtocol;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Window attributes are applied after the dialog is showing: anchored to the bottom,
        // filling width and height, no decor padding, and the up/down animation style for entry.
        super.show();

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(R.style.dialog_up_down_style);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);

        // 152 ms after showing, the window animation switches to dialog_no_up_down_style.
        // dismissIntercept clears this callback if it is still pending, so it cannot overwrite the
        // style set there.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The window may be gone by the time the delayed task runs.
                if (getWindow() != null)
                    getWindow().setWindowAnimations(R.style.dialog_no_up_down_style);
            }
        }, 152);
    }

    /**
     * Closes with the up/down animation: it removes every pending callback on mHandler, sets the
     * slide style, then dismisses 100 ms later on the main thread. If the window is null, nothing
     * is scheduled and the dialog stays open.
     */
    public void dismissIntercept() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialog_up_down_style);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GiftListDialog.this.dismiss();
                }
            }, 100);
        }
    }

    @Override
    public void dismiss() {
        // While the activity from the two-argument constructor is finishing, this returns without
        // destroying the view or closing the window.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        //先关闭数据层
        if (iGiftListViewProtocol != null && iGiftListViewProtocol.get() != null) {
            // The view is destroyed before the window closes, matching the comment above.
            iGiftListViewProtocol.get().onDestroy();
        }
        super.dismiss();
    }

    /**
     * Initialized before any constructor body runs, so show and dismissIntercept always find it
     * set.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        AsyncBaseLogs.makeLog(this.getClass(), "关闭礼物列表");
        // Back presses take the animated path through dismissIntercept and do not use the default
        // cancel.
        dismissIntercept();
    }

    /**
     * Sits between the presenter, as its IGiftListView, and the hosted view, as its
     * IGiftListViewListener, and owns the dialog it builds. All setters must be called before
     * create, because create reads the values at once.
     */
    public static class Builder implements IGiftListView, IGiftListViewListener {
        //控件
        private FrameLayout rootView;

        //传递数据参数
        private String roomId;//房间id
        private String linkRoomId;//连麦房间id
        private CallEnums.CallModeType modeType;//连麦模式
        /**
         * Only the value 1 creates a view in initUI, the live-room view.
         */
        private int viewType;//视图类型
        private String agoraTargetId;//收礼人的环信id
        private String targetName;//收礼人的名字
        private String targetHead;//收礼人的头像
        /**
         * The value 2 is the backpack tab, as in setTabType. onGiftChangeTab updates it when the
         * user switches tabs, and onGiftRefreshData uses it to choose the knapsack refresh.
         */
        private int tabType;//tab分页
        private String roomType;
        private boolean isOtherMaster;
        private boolean isSendMaster;
        private boolean isMaster;

        //控制参数
        private int giftCount = 10;//默认数量
        /**
         * Null until the view reports a selection through onGiftSelectedGiftBean; it is passed
         * unchanged to the send request.
         */
        private GiftBean.Data currentGiftBean;//当前选中礼物实体

        //上下文
        private Context mContext;
        private GiftListDialog dialog;
        private View layout;

        //presenter
        private GiftListPresenter mPresenter;

        //回调接口
        private GiftListDialogListener iGiftListDialogListener;
        /**
         * Created in initUI, added to rootView, and also handed to the dialog as a weak reference.
         */
        private IGiftListViewProtocol iGiftListViewProtocol;//rootView

        /**
         * Kept so that showDialog does not stack a second insufficient-balance prompt while one is
         * showing.
         */
        private CustomMainDialog mCustomMainDialog;

        /**
         * Creates the dialog with the GiftDialog theme and inflates dialog_gift_list at full width
         * and height. The dialog stays non-cancelable until create finishes, and create sets the
         * same layout as content again.
         */
        public Builder(Context context) {
            this.mContext = context;

            this.dialog = new GiftListDialog(mContext, R.style.GiftDialog);
            dialog.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_gift_list, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
        }

        /**
         * 配置礼物列表回调Builder
         * @param iGiftListDialogListener
         */
        public Builder setGiftListDialogListener(GiftListDialogListener iGiftListDialogListener) {
            this.iGiftListDialogListener = iGiftListDialogListener;
            return this;
        }

        /**
         * 传递连麦方式
         * @param modeType
         * @return
         */
        public Builder setCallModelType(CallEnums.CallModeType modeType) {
            this.modeType = modeType;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setMaster(boolean master) {
            isMaster = master;
            return this;
        }

        public Builder setRoomType(String roomType) {
            this.roomType = roomType;
            return this;
        }
        /**
         * 决定弹出礼物列表是哪一种模式下样式
         * 1：直播间样式
         */
        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        /**
         * 2：背包礼物
         * @param tabType
         * @return
         */
        public Builder setTabType(int tabType) {
            this.tabType = tabType;
            return this;
        }

        /**
         * 收礼人id
         * @param agoraTargetId
         * @return
         */
        public Builder setAgoraTargetId(String agoraTargetId) {
            this.agoraTargetId = agoraTargetId;
            return this;
        }

        /**
         * 收礼人姓名
         * @param targetName
         * @return
         */
        public Builder setTargetName(String targetName) {
            this.targetName = targetName;
            return this;
        }

        /**
         * 收礼人头像
         * @param targetHead
         * @return
         */
        public Builder setTargetHead(String targetHead) {
            this.targetHead = targetHead;
            return this;
        }

        /**
         * 连麦id
         * @param linkRoomId
         * @return
         */
        public Builder setLinkRoomId(String linkRoomId) {
            this.linkRoomId = linkRoomId;
            return this;
        }

        /**
         * 本人是否家族长
         * @param sendMaster
         * @return
         */
        public Builder setSendMaster(boolean sendMaster) {
            isSendMaster = sendMaster;
            return this;
        }

        /**
         * 收礼人是否家族长
         * @param otherMaster
         * @return
         */
        public Builder setOtherMaster(boolean otherMaster) {
            isOtherMaster = otherMaster;
            return this;
        }

        /**
         * The order matters. The presenter must exist before initRequest. initUI must run before
         * initActions, which needs rootView, and before initRequest, which uses the hosted view.
         */
        public GiftListDialog create() {
            mPresenter = new GiftListPresenter();
            mPresenter.setIView(Builder.this);

            //初始化操作
            initUI();
            initActions();
            initRequest();

            dialog.setContentView(layout);
            dialog.setCancelable(true);

            //将接口指针传递到View内
            if (iGiftListViewProtocol != null) {
                // The dialog gets only a weak reference; the Builder keeps the strong one.
                dialog.setGiftListViewProtocol(new WeakReference<>(iGiftListViewProtocol));
            }
            return dialog;
        }

        private void initUI() {
            rootView = layout.findViewById(R.id.gift_root_view);
            //初始化样式
            switch (viewType) {
                case 1:
                    // viewType 1 selects the live-room view.
                    iGiftListViewProtocol = new GiftListLiveView(mContext);//直播间
                    break;
            }
            //初始化数据
            iGiftListViewProtocol.initData(viewType, tabType, this);
            //添加到rootview
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            ((View) iGiftListViewProtocol).setLayoutParams(layoutParams);
            // Each view implementation is cast to View, so it must be one to be added to the
            // frame.
            rootView.addView((View) iGiftListViewProtocol);
        }

        private void initActions() {
            // Clicks that reach the root frame, outside whatever the hosted view consumes, destroy
            // the view and close the dialog with the animated path.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("gift", "外部点击");
                    if (iGiftListViewProtocol != null) {
                        iGiftListViewProtocol.onDestroy();
                    }
                    // Logs the target only when both id and name are known.
                    if (agoraTargetId != null && targetName != null)
                        AsyncBaseLogs.makeLog(this.getClass(), "关闭礼物列表：" + agoraTargetId + "  name：" + targetName);
                    dialog.dismissIntercept();
                }
            });
        }

        /**
         * Gift list and balance are requested without parameters, and results return through
         * onGiftRefreshData and onGiftRefreshBalance.
         */
        private void initRequest() {
            //可无不传参数
            mPresenter.requestGiftData();
            mPresenter.requestBalanceData();
            //传参刷新收礼人数据
            if (targetName == null || targetHead == null) {
                // If either name or head is missing, the presenter fetches both by id. Otherwise
                // the given values go straight to the view through the same callback the presenter
                // would use.
                mPresenter.refreshUserInfo(agoraTargetId);
            } else {
                onGiftRefreshUserInfo(targetName, targetHead);
            }
            //刷新tab
            if (iGiftListViewProtocol != null)
                iGiftListViewProtocol.refreshTab(tabType);
        }

        @Override
        public void showDialogLoading(String msg) {
            if (iGiftListViewProtocol != null)
                iGiftListViewProtocol.showLoading();
        }

        @Override
        public void hideDialogLoading() {
            if (iGiftListViewProtocol != null)
                iGiftListViewProtocol.hiddenLoading();
        }

        @Override
        public void showNetError(String msg, int errorType) {
            // Network errors only hide the loading state; msg and errorType are not shown.
            if (iGiftListViewProtocol != null)
                iGiftListViewProtocol.hiddenLoading();
        }

        /**
         * 礼物基本数据刷新回调
         * @param giftBean
         */
        @Override
        public void onGiftRefreshData(GiftBean giftBean) {
            if (iGiftListViewProtocol != null) {
                iGiftListViewProtocol.setGiftBean(giftBean);
                // Example: with tabType 0 the view refreshes its gift values and the knapsack is
                // requested with false. With tabType 2 the view's values are not refreshed and the
                // knapsack is requested with true.
                if (tabType != 2) {
                    iGiftListViewProtocol.refreshValues(false);
                    mPresenter.requestRefreshKnapsackGift(false);//背包刷新为false
                } else {
                    mPresenter.requestRefreshKnapsackGift(true);//背包刷新
                }
            }
        }

        /**
         * 金币刷新回调
         */
        @Override
        public void onGiftRefreshBalance() {
            if (iGiftListViewProtocol != null)
                iGiftListViewProtocol.refreshBalance();
        }

        @Override
        public void onGiftRefreshUserInfo(String targetName, String targetHead) {
            // Stored so that later sends and the data-card callback use the refreshed name and
            // head.
            this.targetName = targetName;
            this.targetHead = targetHead;
            if (iGiftListViewProtocol != null)
                iGiftListViewProtocol.refreshUserInfo(targetName, targetHead);
        }

        /**
         * 背包数据刷新回调
         * @param giftBagBean
         */
        @Override
        public void onGiftRefreshBagValuesData(GiftBagBean giftBagBean) {
            if (iGiftListViewProtocol != null) {
                iGiftListViewProtocol.refreshBagValues(giftBagBean);
            }
        }

        /**
         * 打开数据资料回调
         */
        @Override
        public void onGiftOpenDataCard() {
            // The dialog starts closing before the caller opens the data card.
            if (dialog != null)
                dialog.dismissIntercept();
            if (iGiftListDialogListener != null) {
                iGiftListDialogListener.onGiftDialogToOpenDataCard(agoraTargetId, targetName, targetHead);
            }
        }

        /**
         * 打开充值页面回调
         */
        @Override
        public void onGiftPageToRecharge() {
            if (dialog != null)
                dialog.dismissIntercept();
            if (iGiftListDialogListener != null) {
                iGiftListDialogListener.onGiftDialogToOpenRecharge();
            }
        }

        /**
         * 礼物数量选择回调
         * @param giftCount
         */
        @Override
        public void onGiftSelectedCount(int giftCount) {
            // Stays at the default of 10 until the view reports another count.
            this.giftCount = giftCount;
        }

        @Override
        public void onGiftChangeTab(int tab) {
            this.tabType = tab;
        }

        /**
         * 礼物列表选中礼物回调
         * @param currentGiftBean
         */
        @Override
        public void onGiftSelectedGiftBean(GiftBean.Data currentGiftBean) {
            this.currentGiftBean = currentGiftBean;
        }

        /**
         * 发送礼物回调
         */
        @Override
        public void onGiftToSend() {
            // Party mode and every other mode both send through sendNomal.
            if (modeType == CallEnums.CallModeType.PARTY_MODE) {
                sendNomal();
            } else {
                sendNomal();
            }
        }

        private void showDialog() {
            if (mCustomMainDialog != null && mCustomMainDialog.isShowing()) {
                return;
            }
            // Button position 1 closes this gift dialog with animation and opens recharge through
            // the listener. Any other position only closes the prompt.
            mCustomMainDialog = AppCommon.showNotBuyGiftDialog(mContext, "你的金币不足购买礼物", "可是TA在等你", new CustomMainDialog.CustomMainDialogButtonClickLisener() {
                @Override
                public void click(CustomMainDialog mDialog, int position) {
                    mDialog.dismiss();
                    switch (position) {
                        case 1:
                            MobclickAgent.onEvent(mContext, "recharge_gift_click");
                            dialog.dismissIntercept();
                            if(iGiftListDialogListener !=null) {//直接跳转充值
                                iGiftListDialogListener.onGiftDialogToOpenRecharge();
                            }
                            break;
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }

        /**
         * 发送礼物
         */
        private void sendNomal() {
            // agoraTargetId must be non-null here, or startsWith throws a NullPointerException. An
            // id starting with girl_ sends 1 as the recipient gender flag, and any other id sends
            // 0.
            GiftNewManager.getInstance().requestSendMessage(
                    roomId, //房间号
                    roomType, //房间类型
                    linkRoomId, //连麦id
                    isMaster, //是否是房主
                    agoraTargetId, //收礼环信
                    agoraTargetId.startsWith("girl_") ? 1 : 0, //收礼用户性别
                    targetName, //收礼用户名称
                    targetHead, //收礼用户头像
                    isSendMaster, //送礼用户是否是家族长
                    isOtherMaster, //收礼用户是否是家族长
                    currentGiftBean, //礼物bean
                    giftCount,//礼物数量
                    new GiftNewManager.GiftNewManagerSendGiftListener() {
                        // The manager returns the sent gift and count, so the view updates the
                        // balance and the bag count for that gift before the caller is told of the
                        // success.
                        @Override
                        public void onGiftNewManagerSendGiftSuccess(GiftSendBean bean, MatchGuardBean guardBean,
                                                                    GiftBean.Data currentGiftBean, int giftCount) {
                            //刷新余额与背包数量
                            if (iGiftListViewProtocol != null) {
                                iGiftListViewProtocol.refreshBalance();
                                iGiftListViewProtocol.refreshGiftBagCount(currentGiftBean, giftCount);
                            }

                            if (iGiftListDialogListener != null) {
                                iGiftListDialogListener.onGiftDialogToSendGiftSuccess(bean, guardBean);
                            }
                        }

                        // Called when the balance cannot cover the gift; showDialog ignores it
                        // while a prompt is already showing.
                        @Override
                        public void onShowNoBalanceDialog() {
                            //余额不足弹框
                            showDialog();
                        }
                    }
            );
        }

        /**
         * 组队模式发送礼物
         */
        private void sendParty() {
            // Like sendNomal, but it calls the party request, which takes no room type and no
            // gender flag.
            GiftNewManager.getInstance().requestPartySendMessage(
                    roomId,//房间号
                    linkRoomId,//连麦Id
                    isMaster,//是否房主
                    agoraTargetId, //收礼环信
                    targetName, //收礼用户名称
                    targetHead, //收礼用户头像
                    isSendMaster,//送礼人是否家族长
                    isOtherMaster,//收礼人是否家族长
                    currentGiftBean,//发送的礼物Bean
                    giftCount,//发送礼物数量
                    new GiftNewManager.GiftNewManagerSendGiftListener() {//发送礼物回调
                        @Override
                        public void onGiftNewManagerSendGiftSuccess(GiftSendBean bean, MatchGuardBean guardBean,
                                                                    GiftBean.Data currentGiftBean, int giftCount) {
                            //刷新余额与背包数量
                            if (iGiftListViewProtocol != null) {
                                iGiftListViewProtocol.refreshBalance();
                                iGiftListViewProtocol.refreshGiftBagCount(currentGiftBean, giftCount);
                            }
                            if (iGiftListDialogListener != null) {
                                iGiftListDialogListener.onGiftDialogToSendGiftSuccess(bean, guardBean);
                            }
                        }

                        @Override
                        public void onShowNoBalanceDialog() {
                            //余额不足弹框
                            showDialog();
                        }
                    });
        }
    }

    /**
     * Implemented by the caller. Each of the three callbacks fires only after the Builder has
     * started closing the dialog or the send has succeeded.
     */
    public interface GiftListDialogListener {
        void onGiftDialogToSendGiftSuccess(GiftSendBean giftSendBean, MatchGuardBean guardBean);//发送礼物成功回调

        void onGiftDialogToOpenDataCard(String agoraTargetId, String targetName, String targetHead);//打开资料卡回调

        void onGiftDialogToOpenRecharge();//打开充值页面

    }


}
