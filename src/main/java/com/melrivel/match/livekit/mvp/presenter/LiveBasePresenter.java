/*
 * Base presenter for live rooms that holds the room's data context and Context and forwards
 * network requests to a LiveBaseNetworkImp bound to the same pair. bindDataContext must run first:
 * before it the network field is null and requests are silently dropped. onResetContext clears
 * both references and resets the network helper, while onDestroyBusiness destroys it.
 */
package com.melrivel.match.livekit.mvp.presenter;

import android.content.Context;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.base.BasePresenter;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.gifts.GiftNewManager;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;
import com.melrivel.match.livekit.mvp.presenter.network.LiveBaseNetworkImp;
import com.melrivel.match.livekit.mvp.presenter.network.LiveBaseNetworkProtocol;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;
import com.melrivel.match.livekit.mvp.protocol.lifecycle.LivePresenterLifeCycleProtocol;
import com.melrivel.match.livelog.LiveLog;

/**
 *
 * @desc 直播间基类
 */
public class LiveBasePresenter<T, E extends LiveBaseDataContext> extends BasePresenter implements LiveBaseProtocol<T, E>, LivePresenterLifeCycleProtocol, LiveBaseNetworkProtocol {

    private E dataContext;

    /**
     * Logs a warning when called before binding or after onResetContext, then still returns null,
     * so callers must check the result.
     */
    public E getDataContext() {
        if(this.dataContext == null){
            LiveLog.W(getClass(),"LiveBasePresenter数据上下文被释放");
        }
        return dataContext;
    }

    public void setDataContext(E dataContext) {
        this.dataContext = dataContext;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    private Context mContext;

    private LiveBaseNetworkProtocol iBaseNetWorkProtocol;

    /**
     * Creates a fresh network helper on every bind; the cast to T is unchecked, so T must be the
     * concrete presenter type.
     */
    @Override
    public T bindDataContext(E dataContext, Context context) {
        setDataContext(dataContext);
        setContext(context);
        iBaseNetWorkProtocol = new LiveBaseNetworkImp<>().bindDataContext(dataContext, context);
        return (T) this;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreateBusiness() {

    }

    @Override
    public void onDestroyBusiness() {
        // The cast assumes the helper is a LiveBaseNetworkImp, which holds because bindDataContext
        // is the only place that assigns the field.
        if (iBaseNetWorkProtocol != null)
            ((LiveBaseNetworkImp) iBaseNetWorkProtocol).onDestroy();
    }

    public void onResetContext() {
        AsyncBaseLogs.makeELog("onResetContext");
        // Both references are nulled but the network helper object is kept; a later
        // bindDataContext replaces it.
        this.mContext = null;
        this.setDataContext(null);
        if (iBaseNetWorkProtocol != null)
            ((LiveBaseNetworkImp) iBaseNetWorkProtocol).onResetContext();
    }

    @Override
    public void onGetLiveList() {

    }

    @Override
    public void onRefreshGiftList() {
        // Unlike the other requests this goes straight to GiftNewManager, so it works even when
        // nothing is bound.
        GiftNewManager.getInstance().requestFetchAllGiftData();
    }

    @Override
    public void requestDownGiftData(CallEnums.CallModeType modeType) {
        if (iBaseNetWorkProtocol != null)
            iBaseNetWorkProtocol.requestDownGiftData(modeType);
    }

    @Override
    public void requestUploadErrorMsgLog(String type, String error, String call)
    {
        if (iBaseNetWorkProtocol != null)
            iBaseNetWorkProtocol.requestUploadErrorMsgLog(type, error, call);

    }

    @Override
    public void requestGetHistoryMessage(CallEnums.CallModeType modeType) {
        if (iBaseNetWorkProtocol != null)
            iBaseNetWorkProtocol.requestGetHistoryMessage(modeType);

    }
}
