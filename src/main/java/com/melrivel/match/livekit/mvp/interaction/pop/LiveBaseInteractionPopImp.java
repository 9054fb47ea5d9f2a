/*
 * Maps the live-room popup protocol onto the LivePopViewManager singleton, with each method
 * forwarding a show, hide or query call to it. bindDataContext stores the data context and Context
 * and returns this, and the stored Context is what the loading view is shown with.
 */
package com.melrivel.match.livekit.mvp.interaction.pop;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;
import com.melrivel.match.livekit.mvp.protocol.LiveBaseProtocol;

/**
 *
 * @desc 请在单例壳子里面重写CallModeType，请保证modeType都是同一个模式
 *
 */
public class LiveBaseInteractionPopImp<T extends LiveBaseDataContext> implements LiveBaseProtocol<LiveBaseInteractionPopImp, T>, LiveBaseInteractionPopProtocol {


    public Context getContext() {
        return context;
    }

    private T dataContext;

    private Context context;

    /**
     * Must run before popShowLoadingPopView, since that call hands the stored Context to the
     * manager.
     */
    @Override
    public LiveBaseInteractionPopImp bindDataContext(T dataContext, Context context) {
        this.dataContext = dataContext;
        this.context = context;
        return this;
    }

    @Override
    public void popShowLoadingPopView(RelativeLayout relativeLayout) {
        // The mode passed is always MATCH_MODEL, so a room in another mode gets the match-mode
        // loading view unless a subclass overrides this method.
        LivePopViewManager.getInstance().showPageLoading(getContext(), relativeLayout, CallEnums.CallModeType.MATCH_MODEL);
    }

    @Override
    public void popHiddenLoadingPopView() {
        LivePopViewManager.getInstance().dismissPageLoading();
    }

    @Override
    public boolean isPopShowMatchTurnTablePopView() {
        // Answers come from the manager's own state, so they reflect popups opened through that
        // singleton by any caller.
        return LivePopViewManager.getInstance().isShowMatchTurnTablePopView();
    }

    @Override
    public void popTurnTablePopViewSendSuccess() {
        LivePopViewManager.getInstance().matchTurnTablePopViewSendSuccess();
    }

    @Override
    public void popHiddenMatchTurnTablePopView() {
        LivePopViewManager.getInstance().hiddenMatchTurnTablePopView();
    }

    @Override
    public void popHiddenUserDetailPopView() {
        LivePopViewManager.getInstance().hiddenUserDetailPopView();
    }

    @Override
    public boolean isPopShowUserDetail() {
        return LivePopViewManager.getInstance().isShowUserDetailPopView();
    }

    @Override
    public boolean isPopShowSharePopView() {
        return LivePopViewManager.getInstance().isShowSharePopView();
    }

    @Override
    public void popHiddenSharePopView() {
        LivePopViewManager.getInstance().hiddenSharePopView();
    }
}
