/*
 * Loads the match screen's data and pushes it to IMatchVideoView. Each fetch builds a request from
 * LiveService or NetService and hands it to requestDateNew or requestDateNoLog with a
 * BaseCallBack. On success the callback casts the result to the expected bean and forwards it to
 * iView; failures show an error, call searchFail, or are dropped, depending on the method. The
 * room list, focus queue and search run only with a non-empty token, while history, clear and
 * banner requests are sent regardless. An OpensnsException while building a request is only
 * printed, and the view hears nothing.
 */
package com.melrivel.match.livelist.video.presenter;

import android.util.Log;

import com.android.baselibrary.bean.BaseBean;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.common.entity.match.list.MacthListRoomBean;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.match.list.MatchSearchRoomBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livelist.video.iview.IMatchVideoView;

public class MatchVideoPresenter extends BasePresenter<IMatchVideoView> {

    public void fetchRoomList(final int page) {
        try {
            // With a null or empty token nothing is requested and no view method runs, so any
            // loading state the view started is not ended by this call.
            if (UserStorage.getInstance().getToken() != null && UserStorage.getInstance().getToken().length() > 0) {
                requestDateNew(LiveService.getInstance().girlListRoomV2(page), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        MacthListRoomBean bean = ((MacthListRoomBean)o);
                        // Forwards the page's list, its lastPage flag and its pageSize as
                        // page_nums; the requested page number is not passed back, so the view has
                        // to track it.
                        iView.refreshListRoom(bean.getData().getPage().getList(), bean.getData().getPage().getLastPage(),
                                bean.getData().getPage().getPageSize());
                    }

                    @Override
                    public void onFaild(Object o) {
                        // The failure bean is cast but not read; the view gets a generic error
                        // with an empty message and code 0.
                        BaseBean bean = ((BaseBean)o);
                        iView.showNetError("", 0);
                    }

                    @Override
                    public void onNetWorkError(String s) {
                        iView.showNetError(s, 0);
                    }
                });
            }

        } catch (OpensnsException e) {
            // The request was never sent, so no callback follows and the view is left as it was.
            e.printStackTrace();
        }
    }


    public void fetchMatchingList() {
        try {
            if (UserStorage.getInstance().getToken() != null && UserStorage.getInstance().getToken().length() > 0) {
                // Only NOMAL_USER accounts load the focus queue; any other user type gets no
                // request and no callback.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//返回非主播和非主播经纪人
                    requestDateNew(LiveService.getInstance().userFocusInPair(), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            MacthListRoomBean bean = ((MacthListRoomBean)o);
                            // The focus queue comes from the jsonList part of the same
                            // MacthListRoomBean type that the room list uses.
                            iView.refreshFocusListRoom(bean.getData().getJsonList());
                        }

                        // Both failure paths are silent, so the header queue keeps whatever it
                        // showed before.
                        @Override
                        public void onFaild(Object o) {
                            BaseBean tips = ((BaseBean)o);
                        }

                        @Override
                        public void onNetWorkError(String s) {

                        }
                    });
                }
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取搜索房间列表
     *
     * @param key_works
     */
    public void fetchSearchMatchingList(final String key_works, final boolean showDialog, final boolean isClickSearch) {
        try {
            if (UserStorage.getInstance().getToken() != null && UserStorage.getInstance().getToken().length() > 0) {
                // When showDialog is true, each of the three callbacks dismisses the dialog first,
                // so it can't be left open.
                if (showDialog) {
                    iView.showProgressDialog();
                }
                requestDateNew(LiveService.getInstance().pairSearchRoomV2(key_works), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        if (showDialog) {
                            iView.dismissProgressDialog();
                        }
                        MatchSearchRoomBean bean = ((MatchSearchRoomBean)o);
                        // The keyword and the isClickSearch flag are echoed back so the view can
                        // tie the results to the query that produced them.
                        iView.searchListRoom(bean, key_works, isClickSearch);
                    }

                    @Override
                    public void onFaild(Object o) {
                        if (showDialog) {
                            iView.dismissProgressDialog();
                        }
                        BaseBean tips = ((BaseBean)o);
                        if (tips != null) {
                            // Code 1801 means no room matched and suppresses the error; for
                            // example code 1801 leads only to searchFail, any other code leads to
                            // showNetError and then searchFail, and a null bean leads only to
                            // searchFail.
                            if (tips.getCode() == 1801) {
                                //没找到房间，不提示错误

                            } else {
                                iView.showNetError("", 0);
                            }
                        }
                        iView.searchFail();
                    }

                    @Override
                    public void onNetWorkError(String s) {
                        if (showDialog) {
                            iView.dismissProgressDialog();
                        }
                        // A network error shows the message but does not call searchFail, unlike a
                        // server failure.
                        iView.showNetError(s, 0);
                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新历史记录
     */
    public void fetchSearchHistory() {
        try {
            // No token check here, unlike the room and search fetches.
            requestDateNew(LiveService.getInstance().getSearchHistory(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    HomeSearchHistoryBean bean = ((HomeSearchHistoryBean)o);
                    iView.refreshHistory(bean);
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void clearSearchHistory() {
        try {
            requestDateNew(LiveService.getInstance().clearSearchHistory(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The view clears its history only on server success; on failure nothing
                    // changes.
                    iView.clearHistory();
                }

                @Override
                public void onFaild(Object o) {

                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新banner
     */
    public void fetchBannerList() {
        try {
            // Banners go through NetService and requestDateNoLog, which takes no tag argument,
            // unlike the other requests.
            requestDateNoLog(NetService.getInstance().bannerHomeList(), new BaseCallBack() {
                @Override
                public void onSuccess(Object o) {
                    MatchBannerListBean bean = ((MatchBannerListBean)o);
                    iView.refreshBanner(bean);
                }

                @Override
                public void onFaild(Object o) {
                    // The failure object's text serves as both the log tag and the message;
                    // nothing reaches the view.
                    Log.e(o.toString(), o.toString());
                }

                @Override
                public void onNetWorkError(String s) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so nothing is released on destroy and pending callbacks still reach iView.
     */
    @Override
    public void onDestroy() {

    }
}
