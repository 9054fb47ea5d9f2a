/*
 * Hosts the conversation list as a child fragment and refreshes it whenever this tab becomes
 * visible. Setup reuses a child already registered under the tag "ChatListFragment", or creates
 * one with a conversation-list URI and adds it. Visibility arrives on two paths, the first
 * onResume while not hidden and each onHiddenChanged to visible. Both paths call onForeGround,
 * which acts only once the child is added.
 */
package com.garsatix.chatim.chat.fragment;

import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.chatim.R;
import com.garsatix.manager.base.BaseFragment;

import io.rong.imlib.model.Conversation;

/**
 * 首页"消息"标签: 承载会话列表(单聊和群聊)
 */
public class ChatMainFragment extends BaseFragment {

    public static final String TAG = "ChatMainFragment";

    private ChatListFragment mChatListFragment;

    private boolean mFirstShow = true;

    public static ChatMainFragment newInstance() {
        return new ChatMainFragment();
    }

    public ChatMainFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_chat_main;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("消息");
    }

    @Override
    public void initUiAndListener(View view) {
        // Looking up by tag first stops a second list being added when the view is rebuilt while
        // the old child is still attached.
        mChatListFragment = (ChatListFragment) getChildFragmentManager().findFragmentByTag("ChatListFragment");
        if (mChatListFragment == null) {
            mChatListFragment = new ChatListFragment();
            // Built from this app's package name. Private and group are the only conversation
            // types named as query parameters, each with the value "false".
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .build();
            mChatListFragment.setUri(uri);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.chat_list_container, mChatListFragment, "ChatListFragment");
            // Allowing state loss lets the add go through even after state was saved, at the cost
            // that the transaction may not survive a restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 首次显示消息标签时没有 onHiddenChanged: 在这里同样刷新女神的房间状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // mFirstShow limits this path to one call; later showings come through onHiddenChanged.
        if (mFirstShow && !isHidden()) {
            mFirstShow = false;
            onForeGround();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onForeGround();
        }
    }

    /**
     * 回到消息标签(或应用回到前台): 重新检查通知权限, 刷新会话中女神的房间状态
     */
    public void onForeGround() {
        // Does nothing before the child exists or while it is not attached, so an early call has
        // no effect.
        if (mChatListFragment != null && mChatListFragment.isAdded()) {
            mChatListFragment.checkNotification();
            mChatListFragment.getGirlStatusList();
        }
    }
}
