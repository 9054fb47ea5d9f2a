/*
 * Fetches a match target's couple details over the network and hands them to a
 * LoverCardInfoCallBack. fetchGirlLoverInfo filters and trims the stored id and then subscribes
 * through requestDateNew. requestDateNew checks connectivity and routes each response by its code.
 * The returned Subscription is kept so that cancelRequest can dispose it.
 */
package com.melrivel.match.livekit.common.popview.lovers.info;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.util.NetWorkUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.lovers.LoversDetailBean;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoverCardInfo {

    /**
     * Replaced by whatever requestDateNew returns, which is null when the device is offline;
     * cancelRequest checks for that.
     */
    private Subscription mSubscription = new Subscription();
    private String mTargetId;
    private LoverCardInfoCallBack loverCardInfoCallBack;

    //创建实例对象
    public LoverCardInfo(String targetId,LoverCardInfoCallBack loverCardInfoCallBack) {
        this.mTargetId = targetId;
        this.loverCardInfoCallBack = loverCardInfoCallBack;
    }

    /**
     * 获取主播的恋人信息 用于展示
     */
    public void fetchGirlLoverInfo(){
        // A null or empty id, or one containing user_, ends here with no request and no callback.
        if(mTargetId == null){
            return ;
        }
        if(mTargetId.length() == 0){
            return;
        }
        if(mTargetId.contains("user_")){//不是女用户
            return;
        }
        // 去掉 "girl_" 前缀
        String targetId = mTargetId;
        // The first five characters are dropped, so girl_42 becomes 42 before the request is sent.
        if( mTargetId.contains("girl_")){
            targetId = mTargetId.substring(5);
        }
        try {
            mSubscription = requestDateNew(NetService.getInstance().getLoverDetail(targetId), new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    LoversDetailBean loversDetailBean = (LoversDetailBean) response;
                    if (loverCardInfoCallBack != null){
                        // The original, unstripped id is passed back, not the trimmed one sent in
                        // the request.
                        loverCardInfoCallBack.refreshLoverInfo(loversDetailBean,mTargetId);
                    }
                }
                @Override
                public void onNetWorkError(String msg) { }
                @Override
                public void onFaild(Object obj) { }
            }, mSubscription);
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    public void cancelRequest() {
        if (mSubscription != null) {
            mSubscription.dispose();
        }
    }

    /**
     * When offline, it reports onNetWorkError with an empty message and returns null. Otherwise
     * results arrive on the main thread. A BaseBean with code 200 goes to onSuccess and any other
     * code goes to onFaild. A null goes to onFaild, and any other object goes to onSuccess. Stream
     * errors go to onNetWorkError. The subscription argument is overwritten, not reused.
     */
    private synchronized static Subscription requestDateNew(Flowable obj, BaseCallBack baseCallBack, Subscription subscription){
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            baseCallBack.onNetWorkError("");
            return null;
        }
        subscription = new Subscription(){
            @Override
            public void onNext(Object o) {
                if (o instanceof BaseBean){
                    if(((BaseBean) o).getCode() == 200){
                        baseCallBack.onSuccess(o);
                    }else{
                        baseCallBack.onFaild(o);
                    }
                }else if(o == null){
                    baseCallBack.onFaild(o);
                }else {
                    baseCallBack.onSuccess(o);
                }

            }
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                baseCallBack.onNetWorkError(e.getMessage());
            }
            @Override
            public void onComplete() {

            }
        };
        obj.observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscription);
        return  subscription;
    }

    public interface LoverCardInfoCallBack{
        void onFailed();
        void refreshLoverInfo(LoversDetailBean loversDetailBean, String targetId);
    }
}
