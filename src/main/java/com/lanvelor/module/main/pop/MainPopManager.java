/*
 * Schedules and hides the first-register money dialog on the main screen, and forwards recharge
 * and sign-in dialogs to their modules. The Handler is bound to the constructing thread's Looper,
 * so construction must happen on a thread that has one. showMainMoneyPopView posts a delayed show;
 * hiddenMainMoneyPopView removes pending posts and drops the Handler, after which this instance
 * can post no further shows.
 */
package com.lanvelor.module.main.pop;

import android.content.Context;
import android.os.Handler;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.homeday.HomeDayDialog;
import com.garsatix.uikit.homeday.bean.UserToDayBean;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.MainFirstMakeMoneyDialog;
import com.melrivel.recharge.IMRechargeModule;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainPopManager {

    private Context mContext;

    public MainPopManager(Context context){
        this.mContext = context;
        mHandler = new Handler();
        rechargeModule = new IMRechargeModule(mContext);
    }

    private Handler mHandler;
    /**
     * Held weakly so the manager does not keep the dialog alive; it is used only to dismiss the
     * dialog later.
     */
    private WeakReference<MainFirstMakeMoneyDialog> mainFirstMakeMoneyDialog;
    public void showMainMoneyPopView() {
        if(UserStorage.getInstance().isFirstRegister()) {
            // The flag is cleared before the delay, so the dialog is tried at most once per first
            // registration, even if hiddenMainMoneyPopView cancels the post within the 3000 ms.
            UserStorage.getInstance().setFirstRegister(false);
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The user type is checked when the runnable runs, three seconds later,
                        // not when it is scheduled.
                        if(UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                            if(mContext != null) {
                                MainFirstMakeMoneyDialog dialog = AppCommon.showMainFirstMoneyDialog(mContext);
                                if(dialog != null) {
                                    mainFirstMakeMoneyDialog = new WeakReference<>(dialog);
                                }
                            }
                        }
                    }
                }, 3000);
            }
        }
    }

    public void hiddenMainMoneyPopView() {
        if(mHandler != null) {
            // A null token removes every pending callback and message, including the delayed
            // money-dialog post.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(mainFirstMakeMoneyDialog != null && mainFirstMakeMoneyDialog.get() != null) {
            mainFirstMakeMoneyDialog.get().dismiss();
        }
    }

    private IMRechargeModule rechargeModule;

    //充值弹窗
    public void showRechargeDialog() {
        if (rechargeModule != null) {
            rechargeModule.showRechargeDialog("", false);
        }
    }

    public void onRefreshRecharge() {
        if (rechargeModule != null) {
            rechargeModule.onRefreshBalance();
        }
    }

    /**
     * 签到活动弹窗
     */
    public static HomeDayDialog showHomeDayDialog(Context context, List<UserToDayBean.UserDayBean> infoBeans, HomeDayDialog.CustomDialogButtonClickLisener listener) {
        // The dialog is shown immediately and returned so the caller can dismiss it or keep a
        // reference.
        HomeDayDialog dialog = new HomeDayDialog.Builder(context).setUserInfo(infoBeans)
                .setCustomDialogButtonClickLisener(listener).create();
        dialog.show();
        return dialog;
    }
}
