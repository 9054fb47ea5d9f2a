/*
 * Shows the chat conversation list on top of the RongIM list fragment, adding a header view of
 * focus-activity users, a banner asking the user to turn on notifications, and an empty-state
 * view. ChatListPresenter fetches the header data and per-conversation status records, then calls
 * back through IChatListView. The status records are stored as a map on the adapter, and a
 * portrait click reads that map to open a video, audio or exclusive room instead of the default
 * action. The root view is built once and reused: the fragment registers with EventBus on that
 * first build and unregisters in onDestroy. Every adapter change feeds refreshEmptyState, so the
 * empty view follows the item count.
 */
package com.garsatix.chatim.chat.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.NotificationBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.AppNotificationUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.garsatix.chatim.R;
import com.garsatix.chatim.chat.adapter.ConversationListAdapterEx;
import com.garsatix.chatim.chat.iview.IChatListView;
import com.garsatix.chatim.chat.presenter.ChatListPresenter;
import com.garsatix.chatim.chat.view.ActivityTopView;
import com.garsatix.manager.im.message.AlertMessage;
import com.garsatix.manager.im.message.ImgTemplateMessage;
import com.garsatix.manager.im.message.RecentVisitorMessage;
import com.garsatix.manager.im.message.TemplateMessage;
import com.garsatix.manager.im.message.VipMessage;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.chat.FocusEvent;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.base.event.IMCountEvent;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.conversation.GirlStatusBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.match.livekit.core.LiveMatchManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.RongSwipeRefreshLayout;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
|* @Des 会话列表展示
*/
public class ChatListFragment extends ConversationListFragment implements IChatListView{

    /**
     * Set by the first onViewCreated so later calls, which receive the same reused root view, skip
     * the base setup.
     */
    private boolean isLoad = false;
    /**
     * Built once and returned on every onCreateView; onDestroy does not clear it.
     */
    private View mRootView; //初始化FragmentView
    private ConversationListAdapterEx mConversationListAdapter;
    private ChatListPresenter mChatListPresenter;

    private ActivityTopView mActivityTopView; // 云朵视图

    private boolean showTopNotification = false; //是否显示通知打开提示
    private boolean isCloseNotification = false; //是否关闭了通知打开提示

    /**
     * Time in ms of the last status result, or 0 before any; getGirlStatusList compares against
     * it.
     */
    private long statusTime = 0;

    /**
     * Holds the record of the portrait just tapped while a room start is pending; the video-match,
     * audio and video-chat paths clear it back to null.
     */
    private GirlStatusBean.GirlInfoBean girlInfoBean = null;

    // 其他
    private LinearLayout emptyView;
    private ListView listView;
    private RongSwipeRefreshLayout refreshLayout;

    private RelativeLayout mNotificationView;
    private ImageView mNotificationClose;
    private TextView openNotificationBtn;

    /**
     * Only the first call reaches super, so the base list setup runs once even though onCreateView
     * keeps handing back the same root view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //防止会话列表初始化两次
        if (isLoad){ return; }
        isLoad = true;
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The first call builds the view, presenter and listeners and starts the first data loads;
     * later calls reuse the cached root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //初始化会话列表
        if (mRootView == null) {
            // Registered once because this block only runs while mRootView is null, which pairs
            // with the single unregister in onDestroy.
            EventBus.getDefault().register(this);
            mChatListPresenter = new ChatListPresenter();
            mChatListPresenter.setIView(this);
            // Views are looked up only after super has inflated the root, so lookups placed before
            // this line would find nothing.
            mRootView = super.onCreateView(inflater, container, savedInstanceState);

            emptyView = mRootView.findViewById(R.id.rc_conversation_list_empty_layout);
            mNotificationView = mRootView.findViewById(R.id.rl_notification_view);
            mNotificationClose = mRootView.findViewById(R.id.iv_notification_close);
            openNotificationBtn = mRootView.findViewById(R.id.btn_open_notification);

            mChatListPresenter.fetchFocusActiveList();    // 获取云朵数据
            getFirstConversation(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE});

            //获取会话列表
            listView = findViewById(mRootView, R.id.rc_list);
            refreshLayout = findViewById(mRootView,R.id.rc_refresh);

            // If checkNotification ran before mNotificationView was found, it could only set
            // showTopNotification; the banner state is applied here from that flag.
            if (showTopNotification) {
                mNotificationView.setVisibility(View.VISIBLE);
            }else {
                mNotificationView.setVisibility(View.GONE);
            }

            //关闭打开通知提示栏
            mNotificationClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing is remembered in isCloseNotification, so later checkNotification
                    // calls return early and do not show the banner again.
                    if (mNotificationView != null) {
                        mNotificationView.setVisibility(View.GONE);
                        isCloseNotification = true;
                    }
                    if (mActivityTopView != null) {
                        mActivityTopView.hiddenNotificationView();
                    }
                }
            });

            //立即打开通知设置
            openNotificationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppNotificationUtils.gotoNotificationSet(getActivity());
                }
            });
        }else {
            // A reused root view may still be attached to the parent from the last creation; it is
            // detached first because a view with a parent cannot be added to a new one.
            ViewGroup parent = (ViewGroup)mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    //增加header云朵视图
    @Override
    protected List<View> onAddHeaderView() {
        // The same ActivityTopView instance is reused across calls, so onRefreshFocusActiveList
        // always updates the view that is in the header.
        List<View> headView = new ArrayList<>();
        if (mActivityTopView == null){
            mActivityTopView = new ActivityTopView(getActivity());
        }
        headView.add(mActivityTopView);

        // Checks the notification channels each time headers are built, which also syncs the
        // header's own notification view.
        checkNotification();

        return headView;
    }

    //设置Adapter
    @Override
    public void setAdapter(ConversationListAdapter adapter) {
        // Only a ConversationListAdapterEx is kept and observed; any other adapter type is passed
        // to super without empty-state tracking.
        super.setAdapter(adapter);
        if (adapter instanceof ConversationListAdapterEx){
            mConversationListAdapter = (ConversationListAdapterEx) adapter;
            mConversationListAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshEmptyState();
                }
            });
        }
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // Creates the extended adapter once, and only on this path registers the empty-state
        // observer for it.
        if (mConversationListAdapter == null){
            mConversationListAdapter = new ConversationListAdapterEx(getActivity());
            mConversationListAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    //监听更新，处理emptyView
                    refreshEmptyState();
                }
            });
        }

        // Calls super.setAdapter directly, so the override above does not register a second
        // observer on the adapter created here.
        super.setAdapter(mConversationListAdapter);

        return mConversationListAdapter;
    }

    /**
     * Fetches one page of conversations (start 0, count 1) of the given types only to decide
     * whether to show the empty view early.
     */
    public void getFirstConversation(Conversation.ConversationType[] conversationTypesArray){
        //获取会话列表
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<Conversation> resultCon = new ArrayList<Conversation>();
                // The empty view is shown when the result is null or has no items; any item, even
                // one shouldFilterConversation would drop, leaves it as is.
                if (conversations != null) {
                    for(Conversation conver:conversations){
                        if (!shouldFilterConversation(conver.getConversationType(),conver.getTargetId())){
                            resultCon.add(conver);
                        }
                    }

                    if (conversations.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }

            // A failed fetch leaves the empty view unchanged.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        },0,1,conversationTypesArray);
    }

    //配置最新一次栏目更新
    @Override
    public void onRefreshFocusActiveList(List<UserListDataBean> list) {
        // Relies on onAddHeaderView having created mActivityTopView before the presenter answers.
        // A non-empty list shows and fills the header, and an empty or null list hides it.
        if (list != null && list.size() > 0){
            mActivityTopView.setVisibility(View.VISIBLE);
            mActivityTopView.refreshData(list);
        }else {
            mActivityTopView.hidden();    // 隐藏云朵
        }
    }

    @Override
    public void onRefreshGirlsStatusList(List<GirlStatusBean.GirlInfoBean> list) {
        // The time is stamped when results arrive, not when they are requested, so the 3-minute
        // wait in getGirlStatusList counts from the last answer.
        statusTime = System.currentTimeMillis();
        Map<String,GirlStatusBean.GirlInfoBean> girlMap = new HashMap<>();
        // Keys are girl ids as strings; if an id appears twice, the later entry replaces the
        // earlier one. For example, girl_id 42 becomes key "42".
        for (int i=0; i<list.size(); i++){
            girlMap.put(list.get(i).getGirl_id()+"",list.get(i));
        }
        // The map is only handed to the adapter if one exists; otherwise this batch is dropped.
        if (mConversationListAdapter != null)
            mConversationListAdapter.setGirlMap(girlMap);
    }

    @Override
    public void showDialogLoading(String message) {}

    @Override
    public void hideDialogLoading() {}

    @Override
    public void showNetError(String msg, int model) {}

    //状态更新
    private void refreshEmptyState() {
        // Shows the empty view only when the adapter exists and has zero items; a missing adapter
        // hides it.
        if (emptyView != null) {
            if (mConversationListAdapter != null && mConversationListAdapter.getCount() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 接受消息
     */
    @Subscriber(tag = "FocusEvent")
    void refreshList(FocusEvent event){
        // Any FocusEvent reloads the header data through the presenter, which answers in
        // onRefreshFocusActiveList.
        mChatListPresenter.fetchFocusActiveList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Goes on only when AppCommon reports no fast repeat for the "startChat" key within 800
        // ms; the same key is used by onPortraitItemClick.
        if (!AppCommon.isFastDoubleDialogClick("startChat",800)){
            // Without the list or the extended adapter, the header offset and item lookup below
            // cannot be done, so the base handling is used.
            if (listView == null || mConversationListAdapter == null){
                super.onItemClick(parent,v,position,id);
            }else {
                //click限制
                Long lastClick = (Long) v.getTag(io.rong.imkit.R.id.rc_debounceClick_last_timestamp);
                long clickTime = SystemClock.uptimeMillis();
                v.setTag(io.rong.imkit.R.id.rc_debounceClick_last_timestamp,clickTime);
                if (lastClick != null && Math.abs(clickTime - lastClick) <= 1000){ return; }//单位ms

                //点击事件
                int pos = position - listView.getHeaderViewsCount();//减去head total

                if(pos < 0 || pos >= mConversationListAdapter.getCount())
                    return;

                UIConversation uiConversation = mConversationListAdapter.getItem(pos);

                Conversation.ConversationType conversationType = uiConversation.getConversationType();

                // Gathered conversation types open their sub-list instead of a single chat.
                if (getGatherState(conversationType)) {
                    RongIM.getInstance().startSubConversationList(getActivity(), conversationType);
                } else {
                    // A registered behaviour listener that returns true takes over the click, and
                    // no chat is opened.
                    if (RongContext.getInstance().getConversationListBehaviorListener() != null) {
                        if(RongContext.getInstance().getConversationListBehaviorListener().onConversationClick(getActivity(),v,uiConversation)){
                            return;
                        }
                    }

                    //清除未读消息，否则消息列表仍然展示未读数量
                    uiConversation.setUnReadMessageCount(0);

                    // The message content type of the row picks the target. Recent-visitor rows
                    // open a routed activity; template, VIP and image-template rows open the chat
                    // with a "message_type" extra; all others open it plainly.
                    if (uiConversation.getMessageContent() instanceof RecentVisitorMessage){
                        RouterUtil.openActivityByRouter(getContext(),"huhuspeed://chat/recent_visitor_list_activity");
                    }else if (uiConversation.getMessageContent() instanceof TemplateMessage){
                        Bundle bundle = new Bundle();
                        bundle.putString("message_type","template");
                        RongIM.getInstance().startConversation(getActivity(),conversationType,uiConversation.getConversationTargetId(),uiConversation.getUIConversationTitle(),bundle);
                    }else if (uiConversation.getMessageContent() instanceof VipMessage){
                        Bundle bundle = new Bundle();
                        bundle.putString("message_type","vip");
                        RongIM.getInstance().startConversation(getActivity(),conversationType,uiConversation.getConversationTargetId(),uiConversation.getUIConversationTitle(),bundle);
                    }else if (uiConversation.getMessageContent() instanceof ImgTemplateMessage){
                        Bundle bundle = new Bundle();
                        bundle.putString("message_type","imgtemplate");
                        RongIM.getInstance().startConversation(getActivity(),conversationType,uiConversation.getConversationTargetId(),uiConversation.getUIConversationTitle(),bundle);
                    }else {
                        RongIM.getInstance().startConversation(getActivity(),conversationType,uiConversation.getConversationTargetId(),uiConversation.getUIConversationTitle());
                    }
                }
            }
        }
    }

    @Override
    public void onPortraitItemClick(View v, UIConversation uiConversation) {
        // Template, VIP and image-template rows ignore portrait taps. Other rows use the status
        // map: the target id without its first five characters is the key, matching the ids sent
        // by getGirlsIds.
        if (!AppCommon.isFastDoubleDialogClick("startChat",800)){
            if (uiConversation.getMessageContent() instanceof RecentVisitorMessage){
                RouterUtil.openActivityByRouter(getContext(),"huhuspeed://chat/recent_visitor_list_activity");
            }else if (uiConversation.getMessageContent() instanceof TemplateMessage)
            {
            }else if (uiConversation.getMessageContent() instanceof VipMessage){
            }else if (uiConversation.getMessageContent() instanceof ImgTemplateMessage){
            }else {
                // An empty map or no entry for this target falls back to the base portrait action.
                if (mConversationListAdapter.getGirlMap() == null || mConversationListAdapter.getGirlMap().size() <= 0 || mConversationListAdapter.getGirlMap().get(""+uiConversation.getConversationTargetId().substring(5)) == null){
                    super.onPortraitItemClick(v,uiConversation);
                }else {
                    GirlStatusBean.GirlInfoBean girlInfoBean = mConversationListAdapter.getGirlMap().get(""+uiConversation.getConversationTargetId().substring(5));
                    if (girlInfoBean != null) {
                        // The record is stored in the field before joinRoom, and the room-start
                        // paths clear it again.
                        this.girlInfoBean = girlInfoBean;
                        joinRoom(this.girlInfoBean);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register done when the root view was first built.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(Message message) {
        // Alert messages are dropped here, so they never reach the base list update and do not
        // change the list.
        if(message!=null && message.getContent()!=null && message.getContent() instanceof AlertMessage){
            return;
        }
        super.onEventMainThread(message);
    }

    /**
     * 未读数更新
     */
    @Subscriber(tag = "IMCountEvent")
    private void imCount(IMCountEvent event){
        // notifyDataSetChanged also fires the registered observer, so the empty view is
        // re-evaluated with the new unread counts.
        if (mConversationListAdapter != null){
            mConversationListAdapter.notifyDataSetChanged();
        }
    }

    //刷新列表
    public void clear(){
        if (mConversationListAdapter != null){
            mConversationListAdapter.notifyDataSetChanged();
        }
    }

    //检测是否开启通知栏
    public void checkNotification() {
        // Needs an activity for the channel check and dp conversion, and does nothing once the
        // user has closed the banner.
        if (getActivity() == null){
            return;
        }
        if (isCloseNotification){
            return;
        }
        // The three channels from getChannelList are checked; a false result shows the banner and
        // a true result hides it.
        if (!AppNotificationUtils.checkNotificationChannel(getActivity(),getChannelList(getActivity()))){
            showTopNotification = true;
            // Without mNotificationView yet, only showTopNotification is set, and onCreateView
            // applies it later.
            if (mNotificationView != null) {
                mNotificationView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                    // Moves the empty view down by the banner height: 74 + 127 = 201 dp with the
                    // banner, against 127 dp without it below.
                    layoutParams.topMargin = ScreenUtils.dip2px(getActivity(), 74 + 127);
                    emptyView.setLayoutParams(layoutParams);
                }
            }
            if (mActivityTopView != null) {
                mActivityTopView.showNotificationView();
            }
        }else {
            showTopNotification = false;
            if (mNotificationView != null) {
                mNotificationView.setVisibility(View.GONE);
                if (emptyView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.dip2px(getActivity(), 127);
                    emptyView.setLayoutParams(layoutParams);
                }
            }
            if (mActivityTopView != null) {
                mActivityTopView.hiddenNotificationView();
            }
        }
    }

    //信道数据
    private List<NotificationBean> getChannelList(Context context){
        // Channel ids paired with the display names checked by checkNotification; the last name
        // comes from the RongIM channel-name string resource.
        List<NotificationBean> channelList = new ArrayList<>();
        channelList.add(new NotificationBean("com.melrivel.callkit.service.LivePlayerService","其他通知"));
        channelList.add(new NotificationBean("video_pair","相亲通知"));
        channelList.add(new NotificationBean("rc_notification_id",context.getResources().getString(R.string.rc_notification_channel_name)));
        return channelList;
    }

    //获取模特状态 3分钟更新一次
    public void getGirlStatusList (){
        // Fetches only when the list has items and either no result has arrived yet or the last
        // one is over 180000 ms (3 × 60 × 1000) old. For example, a result at 100000 and a call at
        // 250000 differ by 150000, so nothing is fetched.
        if ((statusTime == 0 || (System.currentTimeMillis() - statusTime) > 3 * 60 * 1000) && mConversationListAdapter != null && mConversationListAdapter.getCount() > 0){
            //获取列表数据  3min 更新一次
            mChatListPresenter.fetchGirlStatusList(getGirlsIds());
        }
    }

    /**
     * Joins each conversation target id, minus its first five characters, with commas and no
     * trailing comma. For example, three rows give "12,34,56". An empty list gives "".
     */
    private String getGirlsIds(){
        String girlsId = "";
        for (int i = 0; i < mConversationListAdapter.getCount(); i++) {
            if (i != mConversationListAdapter.getCount() - 1) {
                girlsId += mConversationListAdapter.getItem(i).getConversationTargetId().substring(5) + ",";
            } else {
                girlsId += mConversationListAdapter.getItem(i).getConversationTargetId().substring(5);
            }
        }
        return girlsId;
    }

    /**
     * room_type picks the entry: 0 is a video room after a video permission check, 1 is an audio
     * room after an audio permission check, and 2 is a direct video chat. Any other value does
     * nothing.
     */
    private void joinRoom(final GirlStatusBean.GirlInfoBean listData) {
        //视频
        if (listData.getRoom_type() == 0) {
            CallPermissonManager.checkVideoPermisson(getActivity(), 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    boolean isMaster;
                    // The user counts as master when their uid equals the room creator's id; the
                    // same rule is used in the audio branch.
                    if (UserStorage.getInstance().getUid() == listData.getCreate_id()) {
                        isMaster = true;
                    } else {
                        isMaster = false;
                    }
                    //如果是专属房间
                    if (listData.getType() == 1) {
                        //普通用户
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                            //跳出提示框
                            showExclusiveDialog(listData, isMaster);
                        } else {
                            //直接进入房间
                            joinExclusiveRoom(listData, isMaster);
                        }
                    } else {//相亲房
                        AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                        LiveMatchManager.matchMakerStart(getActivity(), isMaster, "", listData.getChannel_name(), String.valueOf(listData.getRoom_id()), "girl_" + String.valueOf(listData.getCreate_id()), "", "");
                        girlInfoBean = null;
                    }
                }

                // A denied permission or a permission dialog is not handled here, so no room is
                // opened.
                @Override
                public void hasNoPermisson() {

                }

                @Override
                public void showDialog(PermissonDialog dialog) {

                }
            });
        } else if (listData.getRoom_type() == 1) {
            //音频
            CallPermissonManager.checkAudioPermisson(getActivity(), new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    boolean isMaster;
                    if (UserStorage.getInstance().getUid() == listData.getCreate_id()) {
                        isMaster = true;
                    } else {
                        isMaster = false;
                    }

                    LiveMatchManager.matchAudioStart(getActivity(), isMaster, "", listData.getChannel_name(), String.valueOf(listData.getRoom_id()), "girl_" + String.valueOf(listData.getCreate_id()), "", "");
                    girlInfoBean = null;
                }

                @Override
                public void hasNoPermisson() {

                }

                @Override
                public void showDialog(PermissonDialog dialog) {

                }
            });

        } else if (listData.getRoom_type() == 2) {
            // Builds the call target from the creator id; portrait and name are filled only when
            // the RongIM user cache has an entry for "girl_" plus that id.
            UserListDataBean userListDataBean = new UserListDataBean();
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo("girl_" + listData.getCreate_id());
            userListDataBean.setId(listData.getCreate_id());
            if (userInfo != null) {
                userListDataBean.setHeadImg( userInfo.getPortraitUri().toString());
                userListDataBean.setUsername(userInfo.getName());
                AsyncBaseLogs.makeELog("userInfo--->" + listData.getCreate_id() + "---" + userInfo.getPortraitUri().toString());
            }

            AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
            SingleVideoProEntrance.getInstance().startGirlVideoProChannel(getActivity(), userListDataBean, null);
            girlInfoBean = null;
        }
    }

    //进入专属房
    private void joinExclusiveRoom(GirlStatusBean.GirlInfoBean listData, boolean isMaster) {
        AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
        LiveMatchManager.matchExclusiveStart(getActivity(), isMaster, "", listData.getChannel_name(), String.valueOf(listData.getRoom_id()), "girl_" + String.valueOf(listData.getCreate_id()), "", "");
    }

    /**
     * Confirming dismisses the dialog and then joins the exclusive room with the same master flag;
     * cancelling only dismisses it.
     */
    private void showExclusiveDialog(final GirlStatusBean.GirlInfoBean listData, final boolean isMaster) {
        AppCommon.showExclusiveDialog(getContext(), new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog exclusiveJoinDialog) {
                exclusiveJoinDialog.dismiss();
                joinExclusiveRoom(listData, isMaster);
            }

            @Override
            public void onCancel(ExclusiveJoinDialog exclusiveJoinDialog) {
                exclusiveJoinDialog.dismiss();
            }
        });
    }

    public void scrollTop() {
        if(listView!=null) {
            // Smooth scrolling is used on API 8 and above; older versions jump straight to the
            // first row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                listView.smoothScrollToPosition(0);
            } else {
                listView.setSelection(0);
            }

        }
    }

    @Override
    public void onLoad() {
        // Skips loading more while detached from an activity or before the refresh layout has been
        // found in onCreateView.
        if (getActivity()==null||refreshLayout==null)
            return;
        super.onLoad();
    }
}
