/*
 * Loads a profile's list of moments and likes or unlikes single moments, picking one of two
 * backend endpoints for each action. The list call picks its endpoint by the stored sex value, so
 * setSex must be called first. The like and unlike calls pick theirs by the signed-in account's
 * UserType. Both like methods share one Subscription field, so each new like or unlike disposes
 * the one before it. On success they update the locally stored like count through UserStorage
 * before passing the row position to the view.
 */
package com.lanvelor.module.user.detail.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.lanvelor.module.user.detail.iview.IDataDynamicView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.dynamic.DynamicBean;

/**
 * 描述：资料动态
 *
 */
public class DataDynamicPresenter extends BasePresenter<IDataDynamicView> {

    /**
     * Holds the latest like or unlike request so the next one can dispose it; list requests are
     * never stored here.
     */
    private Subscription zanSubscription;

    /**
     * Chooses the list endpoint: 0 uses getUserListMoments and any other value uses
     * getGirlListMoments; it stays 0 until setSex is called.
     */
    private int sex;

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Requests page 1 of moments, sending type as a decimal string, so 3 is sent as "3". Both
     * branches of the user-type check make the same sex-based choice, so only sex decides the
     * endpoint here.
     */
    public void getDataListMoments(int type){
        try {
            // getUserType can throw OpensnsException; the outer catch prints it and no request is
            // sent.
            if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
                // 男生看
                if(sex==0){
                    // The user endpoint passes an empty tag while the girl endpoint passes
                    // "DIALOG_LOADING"; what each tag does is decided inside requestDateNew.
                    requestDateNew(NetService.getInstance().getUserListMoments(String.valueOf(type),1), "", new BaseCallBack<DynamicBean>() {
                        @Override
                        public void onSuccess(DynamicBean bean) {
                            // Only a successful response reaches the view; onFaild and
                            // onNetWorkError are empty, so on failure the view gets no callback at
                            // all.
                            iView.resultCallBack(bean);
                        }

                        @Override
                        public void onFaild(DynamicBean bean) {

                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
                }else{
                    //女生看
                    requestDateNew(NetService.getInstance().getGirlListMoments(String.valueOf(type),1), "DIALOG_LOADING", new BaseCallBack<DynamicBean>() {
                        @Override
                        public void onSuccess(DynamicBean bean) {
                            iView.resultCallBack(bean);
                        }

                        @Override
                        public void onFaild(DynamicBean bean) {

                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
                }

            }else{
                // Has its own catch, so an OpensnsException thrown while building the request is
                // printed here and the outer catch is not reached.
                try {
                    if(sex==0){
                        requestDateNew(NetService.getInstance().getUserListMoments(String.valueOf(type),1), "", new BaseCallBack<DynamicBean>() {
                            @Override
                            public void onSuccess(DynamicBean bean) {
                                iView.resultCallBack(bean);
                            }

                            @Override
                            public void onFaild(DynamicBean bean) {

                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }
                        });
                    }else{
                        requestDateNew(NetService.getInstance().getGirlListMoments(String.valueOf(type),1), "DIALOG_LOADING", new BaseCallBack<DynamicBean>() {
                            @Override
                            public void onSuccess(DynamicBean bean) {
                                iView.resultCallBack(bean);
                            }

                            @Override
                            public void onFaild(DynamicBean bean) {

                            }

                            @Override
                            public void onNetWorkError(String msg) {

                            }
                        });
                    }
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 赞
     * @param id
     */
    public void fetchZanData(final int id,final int position) {
        // Disposing the earlier request first means that after quick repeated taps only the last
        // like or unlike can still complete and touch the stored count.
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
        try {
            // The endpoint follows the account type, not sex: NOMAL_USER accounts use likeUserAdd
            // and every other type uses likeGirlAdd.
            if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                zanSubscription = requestDateNew(NetService.getInstance().likeUserAdd(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // The stored count is read as a string, parsed and raised by one, so "4"
                        // is saved as 5 with liked set to true; a string that is not a decimal
                        // integer makes Integer.parseInt throw NumberFormatException inside the
                        // callback.
                        String s = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan(id+"",true,Integer.parseInt(s)+1);
                        // Reports the adapter position given by the caller rather than the id, so
                        // the view can refresh that one row.
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onFaild(BaseBean bean) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }else{
                // The returned Subscription replaces the stored one, so a later call can dispose
                // this request.
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlAdd(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        String s = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan(id+"",true,Integer.parseInt(s)+1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onFaild(BaseBean bean) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消赞
     * @param id
     */
    public void fetchUnZanData(final int id,final int position) {
        // Mirrors fetchZanData, with the same disposal and the same account-type choice between
        // likeUserDel and likeGirlDel.
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }

        try {
            if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                zanSubscription = requestDateNew(NetService.getInstance().likeUserDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        String s = UserStorage.getInstance().zanCount(String.valueOf(id));
                        // Lowers the stored count by one with liked set to false, so "5" becomes
                        // 4; there is no lower bound, so "0" would be saved as -1.
                        UserStorage.getInstance().updateZan(id+"",false,Integer.parseInt(s)-1);
                        iView.unZanSuccess(position);
                    }
                    @Override
                    public void onFaild(BaseBean bean) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }else{
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        String s = UserStorage.getInstance().zanCount(String.valueOf(id));
                        // Same count update as the normal-user branch, done only after the server
                        // confirms the unlike.
                        UserStorage.getInstance().updateZan(id+"",false,Integer.parseInt(s)-1);
                        iView.unZanSuccess(position);
                    }
                    @Override
                    public void onFaild(BaseBean bean) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }

        } catch (OpensnsException e) {
            // A failure while building either unlike request is only printed; the old subscription
            // has already been disposed, and no new one is stored.
            e.printStackTrace();
        }
    }
}
