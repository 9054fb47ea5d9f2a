/*
 * Runs network requests for live components and routes each response to a BaseCallBack on the main
 * thread. requestData checks connectivity, wraps the callback in a Subscription that sorts
 * responses by their code, records it, and subscribes it to the Flowable observed on the main
 * thread. cancelRequest disposes everything recorded. The subscription list is guarded by the
 * instance lock, which both methods take.
 */
package com.melrivel.match.livekit.common.component;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.NetWorkUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.http.Subscription;
import com.melrivel.common.event.LoginOutBySexEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveBaseComponentPresenter {


    /**
     * Most recent subscription from requestData; it still points at that subscription after
     * cancelRequest has disposed it.
     */
    public Subscription mSubscription;

    /**
     * Every subscription started since the last cancelRequest, kept so they can all be disposed
     * together.
     */
    private final List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * When offline, onNetWorkError is called and null is returned without subscribing. Each call
     * replaces mSubscription; cancelRequest disposes every request started so far.
     */
    public synchronized Subscription requestData(Flowable flowable, final BaseCallBack callBack) {
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            callBack.onNetWorkError("无网络");
            return null;
        }
        mSubscription = new Subscription() {
            @Override
            public void onNext(Object response) {
                // BaseBean responses are sorted by code: 200 goes to onSuccess, 1800 posts a
                // LoginOutBySexEvent on the event bus and calls no callback, and any other code
                // goes to onFaild.
                if (response != null && response instanceof BaseBean) {
                    BaseBean bean = (BaseBean) response;
                    if (bean == null) {
                        callBack.onFaild(response);
                    } else {
                        if (bean.getCode() == 200) {
                            callBack.onSuccess(response);
                        } else if (bean.getCode() == 1800) {
                            EventBusUtil.postEventByEventBus(new LoginOutBySexEvent(), "LoginOutBySexEvent");
                        } else {
                            callBack.onFaild(response);
                        }
                    }
                } else {
                    // A response that is not a BaseBean counts as a success unless it is null.
                    if (response == null) {
                        callBack.onFaild(response);
                    } else {
                        callBack.onSuccess(response);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                callBack.onNetWorkError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // The subscription is recorded before subscribing, so cancelRequest can reach a request
        // even when no response has arrived yet.
        mSubscriptions.add(mSubscription);
        flowable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(mSubscription);
        return mSubscription;
    }


    public void cancelRequest() {
        synchronized (this) {
            for (Subscription subscription : mSubscriptions) {
                subscription.dispose();
            }
            mSubscriptions.clear();
        }
        if (mSubscription != null) {
            mSubscription.dispose();
        }
    }
}
