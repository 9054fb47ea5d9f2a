/*
 * Requests share data and share rewards through requestData. For MARK_USER accounts it uses the
 * girlShare endpoint and for every other type userShare, and it hands the results to the
 * IMatchShareView given at construction. fetchShareData is a quiet prefetch whose failures are
 * ignored. clickFetchShareData serves a user tap: on success it asks the view to continue the
 * share, and on a failure or network error it reports onShareFaied. shareReward sends the share
 * type and notifies the view only on success.
 */
package com.melrivel.match.livekit.common.popview.share.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.ShareBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.popview.share.iview.IMatchShareView;

public class MatchSharePresenter extends LiveBaseComponentPresenter {


    private IMatchShareView iMatchShareView;

    public MatchSharePresenter(IMatchShareView iMatchShareView) {
        this.iMatchShareView = iMatchShareView;
    }


    public void fetchShareData() {

        // The user type is read at call time, so the endpoint follows the account that is current
        // then.
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            //女用户
            try {
                requestData(NetService.getInstance().girlShare(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response is cast to ShareBean. The view only stores it and leaves
                        // any share to a later tap.
                        ShareBean bean = (ShareBean) o;
                        iMatchShareView.onRefreshShareData(bean);
                    }

                    @Override
                    public void onFaild(Object o) {

                    }

                    @Override
                    public void onNetWorkError(String netError) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        } else {
            //男用户
            try {
                requestData(NetService.getInstance().userShare(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ShareBean bean = (ShareBean) o;
                        iMatchShareView.onRefreshShareData(bean);
                    }

                    @Override
                    public void onFaild(Object o) {

                    }

                    @Override
                    public void onNetWorkError(String netError) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }


    public void clickFetchShareData() {
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            //女用户
            try {
                requestData(NetService.getInstance().girlShare(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ShareBean bean = (ShareBean) o;
                        // onRefreshAgainShareData both stores the data and carries out the share
                        // the user tapped.
                        iMatchShareView.onRefreshAgainShareData(bean);
                    }

                    @Override
                    public void onFaild(Object o) {
                        // Both kinds of failure map to the same onShareFaied, so the view cannot
                        // tell a server failure from a network one.
                        iMatchShareView.onShareFaied();
                    }

                    @Override
                    public void onNetWorkError(String netError) {
                        iMatchShareView.onShareFaied();
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        } else {
            //男用户
            try {
                requestData(NetService.getInstance().userShare(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ShareBean bean = (ShareBean) o;
                        iMatchShareView.onRefreshAgainShareData(bean);
                    }

                    @Override
                    public void onFaild(Object o) {
                        iMatchShareView.onShareFaied();
                    }

                    @Override
                    public void onNetWorkError(String netError) {
                        iMatchShareView.onShareFaied();
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }


    public void shareReward(int shareType){
        try {
            // shareType is passed through unchanged: 0 for friend and 1 for circle, as set by the
            // caller.
            requestData(LiveService.getInstance().shareReward(shareType), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // Of the presenter's callbacks, only this one null-checks the view before
                    // calling it.
                    if (iMatchShareView != null ) {
                        iMatchShareView.onShareSuccess();
                    }
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String netError) {

                }
            });

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }
}
