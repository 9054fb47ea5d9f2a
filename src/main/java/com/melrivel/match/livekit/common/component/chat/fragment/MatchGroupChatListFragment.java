/*
 * Conversation list fragment that reuses one root view across view recreations, lays an
 * empty-state view over the list content and shows it whenever the adapter holds no items. When
 * the custom adapter is installed, the fragment registers a data-set observer that refreshes the
 * empty state, plus an item-click listener. Both row clicks and portrait clicks go to
 * openConversation, which passes the target id, title and type name to the chat module if one was
 * set.
 */
package com.melrivel.match.livekit.common.component.chat.fragment;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.chat.adapter.MatchGroupConversatioinAdapterEx;
import com.melrivel.match.livekit.common.component.chat.iview.IMatchChatModule;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 房间内的群组会话列表，点击进入房间内的会话页
 */
public class MatchGroupChatListFragment extends ConversationListFragment {

    private IMatchChatModule iMatchChatModule;
    private View mRootView;
    private EmptyDefaultView mEmptyView;
    private MatchGroupConversatioinAdapterEx mAdapter;

    public MatchGroupChatListFragment() {
    }

    public void setIMatchChatModule(IMatchChatModule iMatchChatModule) {
        this.iMatchChatModule = iMatchChatModule;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built only once; later calls return the same view after detaching it from
        // its old parent, since a view can have only one parent.
        if (mRootView == null) {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
            mRootView.setBackgroundColor(Color.WHITE);
            RelativeLayout contentView = mRootView.findViewById(R.id.rc_content);
            // If the layout has no rc_content container, no empty view is made and
            // refreshEmptyState does nothing from then on.
            if (contentView != null) {
                mEmptyView = new EmptyDefaultView(getContext());
                mEmptyView.setRoomViewColor(Color.parseColor("#FFFFFFFF"));
                mEmptyView.showEmpty(1, "还没有加入群组哦");
                mEmptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                contentView.addView(mEmptyView);
                // Sets the starting visibility: with no adapter yet, or no items, the empty view
                // shows.
                refreshEmptyState();
            }
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void setAdapter(ConversationListAdapter adapter) {
        super.setAdapter(adapter);
        // Only this adapter type gets the observer and the click handling; any other adapter goes
        // to the base class alone, and mAdapter keeps its earlier value.
        if (adapter instanceof MatchGroupConversatioinAdapterEx) {
            mAdapter = (MatchGroupConversatioinAdapterEx) adapter;
            // Each call registers a new observer, so setting the same adapter twice adds a second
            // one.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshEmptyState();
                }
            });
            mAdapter.setOnItemClickListener(new MatchGroupConversatioinAdapterEx.OnItemClickListener() {
                @Override
                public void onItemClick(View view, UIConversation conversation) {
                    openConversation(conversation);
                }
            });
        }
    }

    @Override
    public void onPortraitItemClick(View v, UIConversation uiConversation) {
        openConversation(uiConversation);
    }

    private void openConversation(UIConversation conversation) {
        // Without a chat module or a conversation, the click is dropped.
        if (iMatchChatModule != null && conversation != null) {
            iMatchChatModule.gotoChatConversation(conversation.getConversationTargetId(), conversation.getUIConversationTitle(),
                    conversation.getConversationType().getName());
        }
    }

    private void refreshEmptyState() {
        if (mEmptyView != null) {
            // For example, zero conversations or no adapter gives VISIBLE, and three conversations
            // gives GONE.
            mEmptyView.setVisibility(mAdapter != null && mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
