// Stand-in for the RongIM SDK (not served by any registry): the conversation list, a support
// Fragment. It lists the conversations of the in-process message server (types from the uri
// "rong://<package>/conversationlist?private=false&group=false", all when there is none), with
// titles and portraits from the app's user/group info providers, top ones first, and keeps the
// list current. Taps go to the app's ConversationListBehaviorListener, else open the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.RongSwipeRefreshLayout;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private Uri mUri;
    private ConversationListAdapter mAdapter;
    private ListView mList;
    private RongSwipeRefreshLayout mRefreshLayout;

    private final RongIMClient.StoreObserver storeObserver = new RongIMClient.StoreObserver() {
        @Override
        public void onMessage(Message message) {
            onEventMainThread(message);
        }

        @Override
        public void onChanged() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
        if (mList != null) {
            mList.setAdapter(adapter);
        }
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(context);
        }
        return mAdapter;
    }

    protected List<View> onAddHeaderView() {
        return new ArrayList<>();
    }

    protected <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        mList = findViewById(view, R.id.rc_list);
        mRefreshLayout = findViewById(view, R.id.rc_refresh);
        List<View> headers = onAddHeaderView();
        if (headers != null) {
            for (View header : headers) {
                mList.addHeaderView(header);
            }
        }
        ConversationListAdapter adapter = onResolveAdapter(getActivity());
        if (mAdapter == null) {
            mAdapter = adapter;
        }
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoad();
            }
        });
        RongIMClient.addStoreObserver(storeObserver);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        RongIMClient.removeStoreObserver(storeObserver);
        super.onDestroy();
    }

    /** Pull to refresh: loads the list again. */
    public void onLoad() {
        refresh();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /** A message was stored or received: the list is loaded again. */
    public void onEventMainThread(Message message) {
        refresh();
    }

    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        return false;
    }

    /** Whether the uri asks for this type's conversations gathered in one row. */
    public boolean getGatherState(Conversation.ConversationType type) {
        return mUri != null && "true".equals(mUri.getQueryParameter(type.getName()));
    }

    /**
     * Conversations of a type marked "true" (see getGatherState) are still listed one row each in
     * this stub. The SDK gathers them into a single row for that type.
     */
    private Conversation.ConversationType[] listedTypes() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        if (mUri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (mUri.getQueryParameter(type.getName()) != null) {
                    types.add(type);
                }
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }

    private void refresh() {
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        List<UIConversation> list = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getStoredConversations(listedTypes())) {
            if (shouldFilterConversation(conversation.getConversationType(), conversation.getTargetId())) {
                continue;
            }
            String title = conversation.getTargetId();
            Uri portrait = null;
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                if (group != null) {
                    title = group.getName();
                    portrait = group.getPortraitUri();
                }
            } else {
                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                if (user != null) {
                    title = user.getName();
                    portrait = user.getPortraitUri();
                }
            }
            list.add(UIConversation.obtain(conversation, title, portrait));
        }
        mAdapter.setItems(list);
        mAdapter.setOnPortraitItemClick(new ConversationListAdapter.OnPortraitItemClick() {
            @Override
            public void onPortraitItemClick(View v, UIConversation data) {
                ConversationListFragment.this.onPortraitItemClick(v, data);
            }
        });
    }

    private UIConversation itemAt(int position) {
        int index = position - mList.getHeaderViewsCount();
        return index >= 0 && index < mAdapter.getCount() ? mAdapter.getItem(index) : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = itemAt(position);
        if (conversation == null) {
            return;
        }
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener != null && listener.onConversationClick(getActivity(), view, conversation)) {
            return;
        }
        conversation.setUnReadMessageCount(0);
        RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                conversation.getConversationTargetId(), conversation.getUIConversationTitle());
    }

    /** Long press: the app's listener, else set/cancel top or remove the conversation. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final UIConversation conversation = itemAt(position);
        if (conversation == null) {
            return false;
        }
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener != null && listener.onConversationLongClick(getActivity(), view, conversation)) {
            return true;
        }
        String[] items = {
                getString(conversation.isTop() ? R.string.rc_conversation_list_dialog_cancel_top
                        : R.string.rc_conversation_list_dialog_set_top),
                getString(R.string.rc_conversation_list_dialog_remove)};
        OptionsPopupDialog.newInstance(getActivity(), items).setOptionsPopupDialogListener(
                new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        if (which == 0) {
                            RongIM.getInstance().setConversationToTop(conversation.getConversationType(),
                                    conversation.getConversationTargetId(), !conversation.isTop(), null);
                        } else {
                            RongIM.getInstance().removeConversation(conversation.getConversationType(),
                                    conversation.getConversationTargetId(), null);
                        }
                    }
                }).show();
        return true;
    }

    public void onPortraitItemClick(View v, UIConversation data) {
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener != null && listener.onConversationPortraitClick(getActivity(), data.getConversationType(),
                data.getConversationTargetId())) {
            return;
        }
        RongIM.getInstance().startConversation(getActivity(), data.getConversationType(),
                data.getConversationTargetId(), data.getUIConversationTitle());
    }
}
