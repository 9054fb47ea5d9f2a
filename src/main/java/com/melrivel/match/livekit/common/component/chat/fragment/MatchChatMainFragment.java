package com.melrivel.match.livekit.common.component.chat.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.common.HomePagerTitleView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.servicemanager.IMServiceManager;
import com.garsatix.manager.im.servicemanager.event.IMConnectEvent;
import com.garsatix.mediator.centercall.chat.RedEvent;
import com.melrivel.callkit.widget.ConnectStateView;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.adapter.iim.tim.TencentIMLoginManager;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.chat.adapter.MatchChatFragAdapter;
import com.melrivel.match.livekit.common.component.chat.adapter.MatchConversationListAdapterEx;
import com.melrivel.match.livekit.common.component.chat.adapter.MatchGroupConversatioinAdapterEx;
import com.melrivel.match.livekit.common.component.chat.iview.IMatchChatModule;
import com.melrivel.match.livekit.common.component.chat.presenter.MatchMoreReadMessage;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.simple.eventbus.Subscriber;

public class MatchChatMainFragment extends BaseFragment implements IUnReadMessageObserver, MatchMoreReadMessage.IMoreReadMessageLisenter,IMatchChatModule {
    public static final String TAG = "MatchChatMainFragment";

    private ViewPager mViewPager;
    private MatchChatFragAdapter mFragAdapter;
    private MagicIndicator mMagicIndicator;
    private TextView redNumberView;
    private ImageView readBtn;
    private boolean firstLoadGroupCount = false;
    private ConnectStateView mStateView;
    /**消息列表*/
    private MatchChatListFragment mChatListFragment = null;
    /**群组列表*/
    private MatchGroupChatListFragment mGroupListFragment = null;
    private MatchMoreReadMessage readMessage;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private IMatchChatModule iMatchChatModule;

    public static MatchChatMainFragment newInstance() {
        return new MatchChatMainFragment();
    }

    public MatchChatMainFragment() {
        // Required empty public constructor
    }

    public void setIMatchChatModule(IMatchChatModule iMatchChatModule){
        this.iMatchChatModule = iMatchChatModule;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private Fragment initChatList() {
        if (mChatListFragment == null) {
            MatchChatListFragment fragment = new MatchChatListFragment();
            MatchConversationListAdapterEx adapter = new MatchConversationListAdapterEx(getActivity());
            fragment.setAdapter(adapter);
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").build();
            fragment.setUri(uri);
            fragment.setIMatchChatModule(this);
            mChatListFragment = fragment;
            return mChatListFragment;
        } else {
            return mChatListFragment;
        }
    }

    private Fragment initGroupList() {
        if (mGroupListFragment == null) {
            MatchGroupChatListFragment fragment = new MatchGroupChatListFragment();
            MatchGroupConversatioinAdapterEx adapter = new MatchGroupConversatioinAdapterEx(getActivity());
            fragment.setAdapter(adapter);
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false").build();
            fragment.setUri(uri);
            fragment.setIMatchChatModule(this);
            mGroupListFragment = fragment;
            return mGroupListFragment;
        } else {
            return mGroupListFragment;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_match_chatroot;
    }

    @Override
    public void initUiAndListener(View mRootView) {
        initUI(mRootView);
        initFragments();
        initViewPager();
        initMagicIndicator();

        Conversation.ConversationType[] types = new Conversation.ConversationType[]{Conversation.ConversationType.GROUP};
        IMServiceManager.getInstance().addUnReadMessageCountChangedObserver(this,types);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStateView != null){
            mStateView.setNotificationBarVisibility(RongIMClient.getInstance().getCurrentConnectionStatus(), AgoraLoginManager.getInstance().isRTMLogin(), TencentIMLoginManager.getInstance().isIMLogin());
        }
    }

    private void initUI(View view) {
        mStateView = view.findViewById(R.id.chat_connect_state_view);
        redNumberView = view.findViewById(R.id.group_number);
        readBtn = view.findViewById(R.id.iv_read_btn);
        mMagicIndicator = view.findViewById(R.id.chat_mark_tab_layout);
        mViewPager = view.findViewById(R.id.viewpager);
        titleList.add("私聊");
        titleList.add("群组");

        readMessage = new MatchMoreReadMessage(this);

        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readMessage.readMsg(mContext);
            }
        });
    }

    private void initFragments() {
        initChatList();
        initGroupList();
        mFragments.add(mChatListFragment);
        mFragments.add(mGroupListFragment);
    }

    private void initViewPager() {
        mFragAdapter = new MatchChatFragAdapter(getActivity().getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mFragAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                mMagicIndicator.onPageSelected(position);
                redNumberViewState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void initMagicIndicator() {

        mMagicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                HomePagerTitleView simplePagerTitleView = new HomePagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#202020"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#202020"));
                simplePagerTitleView.setmNormalSize(16);
                simplePagerTitleView.setmSelectedSize(18);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        redNumberViewState();
                    }
                });
                return simplePagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dip2px(mContext, 8));
                indicator.setRoundRadius(ScreenUtils.dip2px(mContext, 3));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setColors(Color.parseColor("#202020"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    @Subscriber(tag = "RedEvent")
    public void hiddenRed(RedEvent redEvent) {
            redNumberView.setVisibility(View.GONE);
    }

    @Subscriber(tag = "IMConnectEvent")
    private void onRefreshImState(IMConnectEvent imConnectEvent){
        if (imConnectEvent != null){
            if (mStateView != null){
                if (imConnectEvent.getConnectionStatus() != null){
                    mStateView.setNotificationBarVisibility(imConnectEvent.getConnectionStatus(), imConnectEvent.isAgoraLogin(), TencentIMLoginManager.getInstance().isIMLogin());
                }else {
                    mStateView.setNotificationBarVisibility(RongIMClient.getInstance().getCurrentConnectionStatus(), imConnectEvent.isAgoraLogin(), TencentIMLoginManager.getInstance().isIMLogin());
                }
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        if (count <= 0) {
            redNumberView.setVisibility(View.GONE);
        } else {
            if (mViewPager.getCurrentItem() != 1) {
                if (!firstLoadGroupCount) {
                    firstLoadGroupCount = true;
                    boolean isUnRead = GroupManager.getInstance().isUnRead();
                    if (isUnRead) {
                        //有未读消息
                        redNumberView.setVisibility(View.VISIBLE);
                    } else {
                        redNumberView.setVisibility(View.GONE);
                    }
                } else {
                    GroupManager.getInstance().saveReadState(true);
                    redNumberView.setVisibility(View.VISIBLE);
                }
            } else {
                GroupManager.getInstance().saveReadState(false);
                redNumberView.setVisibility(View.GONE);
            }
        }
    }

    private void redNumberViewState() {
        if (mViewPager.getCurrentItem() == 1) {
            GroupManager.getInstance().saveReadState(false);
            redNumberView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMServiceManager.getInstance().removeUnReadMessageCountChangedObserver(this);
    }

    @Override
    public void onReadSuccess() {
        hideDialogLoading();
    }

    @Override
    public void onShowReadDialog() {
        showDialogLoading("正在清除...");
    }

    @Override
    public void onReadError() {
        hideDialogLoading();
        ToastUtil.showToast("清除未读信息失败");
    }

    @Override
    public void gotoChatConversation(String targetId, String title, String type) {
       if (iMatchChatModule != null){
           iMatchChatModule.gotoChatConversation(targetId,title,type);
       }
    }
}
