/*
 * Sends the exclusive-room charge request to the server and turns its outcome into UI actions. The
 * two public entry points build identical callbacks and pass them to callSubScore; time is used
 * only in log lines. callSubScore waits 100 ms, acts only for a normal user and strips a girl_
 * prefix from the host id. On success it saves the balance and compares it with a threshold. Error
 * code 10000 means hang up, and any other error or a network failure means the request failed. The
 * threshold comes from setExclusivePrice.
 */
package com.melrivel.match.livekit.mode.exclusive.presenter.uploadtask;

import android.os.Handler;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.call.ExclusivePayBean;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

/**
 * 包房扣费
 */
public class LiveExclusiveDeductionDispatchImp extends LiveBasePresenter<LiveExclusiveDeductionDispatchImp, LiveExclusiveContext>{

    /**
     * Low-balance threshold; zero or below means the fixed threshold of 20 is used instead.
     */
    private int exclusivePrice = 0;

    public void setExclusivePrice(int exclusivePrice) {
        this.exclusivePrice = exclusivePrice;
    }

    /**
     * 用户首次扣费回调
     * @param time
     * @param roomId
     */
    public void callUserFirstCost(long time, String roomId, String girlId) {
        // Hang-up and request failure both toast and leave with reason 7, while a low balance only
        // opens the top-up dialog and the room stays open.
        callSubScore(time, roomId, girlId, new HangUpCallBack() {
            @Override
            public void hangup() {
                ToastUtil.showToast("余额不足，相亲已结束");
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(7);
            }
            @Override
            public void updateBalance() {
                getDataContext().getImpView().impViewUpdateExclusiveBalance();
            }
            @Override
            public void rechargeByTwo() {
                getDataContext().getInteraction().popShowNotPayExclusiveDialog();
            }

            @Override
            public void onWebFailed() {
                ToastUtil.showToast("扣费失败，已结束相亲");
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(7);
            }
        });
    }

    /**
     * 用户后续扣费回调
     * @param time
     * @param roomId
     */
    public void callUserMoreCost(long time, String roomId, String girlId) {
        // Same mapping as the first charge, used for the charges made later in the session.
        callSubScore(time, roomId, girlId, new HangUpCallBack() {
            @Override
            public void hangup() {
                ToastUtil.showToast("余额不足，相亲已结束");
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(7);
            }
            @Override
            public void updateBalance() {
                getDataContext().getImpView().impViewUpdateExclusiveBalance();
            }
            @Override
            public void rechargeByTwo() {
                getDataContext().getInteraction().popShowNotPayExclusiveDialog();
            }

            @Override
            public void onWebFailed() {
                ToastUtil.showToast("扣费失败，已结束相亲");
                getDataContext().getInteraction().pageToLeaveLiveForDestroy(7);
            }
        });
    }

    /**
     * 包房扣费统计
     * @param time
     * @param roomId
     * @param hangUpCallBack
     */
    private void callSubScore(long time, String roomId, String girlId, HangUpCallBack hangUpCallBack) {
        // A fresh Handler on the calling thread's Looper delays the request by 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a normal user is charged; for any other type the Runnable does nothing and
                // no callback is invoked.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    try {
                        String id = girlId;
                        // Drops the first five characters when the id contains girl_, e.g.
                        // girl_8812 becomes 8812; ids without it are sent unchanged.
                        if(id.contains("girl_")){
                            id = id.substring(5);
                        }
                        requestDateNoLog(NetService.getInstance().callExclusiveScore(id, roomId), new BaseCallBack<ExclusivePayBean>() {
                            @Override
                            public void onSuccess(ExclusivePayBean obj) {
                                LiveLog.W(getClass(), "用户扣费成功："+ time);
                                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                                    // The returned balance is saved and shown first, then checked
                                    // against the threshold.
                                    UserStorage.getInstance().saveBlance(obj.getData().getBalance());
                                    if (!(hangUpCallBack == null)) {
                                        hangUpCallBack.updateBalance();
                                    }
                                }
                                // Example: with price 30 a balance of 25 prompts a top-up; with
                                // price 0 a balance of 19 prompts one and 20 does not.
                                if (exclusivePrice <= 0) {
                                    if (obj.getData().getBalance() < 20) {
                                        if (!(hangUpCallBack == null)) {
                                            hangUpCallBack.rechargeByTwo();
                                        }
                                    }
                                } else {
                                    if (obj.getData().getBalance() < exclusivePrice) {
                                        if (!(hangUpCallBack == null)) {
                                            hangUpCallBack.rechargeByTwo();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFaild(ExclusivePayBean obj) {
                                // A null failure body is ignored, so no callback fires and the
                                // room stays open.
                                if(obj != null){
                                    LiveLog.W(getClass(), "用户扣费失败："+ time + "---" + obj.getCode() + "---" + obj.getMsg());
                                    // Code 10000 leads to hangup(), whose callers toast
                                    // insufficient balance; every other code goes to onWebFailed.
                                    if (obj.getCode() == 10000) {
                                        if (!(hangUpCallBack == null)) {
                                            hangUpCallBack.hangup();
                                        }
                                    }else {
                                        // 其它错误提示（server错、、、）
                                        if (!(hangUpCallBack == null)) {
                                            hangUpCallBack.onWebFailed();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNetWorkError(String err) {
                                LiveLog.W(getClass(), "用户扣费网络错误："+ time + "---" + err);
                                if (!(hangUpCallBack == null)) {
                                    // 其它错误提示（server错、、、）
                                    hangUpCallBack.onWebFailed();
                                }
                            }
                        });
                    } catch (OpensnsException e) {
                        // If building the request throws OpensnsException, only the stack trace is
                        // printed and no callback runs, so the room is neither left nor updated.
                        e.printStackTrace();
                    }
                }
            }
        }, 100);
    }


    /**
     * Callbacks are null-checked before each call, though both entry points always pass a non-null
     * one.
     */
    private interface HangUpCallBack {
        void hangup();// 主动挂断
        void updateBalance();// 更新余额
        void rechargeByTwo();// 余额不足提示充值
        void onWebFailed(); // 接口报错
    }
}
