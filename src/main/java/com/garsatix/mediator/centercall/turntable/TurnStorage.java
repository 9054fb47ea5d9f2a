/*
 * Process-wide holder for roulette activity data, created lazily under a class lock. getTurnInfo
 * returns the in-memory copy, reading it from the local cache key sp_turn_object through
 * AppSPUtils when memory is empty. fetchGiftDatas requests fresh data; on success it replaces the
 * memory copy, writes it to that same key and queues each prize image for download. updateTurnInfo
 * replaces only the memory copy without writing it to the cache.
 */
package com.garsatix.mediator.centercall.turntable;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.mediator.centercall.turntable.down.TurnDownQueue;
import com.melrivel.common.util.AppSPUtils;

public class TurnStorage extends BasePresenter {

    private TurnTableInfoBean mTurnBean; //礼物数据存放

    private static TurnStorage instance;
    public static TurnStorage getInstance() {
        // The whole check sits inside the lock, so concurrent first calls still create one
        // instance, at the cost of locking on every call.
        synchronized (TurnStorage.class) {
            if (instance == null) {
                instance = new TurnStorage();
            }
        }
        return instance;
    }

    //获取转盘活动数据，内存中没有时从本地缓存读取
    public TurnTableInfoBean getTurnInfo() {
        if(mTurnBean==null){
            // The cache is read only while memory is empty; after a value is held, later calls
            // return it directly.
            mTurnBean = AppSPUtils.getObject("sp_turn_object",TurnTableInfoBean.class);
        }
        return mTurnBean;
    }

    @Override
    public void onDestroy() {

    }


    //更新转盘活动数据
    public void updateTurnInfo(TurnTableInfoBean turnTableInfoBean){
        // This value is not written to the local cache, so after a restart getTurnInfo loads the
        // last fetched copy instead.
        mTurnBean = turnTableInfoBean;
    }

    //获取转盘活动数据
    public void fetchGiftDatas() {
        try {

            requestDateNew(NetService.getInstance().getRouletteInfo(), "", new BaseCallBack() {

                @Override
                public void onNetWorkError(String message) {

                }

                @Override
                public void onSuccess(Object object) {
                    mTurnBean = (TurnTableInfoBean) object;
                    //将数据缓存到本地
                    AppSPUtils.putObject("sp_turn_object", mTurnBean);
                    //将图片添加到下载队列中
                    if(mTurnBean.getData()!=null && mTurnBean.getData().getPrizes().size()>0){
                        for(int i=0;i<mTurnBean.getData().getPrizes().size();i++){
                            TurnTableInfoBean.PrizeInfo info =  mTurnBean.getData().getPrizes().get(i);
                            // Each image URL is queued with its prize id, turned into a string, as
                            // the task key.
                            TurnDownQueue.getInstance().addDownTask(String.valueOf(info.getId()),info.getImg_url());
                        }
                    }

                }

                @Override
                public void onFaild(Object object) {
                    BaseBean baseBean = (BaseBean) object;
                }
            });
        } catch (OpensnsException e) {
            // An OpensnsException while starting the request is only printed, and no callback
            // runs.
            e.printStackTrace();
        }
    }

}
