/*
 * Loads the live video screen's room list and room details from the network and writes the results
 * into the shared LiveVideoContext, whose view, presenter and interaction objects do the visible
 * work. firstLoadRoomInfo picks an endpoint by isMaster and sends the response through
 * progressFirstLoadRoomInfo. That method stores the room data, price, living state, group and
 * skin. On the living path, refreshIsLivingData issues the ban, guard and VIP requests, connects
 * the room and starts the periodic tasks. fetchRoomList pages through other rooms for viewers
 * only, using the page counter. A lazily created Handler delays message-manager refreshes by 300
 * ms, and onDestroy cancels pending requests and clears that queue.
 */
package com.melrivel.match.livekit.mode.video.presenter.load;

import android.os.Handler;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.group.GroupInfo;
import com.melrivel.common.entity.match.MatchBannedBean;
import com.melrivel.common.entity.match.MatchGroupHeadBean;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchGetGuardBean;
import com.melrivel.common.entity.match.list.MacthListRoomBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.liveconstant.LiveConstants;
import com.melrivel.match.livekit.mode.video.adapter.MatchLiveAdapter;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.impview.LiveVideoImpView;
import com.melrivel.match.livekit.mvp.presenter.LiveBasePresenter;
import com.melrivel.match.livelog.LiveLog;

public class LiveVideoLoadImp extends LiveBasePresenter<LiveVideoLoadImp,LiveVideoContext> implements LiveVideoLoadProtocol {

    //刷新房间列表页数
    private int page = 1;

    //消息处理类
    private Handler mHandler;

    /**
     * Creates the Handler on first use. The no-argument constructor binds it to the looper of the
     * thread that first calls this, so that thread decides where the delayed guard and VIP
     * refreshes run.
     */
    public Handler getHandler(){
        if(mHandler == null){
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    public void fetchRoomList() {
        // Only viewers fetch the list; for a master this method sends nothing. Failure and
        // network-error callbacks are empty, so the view keeps whatever rooms it already had.
        try {
            //房间列表
            if(!getDataContext().isMaster){
                requestDateNew(LiveService.getInstance().girlListRoomV2(page), "",new BaseCallBack<MacthListRoomBean>() {
                    @Override
                    public void onSuccess(MacthListRoomBean entity) {
                        progressRoomList(entity);
                    }

                    @Override
                    public void onFaild(MacthListRoomBean faild) {

                    }

                    @Override
                    public void onNetWorkError(String tips) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void firstLoadRoomInfo() {
        // A viewer uses NetService.roomInfo and a master uses LiveService.girlRoomInfo. Both
        // successes go to progressFirstLoadRoomInfo with the matching isMaster flag, and both
        // failure paths behave the same way.
        try {
            //房间信息
            if(!getDataContext().isMaster){
                //获取房间信息
                requestDateNew(NetService.getInstance().roomInfo(getDataContext().roomId, ""), "", new BaseCallBack<MatchRoomInfoBean>() {
                    @Override
                    public void onSuccess(MatchRoomInfoBean bean) {
                        progressFirstLoadRoomInfo(bean,false);
                    }

                    @Override
                    public void onFaild(MatchRoomInfoBean faild) {
                        // The loading popup is hidden before the error view is shown, so a failed
                        // load never leaves the spinner over the error.
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        // Uses the server's message when one exists; a null response or a null
                        // message falls back to LiveConstants.WEB_FAIL for both the view and the
                        // log.
                        if(faild == null || faild.getMsg() == null){
                            getDataContext().getImpView().impViewShowRoomErrorView (LiveConstants.WEB_FAIL);
                            LiveLog.W(getClass(),"房间信息接口获取失败:"+ LiveConstants.WEB_FAIL);
                        }else{
                            getDataContext().getImpView().impViewShowRoomErrorView (faild.getMsg());
                            LiveLog.W(getClass(),"房间信息接口获取失败:"+ faild.getMsg());
                        }
                    }

                    @Override
                    public void onNetWorkError(String tips) {
                        // A network error always shows WEB_FAIL; the tips text from the callback
                        // is not used.
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        getDataContext().getImpView().impViewShowRoomErrorView (LiveConstants.WEB_FAIL);
                        LiveLog.W(getClass(),"房间信息接口获取失败:"+ LiveConstants.WEB_FAIL);
                    }
                });
            }else{
                //获取房间信息
                requestDateNew(LiveService.getInstance().girlRoomInfo(getDataContext().roomId), "", new BaseCallBack<MatchRoomInfoBean>() {
                    @Override
                    public void onSuccess(MatchRoomInfoBean entity) {
                        progressFirstLoadRoomInfo(entity,true);
                    }

                    @Override
                    public void onFaild(MatchRoomInfoBean faild) {
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        if(faild == null || faild.getMsg() == null){
                            getDataContext().getImpView().impViewShowRoomErrorView (LiveConstants.WEB_FAIL);
                            LiveLog.W(getClass(),"房间信息接口获取失败:"+ LiveConstants.WEB_FAIL);
                        }else{
                            getDataContext().getImpView().impViewShowRoomErrorView (faild.getMsg());
                            LiveLog.W(getClass(),"房间信息接口获取失败:"+ faild.getMsg());
                        }
                    }

                    @Override
                    public void onNetWorkError(String tips) {
                        getDataContext().getInteraction().popHiddenLoadingPopView();
                        getDataContext().getImpView().impViewShowRoomErrorView (LiveConstants.WEB_FAIL);
                        LiveLog.W(getClass(),"房间信息接口获取失败:"+ LiveConstants.WEB_FAIL);
                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理房间信息
     * @param bean
     * @param isMaster
     */
    private void progressFirstLoadRoomInfo(final MatchRoomInfoBean bean, boolean isMaster){
        //处理获取的房间信息是否在直播
        if(bean.getData().getRoom_info().getStatus() == 0){
            //从服务器获取的房间信息本地存储
            refreshRoomInfo(bean);

            //申请多少钱
            refreshApplyPrice(bean.getData().getPrice());

            //是否在播
            refreshIsLivingData(true);

            //分组接口信息
            if(bean.getData().getGroup() != null){
                // A room with a group stores it and requests member avatars through createGroup.
                // hasJoinGroup then sets the nav-bar join state from GroupManager.
                GroupInfo info = bean.getData().getGroup();
                createGroup(info);
                hasJoinGroup(info);
            }else{
                // With no group, only a master hides the nav-bar group entry; a viewer's nav bar
                // is left as it was.
                if(isMaster){
                    getDataContext().getImpView().impViewHiddenGroupInNavBar();
                }
            }
        }else{
            //从服务器获取的房间信息本地存储
            refreshRoomInfo(bean);

            //是否在播
            refreshIsLivingData(false);
        }

        //游客开启右滑
        if(!getDataContext().isMaster){
            // Viewers get swiping between rooms turned on once room info arrives, whether or not
            // the room is living; a master's ViewPager is not touched here.
            getDataContext().getViewPager().setScroll(true);
        }

        //加载皮肤
        if(bean.getData().getRoom_img() != null){
            AsyncBaseLogs.makeELog(getClass(),"开始加载皮肤");
            // The skin file is downloaded only after storage permission is granted. The background
            // and video skins below are applied right away without waiting for the permission
            // result.
            PermissionManager.checkStorage(getContext(), new PermissonCallBack() {
                @Override
                public void hasPermisson() {
                    getDataContext().getImpView().impViewSkinDown(bean.getData().getRoom_img());
                }
            });
            getDataContext().getImpView().impViewSkinBg(bean.getData().getRoom_img());
            getDataContext().getImpView().impViewSkinVideo(bean.getData().getRoom_img());
        }else{
            AsyncBaseLogs.makeELog(getClass(),"本房间没有皮肤");
            // Passing null to both calls clears any skin left from the previous room.
            getDataContext().getImpView().impViewSkinBg(null);
            getDataContext().getImpView().impViewSkinVideo(null);
        }
    }

    /**
     * 处理房间列表信息
     * @param bean
     */
    private void progressRoomList(MacthListRoomBean bean){
        // A response with no data or no page object is dropped without touching the page counter
        // or the view.
        if(bean.getData() == null || bean.getData().getPage() == null){
            return;
        }
        // Page 1 replaces the view's room list, and later pages append to it; both branches filter
        // the same way.
        if(page == 1){
            if(bean.getData().getPage().getList().size() >0 ){
                //过滤掉进来的房间和type为1的房间
                for(int i = bean.getData().getPage().getList().size() -1; i >= 0; i--){
                    // The loop runs backwards so that remove(i) only shifts entries already
                    // checked. For example, ids [5,7,9] with first room 7: i=2 keeps 9, i=1
                    // removes 7, i=0 keeps 5, giving [5,9]. Rooms of type 1 are removed the same
                    // way.
                    if(bean.getData().getPage().getList().get(i).getId() == getDataContext().getFirstRoomInfo().getId()){
                        bean.getData().getPage().getList().remove(i);
                    }else if(bean.getData().getPage().getList().get(i).getType() == 1){
                        bean.getData().getPage().getList().remove(i);
                    }
                }
                //刷新
                getDataContext().getImpView().setRoomList(bean.getData().getPage().getList());
                //设置ViewPager的最大值
                if(getDataContext().getImpView().getRoomList().size() > 0){
                    ((MatchLiveAdapter)getDataContext().getViewPager().getAdapter()).setMaxSize(getDataContext().getImpView().getRoomList().size());
                }
                // This is reached whenever the raw list was non-empty, even if filtering emptied
                // it; setMaxSize above runs only when the view's list is non-empty.
                page ++;
            }
        }else{
            if(bean.getData().getPage().getList().size() > 0){
                //过滤掉进来的房间和type为1的房间
                for(int i = bean.getData().getPage().getList().size() -1; i >= 0; i--){
                    if(bean.getData().getPage().getList().get(i).getId() == getDataContext().getFirstRoomInfo().getId()){
                        bean.getData().getPage().getList().remove(i);
                    }else if(bean.getData().getPage().getList().get(i).getType() == 1){
                        bean.getData().getPage().getList().remove(i);
                    }
                }
                // After appending, the adapter's maximum is set to the view's full list size
                // unconditionally, unlike the guarded call on page 1.
                getDataContext().getImpView().addRooms(bean.getData().getPage().getList());
                //设置ViewPager的最大值
                ((MatchLiveAdapter)getDataContext().getViewPager().getAdapter()).setMaxSize(getDataContext().getImpView().getRoomList().size());
                page ++;
            }
        }
    }

    /**
     * 刷新房间信息
     * @param bean
     */
    private void refreshRoomInfo(MatchRoomInfoBean bean){
        // A channel name from the server fills the context only when the context has none yet and
        // the server's ext_info holds a non-empty name. An existing channel name is never
        // overwritten here.
        if(StringUtils.isEmpty (getDataContext().channelName) && (bean.getData ().getRoom_info () != null &&bean.getData ().getRoom_info ().getExtInfo () != null && StringUtils.isNotEmpty (bean.getData ().getRoom_info ().getExtInfo ().getChannel_name ()))){
            getDataContext ().channelName = bean.getData ().getRoom_info ().getExtInfo ().getChannel_name ();
        }

        //开启分享动画
        getDataContext().getPresenter().loadShareAnimationDelay();

        //显示弹幕按钮
        getDataContext ().getImpView ().impViewShowInPutComponentChatBtn ();

        // A master's name and avatar come from the locally stored user profile, and the cross
        // button follows pair_room_link. A viewer's come from create_info when present; otherwise
        // the previous values stay.
        if(getDataContext().isMaster){
            getDataContext().setMasterName(UserStorage.getInstance().getNickName());
            getDataContext().setMasterHeadUrl(UserStorage.getInstance().getHeaderImg());
            getDataContext().getImpView().impViewShowInPutComponentCrossBtn(bean.getData().isPair_room_link());
        }else{
            if(bean.getData() != null && bean.getData().getCreate_info() != null){
                getDataContext().setMasterName(bean.getData().getCreate_info().getNick_name());
                getDataContext().setMasterHeadUrl(bean.getData().getCreate_info().getHeadimg());
            }
        }
        // The room name in the context and the view changes only when the server sends a non-null
        // name.
        if(bean != null && bean.getData() != null && bean.getData().getRoom_info() != null && bean.getData().getRoom_info().getName() != null){
            getDataContext().roomName = bean.getData().getRoom_info().getName();

            //刷新房间名称
            getDataContext().getImpView().impViewRefreshRoomName(getDataContext().roomName);
        }
    }

    /**
     * 刷新申请价格
     * @param price
     */
    private void refreshApplyPrice(int price){
        // The price is always stored in the context, but only users of type NOMAL_USER see it
        // refreshed in the view.
        getDataContext().price = price;
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            getDataContext().getImpView().impViewRefreshPrice(price);
        }
    }

    /**
     * 刷新是否在播状态数据
     * @param isLiving
     */
    private void refreshIsLivingData(boolean isLiving){
        // Once the room is marked finished, neither the living nor the ended branch runs.
        // refreshRoomInfo has already run before this point.
        if(getDataContext().getControl().isFinishRoom){
            return;
        }
        // Living path. Steps run in the numbered order: UI setup, then the ban, guard, VIP and
        // card requests, then the channel check, connection, tasks, user count and volume, and
        // last hiding the loading popup.
        if(isLiving){
            //房间获取正常
            LiveLog.W(getClass(),"房间获取正常，开始连接房间");

            //下载礼物资源
            getDataContext().getPresenter().requestDownGiftData(CallEnums.CallModeType.MATCH_MODEL);

            //1.通过条件开启前台服务
            if(getDataContext().isMaster){
                // Only a master sets the notification id and starts the service through the
                // service manager; a viewer only switches the screen type to non-master.
                getDataContext().getServiceManager().setNotifyId(1);
                getDataContext().getServiceManager().startService(getContext());
                getDataContext().getImpView().impViewShowMasterScreenType(true);
            }else{
                getDataContext().getImpView().impViewShowMasterScreenType(false);
            }

            //2.刷新主播大屏头像信息显示
            getDataContext().getImpView().impViewUpdateMasterInfo(getDataContext().getMasterUserId(),getDataContext().getMasterName(),getDataContext().getMasterHeadUrl());

            //3.显示房间信息
            getDataContext().getImpView().impViewAddScreenHeader(getDataContext().getMasterName());

            //4.1.1向主播请求他在这个房间的守护者
            getDataContext().getImpView().impViewRequestMasterGuardianByAgoraUserId(getDataContext().getMasterUserId(),getDataContext().roomId,false);

            //5.移除空房间或者房间错误的背景
            getDataContext().getImpView().impViewHiddenEmptyView();

            //6.获取是否是黑名单用户
            checkIsBanned(UserStorage.getInstance().getRongYunUserId());

            //7.判断守护者的信息(判断自己)
            fetchGuardData();
            //VIP状态的信息标识
            fetchVipStatus();
            //获取未使用的卡的接口
            getDataContext().getPresenter().requestFetchUnUseCard();

            // Without a channel name from the context or the server, the page is left through
            // pageToLeaveLiveForDestroy(3) before connecting. The ban, guard, VIP and card
            // requests above have already been sent, and the loading popup is not hidden on this
            // path.
            if(StringUtils.isEmpty (getDataContext ().channelName)){
                getDataContext ().getInteraction ().pageToLeaveLiveForDestroy (3);
                return;
            }

            //8.开启定时检查会话状态
            getDataContext().getPresenter().addRtmStateTask();
            //连接新房间
            getDataContext().getPresenter().connectMatchRoom();

            // A master reports itself to the backend and starts the upload task; a viewer starts
            // recommendation polling for this room and sets its client role to 2.
            if(getDataContext().isMaster){
                //通知后台我在房间里面
                getDataContext().getPresenter().setSessionWheat(true);
                //开启主播上报任务
                getDataContext().getPresenter().startLiveUploadTask();
            }else{
                //开启定时查询推荐位
                getDataContext().getPresenter().addRecommendTask(getDataContext().roomId);
                //跟新自己为观众
                getDataContext().getPresenter().setClientRole(2);
            }
            //普通用户开启定时自动发送弹幕
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                // Only NOMAL_USER accounts start the automatic message task, whatever their master
                // or viewer role.
                getDataContext().getPresenter().addAutoMsgTask();
            }

            //获取房间人数
            getDataContext().getPresenter().requestGetRoomUserNum2(getDataContext().getRoleManager().getMasterOtherId());

            //调整录音音量
            getDataContext().getPresenter().adjustRecordingSignalVolume(200);

            //隐藏加载框
            getDataContext().getInteraction().popHiddenLoadingPopView();

        }else{
            //房间数据获取失败
            LiveLog.W(getClass(),"房间获取失败");

            //隐藏加载状态
            getDataContext().getInteraction().popHiddenLoadingPopView();
            //跟新超时隐藏状态
            if(getDataContext().getImpView() != null && getDataContext().getImpView().getCurrentRoom() != null){
                // The current room is flagged as ending only when the view and its current room
                // exist. The empty view then shows the stored room id, name and master details.
                getDataContext().getImpView().getCurrentRoom().setEnding(true);
            }
            //显示占位空证明房间已经结束了
            getDataContext().getImpView().impViewShowEmptyView(getDataContext().roomId,getDataContext().roomName,getDataContext().getMasterName(),getDataContext().getMasterHeadUrl());
        }
    }

    /**
     * 获取是否是黑名单用户
     * @param userId
     */
    private void checkIsBanned(String userId) {
        // The room argument is "1" when the id contains "girl_", otherwise "0". The first five
        // characters are always removed: "girl_123" gives room "1" and Id "123". Ids shorter than
        // five characters make substring throw.
        String room = "0";
        if (userId.contains("girl_")) {
            room = "1";
        }
        String Id = userId.substring(5);
        try {
            requestDateNew(LiveService.getInstance().pairIsBlack(getDataContext().roomId, room, Id), "", new BaseCallBack<MatchBannedBean>() {
                @Override
                public void onSuccess(MatchBannedBean bean) {
                    if (bean.getData() != null && bean.getData().getBlack() != null) {
                        // Any non-null black object in the response marks the user as banned, and
                        // a null one clears the flag. A failed request leaves the previous value.
                        getDataContext().getControl().isBand = true;
                    } else {
                        getDataContext().getControl().isBand = false;
                    }
                }

                @Override
                public void onFaild(MatchBannedBean faild) {

                }

                @Override
                public void onNetWorkError(String tips) {

                }
            });

        }catch (OpensnsException e){
            e.printStackTrace();
        }
    }

    /**
     * 刷新贵族用户信息
     */
    private void fetchGuardData(){
        try {
            AsyncBaseLogs.makeELog("刷新用户公告接口");
            //获取守护者的信息(判断自己)
            requestDateNew(LiveService.getInstance().getRoomGuard(), "", new BaseCallBack<MatchGetGuardBean>() {
                @Override
                public void onSuccess(final MatchGetGuardBean getGuardBean) {
                    if(getGuardBean != null && getGuardBean.getData() != null){
                        // The view and message manager are updated only when the response has a
                        // guard user or a lover; otherwise nothing changes.
                        if(getGuardBean.getData().hasGuardUser() || getGuardBean.getData().getLover() != null){

                            AsyncBaseLogs.makeELog("通知刷新用户公告1");
                            getDataContext().getImpView().impViewSetMyGuardAndRefreshInputGuardInfo(getGuardBean.getData());

                            // The message-manager refresh runs 300 ms later and checks the context
                            // and manager again, since either may be gone by then. onDestroy
                            // removes it if it is still pending.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(getDataContext() != null  && getDataContext().getMessageManager() != null){
                                        getDataContext().getMessageManager().onMessageToRefreshUserGuard(getGuardBean.getData());
                                    }
                                }
                            },300);
                        }
                    }
                }

                @Override
                public void onFaild(MatchGetGuardBean faild) {

                }

                @Override
                public void onNetWorkError(String tips) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取VIP状态
     */
    private void fetchVipStatus(){
        // Only NOMAL_USER accounts request VIP status; other user types skip this call.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            try {
                requestDateNew(NetService.getInstance().vipGet(), "", new BaseCallBack<VipStatusBean>() {
                    @Override
                    public void onSuccess(final VipStatusBean vipBean) {
                        if(vipBean != null){
                            //处理VIP数据
                            if(vipBean.getData() != null){
                                getDataContext().getImpView().impViewSetVipDataAndRefreshInputVipInfo(vipBean.getData());
                            }

                            // The delayed refresh is posted whenever the response object is
                            // non-null, so the message manager may receive a null data value even
                            // when the view update above was skipped.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(getDataContext() != null  && getDataContext().getMessageManager() != null){
                                        getDataContext().getMessageManager().onMessageToRefreshUserVip(vipBean.getData());
                                    }
                                }
                            },300);
                        }
                    }

                    @Override
                    public void onFaild(VipStatusBean faild) {

                    }

                    @Override
                    public void onNetWorkError(String tips) {

                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }
    }

    private void createGroup(GroupInfo info){
        // The group is stored in the context first because the master branch reads every field
        // back through getDataContext().getGroupInfo().
        getDataContext().setGroupInfo(info);
        if(getDataContext().isMaster){
            GroupParamBean bean = new GroupParamBean();
            bean.setGroupId("" + getDataContext().getGroupInfo().getId());
            bean.setGroupName(getDataContext().getGroupInfo().getGroup_name());
            bean.setCreatId("" + getDataContext().getGroupInfo().getCreate_id());
            bean.setGroupImg(getDataContext().getGroupInfo().getGroup_img());
            bean.setMasterName(getDataContext().getGroupInfo().getMasterName());
            bean.setMemberCount(String.valueOf(getDataContext().getGroupInfo().getCountMember()));
            // Only a master registers the group with GroupManager, built from the context's group
            // fields with ids and count turned into strings. Every role then requests the member
            // avatars below.
            GroupManager.getInstance().addSynGroupByInfo(bean);
        }
        getGroupHeadList("" + info.getId());
    }
    private void hasJoinGroup(GroupInfo info){
        // The nav-bar button shows joined or not-joined from a GroupManager lookup of the group id
        // as a string.
        if(GroupManager.getInstance().isGroupById("" + info.getId())){
            getDataContext().getImpView().impViewChangeStatusGroupInNavBar(true);
        }else{
            getDataContext().getImpView().impViewChangeStatusGroupInNavBar(false);
        }
    }

    private void getGroupHeadList(String groupId) {
        try {
            requestDateNew(LiveService.getInstance().pairRoomListHeadImg(groupId), "", new BaseCallBack<MatchGroupHeadBean>() {
                @Override
                public void onSuccess(MatchGroupHeadBean entity) {
                    // Avatars are pushed to the nav bar only when the response has data; failures
                    // leave the nav bar unchanged.
                    if (entity.getData() != null) {
                        getDataContext().getImpView().impViewRefreshGroupMembersInNavBar(entity.getData().getPage());
                    }
                }

                @Override
                public void onFaild(MatchGroupHeadBean faild) {

                }

                @Override
                public void onNetWorkError(String tips) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first. All outstanding network requests are then cancelled, and
        // removeCallbacksAndMessages(null) drops every pending delayed guard and VIP refresh. The
        // null check avoids creating a Handler just to clear it.
        super.onDestroy();

        //关闭所有异步接口请求
        cancelRequest();

        if(mHandler != null){
            //清空所有消息
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
