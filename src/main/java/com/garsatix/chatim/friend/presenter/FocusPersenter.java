/*
 * Loads paged user lists for the focus screens and removes entries from the black lists, reporting
 * each result to the attached IFocusView. Each of the six list fetchers builds a different
 * NetService request for the given page, sends it through the inherited requestDateNew, and
 * forwards a successful FocusBean's list, last-page value and page size to refreshListCallBack, or
 * reports a failure through showNetError. The two remove methods post their request to a Handler
 * first and notify the view only on success, through removeBlackSuccess with the same id. No state
 * is kept here beyond what BasePresenter provides, and onDestroy does nothing.
 */
package com.garsatix.chatim.friend.presenter;

import android.os.Handler;

import com.android.baselibrary.bean.BaseBean;
import com.garsatix.chatim.friend.iview.IFocusView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.conversation.FocusBean;

public class FocusPersenter extends BasePresenter<IFocusView> {

    public FocusPersenter() {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Requests the given page of the girl focus list; the page value is passed to NetService
     * unchanged, so any paging rules come from the server side.
     */
    public void fetchGirlList( int page){
        try {
            requestDateNew(NetService.getInstance().girlfocusList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object mData) {
                    // The response object is cast to FocusBean, so a response of another type ends
                    // in a ClassCastException inside this callback.
                    FocusBean bean= (FocusBean) mData;
                    // The view receives the raw list plus getLastPage and getPageSize, and it
                    // decides on its own whether more pages can be loaded.
                    iView.refreshListCallBack(bean.getData().getList(),bean.getData().getLastPage(),bean.getData().getPageSize());
                }

                @Override
                public void onFaild(Object mData) {
                    // A failed response reaches the view as an empty message with code 0, so the
                    // view cannot tell it apart from other errors by its code.
                    iView.showNetError("",0);
                }

                @Override
                public void onNetWorkError(String msg) {
                    // The msg passed in by the callback is not forwarded; the view always gets the
                    // fixed "network connection failed" text with code 0.
                    iView.showNetError("网络连接失败",0);
                }
            });
        } catch (OpensnsException e) {
            // If building or sending the request throws OpensnsException, the trace is printed and
            // the view gets no callback at all, so any loading state it shows stays as it is.
            e.printStackTrace();
        }
    }


    /**
     * Works the same way as fetchGirlList, but uses the userfocusList request.
     */
    public void fetchUserList( int page){
        try {
            requestDateNew(NetService.getInstance().userfocusList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object mData) {
                    FocusBean bean= (FocusBean) mData;
                    iView.refreshListCallBack(bean.getData().getList(),bean.getData().getLastPage(),bean.getData().getPageSize());
                }

                @Override
                public void onFaild(Object mData) {
                    iView.showNetError("",0);
                }

                @Override
                public void onNetWorkError(String msg) {
                    iView.showNetError("网络连接失败",0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as fetchGirlList, but uses the girlFocusMeList request.
     */
    public void fetchLikeGirlList( int page){
        try {
            requestDateNew(NetService.getInstance().girlFocusMeList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object mData) {
                    FocusBean bean= (FocusBean) mData;
                    iView.refreshListCallBack(bean.getData().getList(),bean.getData().getLastPage(),bean.getData().getPageSize());
                }

                @Override
                public void onFaild(Object mData) {
                    iView.showNetError("",0);
                }

                @Override
                public void onNetWorkError(String msg) {
                    iView.showNetError("网络连接失败",0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Works the same way as fetchGirlList, but uses the userFocusMeList request.
     */
    public void fetchLikeUserList( int page){
        try {
            requestDateNew(NetService.getInstance().userFocusMeList(page), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object mData) {
                    FocusBean bean= (FocusBean) mData;
                    iView.refreshListCallBack(bean.getData().getList(),bean.getData().getLastPage(),bean.getData().getPageSize());
                }

                @Override
                public void onFaild(Object mData) {
                    iView.showNetError("",0);
                }

                @Override
                public void onNetWorkError(String msg) {
                    iView.showNetError("网络连接失败",0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    public void fetchBlackGirlList(int page){
        try {
            // Passes the "DIALOG_LOADING" tag to requestDateNew, where the focus-list fetchers
            // above pass an empty string; the success and error handling is otherwise the same.
            requestDateNew(NetService.getInstance().listBlackGirl(page), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object mData) {
                    FocusBean bean= (FocusBean) mData;
                    iView.refreshListCallBack(bean.getData().getList(),bean.getData().getLastPage(),bean.getData().getPageSize());
                }

                @Override
                public void onFaild(Object mData) {
                    iView.showNetError("",0);
                }

                @Override
                public void onNetWorkError(String msg) {
                    iView.showNetError("网络连接失败",0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void fetchBlackUserList(int page){
        try {
            requestDateNew(NetService.getInstance().listBlackUser(page), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object mData) {
                    FocusBean bean= (FocusBean) mData;
                    iView.refreshListCallBack(bean.getData().getList(),bean.getData().getLastPage(),bean.getData().getPageSize());
                }

                @Override
                public void onFaild(Object mData) {
                    iView.showNetError("",0);
                }

                @Override
                public void onNetWorkError(String msg) {
                    iView.showNetError("网络连接失败",0);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the request runs on a later
     * pass of that thread's message loop; calling this from a thread without a Looper throws at
     * construction.
     */
    public void removeBlackGirl(final int id){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The int id is turned into a string for the request, and the original int
                    // goes back to the view so it can find the removed entry.
                    requestDateNew(NetService.getInstance().removeBlackGirl("" + id), "DIALOG_LOADING", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object mData) {
                            BaseBean baseBean = (BaseBean) mData;
                            iView.removeBlackSuccess(id);
                        }

                        // Only success reaches the view here; failures and network errors leave it
                        // without any callback.
                        @Override
                        public void onFaild(Object mData) {

                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works the same way as removeBlackGirl, but uses the removeBlackUser request.
     */
    public void removeBlackUser(final int id){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    requestDateNew(NetService.getInstance().removeBlackUser("" + id), "DIALOG_LOADING", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object mData) {
                            BaseBean baseBean = (BaseBean) mData;
                            iView.removeBlackSuccess(id);
                        }

                        @Override
                        public void onFaild(Object mData) {

                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
