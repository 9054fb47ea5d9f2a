/*
 * Holds the shared state of one live room screen. This includes the view, presenter and
 * interaction objects of the three type parameters, the room identity and host details, and the
 * current user's guard, VIP and card data. It also owns two managers that are created lazily.
 * Views, helpers and presenters that receive the same instance read and write these fields
 * directly, so it works as a common store rather than passing values along calls. Host strings
 * read through the getters never come back null, and refreshData replaces the room and host fields
 * in one call.
 */
package com.melrivel.match.livekit.mvp.context;

import android.content.Context;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.EventBusUtil;
import com.google.gson.annotations.SerializedName;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.service.LiveServiceManager;
import com.melrivel.callkit.service.event.LiveServiceEvent;
import com.melrivel.callkit.widget.verticalviewpager.NoScrollVerticalViewPager;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.match.livekit.common.manager.LiveSkinManager;

/**
 * 数据上下文
 *
 */

public class LiveBaseDataContext<V,P,I> {

    private Context context;

    public Context getContext() {
        return context;
    }

    private V liveImpView;

    private P livePresenter;

    private I liveInteraction;

    public V getImpView(){
        return liveImpView;
    }

    public void setLiveImpView(V liveImpView){
        this.liveImpView = liveImpView;
    }

    public P getPresenter(){
        return livePresenter;
    }

    public void setLivePresenter(P livePresenter){
        this.livePresenter = livePresenter;
    }

    public I getInteraction(){
        return liveInteraction;
    }

    public void setLiveInteraction(I liveInteraction){
        this.liveInteraction = liveInteraction;
    }

    /**
     * Whether the current user is the host of the room; LiveBaseImpView reads it to decide whether
     * the pager may scroll again after a room error.
     */
    @SerializedName("isMaster")
    public boolean isMaster;

    /**
     * Starts as an empty string rather than null, unlike roomId and roomName, but refreshData can
     * overwrite it with whatever it is given, including null.
     */
    @SerializedName("channelName")
    public String channelName = "";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("roomName")
    public String roomName;

    /**
     * Vertical pager that hosts the room pages; LiveBaseImpView turns its scrolling back on after
     * a room error for non-hosts.
     */
    private NoScrollVerticalViewPager viewPager;

    @SerializedName("netReconnectCount")
    public int netReconnectCount;

    public NoScrollVerticalViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(NoScrollVerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public LiveBaseDataContext(Context context) {
        this.context = context;
    }

    private String masterUserId;
    private String masterName;
    private String masterHeadUrl;
    private MatchGuardBean myGuardBean;
    private VipStatusBean.Data vipInfo = null;
    private int onWheatCardNum = 0;

    /**
     * The three host getters map a null field to "", so callers can compare or concatenate without
     * null checks; the setters store null as given.
     */
    public String getMasterUserId() {
        return masterUserId == null ? "" : masterUserId;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getMasterName() {
        return masterName == null ? "" : masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterHeadUrl() {
        return masterHeadUrl == null ? "" : masterHeadUrl;
    }

    public void setMasterHeadUrl(String masterHeadUrl) {
        this.masterHeadUrl = masterHeadUrl;
    }

    public MatchGuardBean getMyGuardBean() {
        return myGuardBean;
    }

    public void setMyGuardBean(MatchGuardBean myGuardBean) {
        this.myGuardBean = myGuardBean;
    }

    public VipStatusBean.Data getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipStatusBean.Data vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getOnWheatCardNum() {
        return onWheatCardNum;
    }

    public void setOnWheatCardNum(int onWheatCardNum) {
        this.onWheatCardNum = onWheatCardNum;
    }

    private LiveServiceManager serviceManager;

    /**
     * Created on the first call and kept; stopFrontService tests this field, so its event is only
     * posted if this getter has run at least once.
     */
    public LiveServiceManager getServiceManager() {
        if (serviceManager == null){
            serviceManager = new LiveServiceManager();
        }
        return serviceManager;
    }

    private LiveSkinManager skinManager;

    /**
     * Created on the first call with the constructor's Context, which is set once and never
     * reassigned, so every later call returns the same manager.
     */
    public LiveSkinManager getSkinManager() {
        if (skinManager == null){
            skinManager = new LiveSkinManager();
            skinManager.setContext(context);
        }
        return skinManager;
    }

    public void stopFrontService(){
        if (serviceManager != null) {
            // Only a MARK_USER gets a LiveServiceEvent posted under the tag "LiveServiceEvent";
            // for other user types, or when no service manager exists yet, the call does nothing.
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                EventBusUtil.postEventByEventBus(new LiveServiceEvent(), "LiveServiceEvent");
            }
        }
    }

    /**
     * The host fields go through the setters, so a null stored here is later read back as "".
     * channelName, roomId and roomName are assigned raw, so a null channelName here replaces its
     * empty default.
     */
    public void refreshData(boolean isMaster,String channelName,String roomId,String roomName,String masterId,String masterName,String masterHeadUrl){
        this.isMaster = isMaster;
        this.channelName = channelName;
        this.roomId = roomId;
        this.roomName = roomName;
        setMasterUserId(masterId);
        setMasterName(masterName);
        setMasterHeadUrl(masterHeadUrl);
    }
}
