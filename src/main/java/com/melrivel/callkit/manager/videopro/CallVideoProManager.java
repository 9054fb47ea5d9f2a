/*
 * Finds the next girl who is waiting for a video call and passes her to a listener, filled with
 * room details. loadNewGirlChannel is the entry point. Its first call checks the given girl's wait
 * status directly. Later calls drop the given girl from a cached queue and check the queue's head,
 * refilling the queue from the server when it is empty. fetchGirlWaitState reports a girl only
 * when her status is 20 and her channel name is non-empty; otherwise it calls loadNewGirlChannel
 * again, so skipping repeats until a girl fits, the list runs out or a request fails.
 */
package com.melrivel.callkit.manager.videopro;

import android.os.Handler;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.callkit.base.enums.CallScoreType;
import com.melrivel.callkit.manager.CallBaseManager;
import com.melrivel.common.entity.call.WaitVideoStateBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.home.WaitGirlListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CallVideoProManager extends CallBaseManager {

    /**
     * Set false on the first loadNewGirlChannel call; from then on every call advances through the
     * cache instead of checking the given girl again.
     */
    private boolean isFirstLoad =true;
    /**
     * Lets the toast in loadNewGirlChannel appear only on the first call that has isLoadNext true.
     */
    private boolean isFirstToast =true;

    /**
     * Request for the waiting-girl list, kept so cancelLoadRequest can dispose it; each new list
     * fetch overwrites it.
     */
    private Subscription mSubscription;
    /**
     * Request for a single girl's wait status, overwritten by each status check and disposed by
     * cancelLoadRequest.
     */
    private Subscription mWaitscription;
    /**
     * Queue of girls still to try, whose head is the next candidate; it is replaced wholesale by
     * each list fetched from the server and shrinks as removeDataBean drops girls already tried.
     */
    private List<UserListDataBean> mCacheDataBeanList = new ArrayList<>();


    private Handler mHandler;
    /**
     * Created lazily; the no-argument Handler binds to the Looper of the thread making the first
     * call, and cancelLoadRequest clears all its pending callbacks and messages.
     */
    public Handler getHandler(){
        if(mHandler==null){
            mHandler = new Handler();
        }
        return mHandler;
    }


    private CallVideoProManagerLisenter iCallVideoProManagerLisenter;

    public void setCallVideoProManagerLisenter(CallVideoProManagerLisenter iCallVideoProManagerLisenter) {
        this.iCallVideoProManagerLisenter = iCallVideoProManagerLisenter;
    }

    /**
     * Receives the outcome of a load; while no listener is set, results and failures are dropped.
     */
    public interface CallVideoProManagerLisenter{

        /**
         * isFirstLoad is true only for the girl passed to the very first loadNewGirlChannel call;
         * every call in this class passes false for isFromCache.
         */
        void onVideoProManagerLoadDataSuccess(UserListDataBean userListDataBean,boolean isFirstLoad, boolean isFromCache);

        /**
         * noUserData is true when the server returned no waiting girls, and false for server or
         * network errors.
         */
        void onVideoProManagerLoadFailed(boolean noUserData, String errorMsg);

    }


    public CallVideoProManager(String targetId, CallScoreType callScoreType) {
        super(targetId, callScoreType);
    }


    @Override
    public String getTargetId() {
        // Always throws, so any caller of getTargetId on this manager fails; the code here reads
        // girl ids from UserListDataBean instead.
        throw new NullPointerException("targetId 不能用");
    }

    //----------------------------------------------------拉取数据------------------------------------------------------------

    //加载数据
    public void loadNewGirlChannel(UserListDataBean dataBean, boolean isLoadNext){
        AsyncBaseLogs.makeELog("loadNewGirlChannel-->0"+isLoadNext);
        // Worked path after the first load, with cache [A,B,C] and a call with A: A is removed and
        // B is checked. If B's status is not 20, the status callback calls back here with B, which
        // removes B and checks C. Once the cache is empty, fetchGirlLive refills it using the last
        // girl's id.
        if (isFirstToast&&isLoadNext) {
            ToastUtil.showToast("您下手晚了");
            isFirstToast = false;
        }
        // The first call bypasses the cache, which is still empty, and checks the given girl with
        // isFirstLoad true.
        if(isFirstLoad){
            isFirstLoad =false;
            //首次直接拉取传入女生的等待状态
            fetchGirlWaitState(dataBean,true);
        }else {

            // Drops the girl just tried, matched by id, so the head of the queue is a new
            // candidate.
            if(mCacheDataBeanList.size()>0){
                removeDataBean(dataBean.getId());
            }

            //连接下一个用户
            if(mCacheDataBeanList.size()>0){
                fetchGirlWaitState(mCacheDataBeanList.get(0),false);
            }else {
                //缓存列表为空，远程拉取等待女生列表
                fetchGirlLive(""+dataBean.getId());
            }
        }
    }


    //拉取等待女生列表
    private void fetchGirlLive(String mGirlId) {
        // The given id is sent with the list request; a non-empty reply replaces the cache and its
        // first entry goes straight to a status check.
        try {
            mSubscription = requestDateNoLog(NetService.getInstance().listWaitGirl(mGirlId), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    WaitGirlListBean girlListBean = (WaitGirlListBean) data;
                    // An absent data block or an empty wait list is reported as no user data
                    // rather than as an error.
                    if (girlListBean.getData() != null && girlListBean.getData().getWait_list().size() > 0) {
                        if (girlListBean.getData().getWait_list().size() > 0) {
                            mCacheDataBeanList = girlListBean.getData().getWait_list();

                            //拿第一个去请求
                            UserListDataBean dataBean = mCacheDataBeanList.get(0);

                            //拉取用户等待状态
                            fetchGirlWaitState(dataBean,false);

                        } else {
                            if (iCallVideoProManagerLisenter != null) {
                                iCallVideoProManagerLisenter.onVideoProManagerLoadFailed( true,"暂无女生信息");
                            }
                        }
                    }else {
                        if (iCallVideoProManagerLisenter != null) {
                            iCallVideoProManagerLisenter.onVideoProManagerLoadFailed( true,"暂无女生信息");
                        }
                    }

                }

                @Override
                public void onFaild(Object data) {
                    // Uses the server's msg from the failure body when present, otherwise a fixed
                    // default text.
                    String errorMsg = "服务器出错";
                    if(data!=null){
                        WaitGirlListBean listBean = (WaitGirlListBean) data;
                        if(listBean.getMsg()!=null){
                            errorMsg =listBean.getMsg();
                        }
                    }
                    if (iCallVideoProManagerLisenter != null) {
                        iCallVideoProManagerLisenter.onVideoProManagerLoadFailed( false,errorMsg);
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    if (iCallVideoProManagerLisenter != null) {
                        iCallVideoProManagerLisenter.onVideoProManagerLoadFailed( false,"网络加载失败");
                    }
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    //拉取女生等待状态
    private void fetchGirlWaitState(final UserListDataBean userListDataBean, final boolean isFirstLoad) {


        // The isFirstLoad parameter here shadows the field and is only forwarded to the listener.
        try {
            mWaitscription = requestDateNoLog(NetService.getInstance().waitGirlStatus(""+userListDataBean.getId()), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    WaitVideoStateBean girlListBean = (WaitVideoStateBean) data;
                    // Only status 20 counts as ready; any other value skips this girl through
                    // loadNewGirlChannel with isLoadNext true. With no listener set, a ready girl
                    // is neither reported nor skipped.
                    if (girlListBean.getData().getWait_girl_status() == 20) {
                        if (iCallVideoProManagerLisenter != null) {
                            // A ready status with an empty channel name is skipped the same way as
                            // a non-ready one.
                            if(StringUtils.isNotEmpty(girlListBean.getData().getWait_room_channel_name())){
                                // Copies the status reply onto the passed bean itself, which may
                                // be the same object still held in the cache. Girl details and
                                // baseInfo are copied only when present; the other fields are
                                // copied even when null.
                                userListDataBean.setWaitChannel(girlListBean.getData().getWait_room_channel_name());
                                userListDataBean.setVideoPrice(girlListBean.getData().getPrice());
                                userListDataBean.setVideoProBlack(girlListBean.getData().getBlack());
                                userListDataBean.setFocus(girlListBean.getData().isIsfocus());
                                userListDataBean.setSend_msg(girlListBean.getData().getSend_msg());
                                if(girlListBean.getData().getGirl()!=null){
                                    userListDataBean.setHeight(girlListBean.getData().getGirl().getHeight());
                                    userListDataBean.setAge(girlListBean.getData().getGirl().getAge());
                                    userListDataBean.setCity(girlListBean.getData().getGirl().getCity());
                                }

                                userListDataBean.setInfo(girlListBean.getData().getInfo());
                                if(girlListBean.getData().getBaseInfo()!=null){
                                    userListDataBean.setBaseInfo(girlListBean.getData().getBaseInfo());
                                }
                                userListDataBean.setCondition(girlListBean.getData().getCondition());
                                userListDataBean.setMoment(girlListBean.getData().getMoment());

                                iCallVideoProManagerLisenter.onVideoProManagerLoadDataSuccess(userListDataBean,isFirstLoad,false);
                            }else
                                {
                                //获取房间名为空，继续加载下一个
                                AsyncBaseLogs.makeLog(getClass(),"获取房间名为空，继续加载下一个");
                                loadNewGirlChannel(userListDataBean,true);
                            }
                        }
                    }else
                        {
                        //不是等聊状态，继续加载下一个
                        AsyncBaseLogs.makeLog(getClass(),"不是等聊状态，继续加载下一个");
                        loadNewGirlChannel(userListDataBean,true);
                    }
                }

                @Override
                public void onFaild(Object data) {
                    String errorMsg = "服务器出错";
                    if(data!=null){
                        WaitVideoStateBean listBean = (WaitVideoStateBean) data;
                        if(listBean.getMsg()!=null){
                            errorMsg =listBean.getMsg();
                        }
                    }
                    if (iCallVideoProManagerLisenter != null) {
                        iCallVideoProManagerLisenter.onVideoProManagerLoadFailed( false,errorMsg);
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    if (iCallVideoProManagerLisenter != null) {
                        iCallVideoProManagerLisenter.onVideoProManagerLoadFailed( false,"网络加载失败");
                    }
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }



    //去掉缓存列表中的女生
    private void removeDataBean(int userId) {
        // Removes only the first entry with the matching id and stops, so later duplicates stay;
        // an id not in the cache leaves it unchanged.
        if (mCacheDataBeanList.size() > 0) {
            ListIterator<UserListDataBean> iterator = mCacheDataBeanList.listIterator();
            while (iterator.hasNext()) {
                UserListDataBean dataBean = iterator.next();
                if (dataBean.getId()== userId) {
                    iterator.remove();
                    break;
                }
            }
        }
    }



    /**
     * Clears everything queued on the handler and disposes whichever requests are still live. The
     * flags and cache are kept, so a later load continues from where this one stopped.
     */
    public void cancelLoadRequest(){
        getHandler().removeCallbacksAndMessages(null);
        if(mSubscription !=null){
            if(!mSubscription.isDisposed()){
                mSubscription.dispose();
            }
        }

        if(mWaitscription !=null){
            if(!mWaitscription.isDisposed()){
                mWaitscription.dispose();
            }
        }
    }


}
