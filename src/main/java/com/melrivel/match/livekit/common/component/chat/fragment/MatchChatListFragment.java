/*
 * Shows the private conversation list inside a chat module, on top of the base instant-messaging
 * list fragment. The first onCreateView builds and caches the root view, registers for event-bus
 * events and adds a full-size empty-state view. It also starts a focus-list request and probes for
 * a first conversation. Later calls reuse the cached view. Once the adapter is set, a data
 * observer keeps the empty view in step with the adapter's item count. A click listener routes
 * taps by message type: recent visitors open a list screen, template-style messages are ignored,
 * and all others open the chat through the module callback.
 */
package com.melrivel.match.livekit.common.component.chat.fragment;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.garsatix.manager.im.message.AlertMessage;
import com.garsatix.manager.im.message.ImgTemplateMessage;
import com.garsatix.manager.im.message.RecentVisitorMessage;
import com.garsatix.manager.im.message.TemplateMessage;
import com.garsatix.manager.im.message.VipMessage;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.mediator.centercall.chat.FocusEvent;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.chat.adapter.MatchConversationListAdapterEx;
import com.melrivel.match.livekit.common.component.chat.iview.IMatchChatListView;
import com.melrivel.match.livekit.common.component.chat.iview.IMatchChatModule;
import com.melrivel.match.livekit.common.component.chat.presenter.MatchChatListPresenter;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.RongSwipeRefreshLayout;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MatchChatListFragment extends ConversationListFragment implements IMatchChatListView {
    /**
     * This is set from outside; when it is null, normal conversation clicks do nothing.
     */
    private IMatchChatModule iMatchChatModule;
    /**
     * Ensures the base onViewCreated setup runs only once, even though the same cached root view
     * is handed back on later view creations.
     */
    private boolean isLoad = false;
    private RelativeLayout mContentView;
    private View mRootView;
    private RongSwipeRefreshLayout refreshLayout;
    private MatchConversationListAdapterEx mConversationListAdapter;
    private MatchChatListPresenter mChatListPresenter;

    private EmptyDefaultView mAllEmptyView;

    public MatchChatListFragment(){}

    public void setIMatchChatModule(IMatchChatModule iMatchChatModule){
        this.iMatchChatModule = iMatchChatModule;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (isLoad)
            return;
        isLoad = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; the event-bus registration here is paired with the
        // unregister in onDestroy.
        if (mRootView == null){
            EventBus.getDefault().register(this);
            mChatListPresenter = new MatchChatListPresenter();
            mChatListPresenter.setIView(this);
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
            mRootView.setBackgroundColor(Color.WHITE);
            mContentView = mRootView.findViewById(R.id.rc_content);
            refreshLayout = mRootView.findViewById(R.id.rc_refresh);
            mAllEmptyView = new EmptyDefaultView(getContext());
            mAllEmptyView.setRoomViewColor(Color.parseColor("#FFFFFFFF"));
            mAllEmptyView.showEmpty(1,"还没有消息哦");
            // The empty view fills rc_content and stays there; only its visibility is toggled
            // later, by getFirstConversation and refreshEmptyState.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            mAllEmptyView.setLayoutParams(params);
            mContentView.addView(mAllEmptyView);
            mContentView.setBackgroundColor(Color.WHITE);
            ListView mList = mRootView.findViewById(R.id.rc_list);
            mList.setBackgroundColor(Color.WHITE);
            mChatListPresenter.fetchFocusActiveList();
            getFirstConversation(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE});
        }else {
            // A view may have only one parent, so the cached root is detached from its previous
            // container before being returned.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null){
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void setAdapter(final ConversationListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof MatchConversationListAdapterEx){
            mConversationListAdapter = (MatchConversationListAdapterEx) adapter;
            // Every notifyDataSetChanged reaches onChanged, which recomputes the empty-state
            // visibility from the adapter count.
            mConversationListAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    refreshEmptyState();
                }
            });
            mConversationListAdapter.setOnItemClickListener(new MatchConversationListAdapterEx.OnItemClickListener() {
                @Override
                public void onItemClick(View view, UIConversation conversation) {
                    // Messages are routed in order: recent visitor, then the three template-like
                    // types, then everything else to the module with target id, title and type
                    // name.
                    if (conversation.getMessageContent() instanceof RecentVisitorMessage){
                        RouterUtil.openActivityByRouter(getContext(), "huhuspeed://chat/recent_visitor_list_activity");
                    }else if (conversation.getMessageContent() instanceof TemplateMessage || conversation.getMessageContent() instanceof VipMessage ||
                            conversation.getMessageContent() instanceof ImgTemplateMessage){
                      //模版消息不接受点击事件
                    }else {
                        if (iMatchChatModule != null){
                            iMatchChatModule.gotoChatConversation(conversation.getConversationTargetId(),conversation.getUIConversationTitle(),conversation.getConversationType().getName());
                        }
                    }

                }
            });
        }

    }
    @Override
    public void onPortraitItemClick(View v, UIConversation uiConversation) {
        if (uiConversation.getMessageContent() instanceof RecentVisitorMessage){
            RouterUtil.openActivityByRouter(getContext(), "huhuspeed://chat/recent_visitor_list_activity");
        }else if (uiConversation.getMessageContent() instanceof TemplateMessage || uiConversation.getMessageContent() instanceof VipMessage ||
                uiConversation.getMessageContent() instanceof ImgTemplateMessage){
            //模版消息不接受点击事件
        }else {
            if (iMatchChatModule != null){
                iMatchChatModule.gotoChatConversation(uiConversation.getConversationTargetId(),uiConversation.getUIConversationTitle(),uiConversation.getConversationType().getName());
            }
        }
    }

    public void getFirstConversation(Conversation.ConversationType[] conversationTypes){
        // Asks for one page of at most one conversation (count 1, timestamp 0) of the given types.
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<Conversation> mConversationList = new ArrayList<>();
                // The filtered list is built from the same results, but the empty-view decision
                // below uses the raw result size.
                if (conversations != null){
                    for (Conversation conversation : conversations){
                        if (!shouldFilterConversation(conversation.getConversationType(), conversation.getTargetId())) {
                            mConversationList.add(conversation);
                        }
                    }

                    // This callback only ever shows the empty view, on a null or zero-size result;
                    // hiding it is left to refreshEmptyState.
                    if (conversations.size() == 0){
                        mAllEmptyView.setVisibility(View.VISIBLE);
                    }
                }else {
                    mAllEmptyView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        },0,1,conversationTypes);
    }

    /**
     * Visible only when an adapter exists and holds no items. For example, a count of 0 shows it,
     * while a count of 3 or a null adapter hides it.
     */
    private void refreshEmptyState(){
        if (mAllEmptyView != null){
            if (mConversationListAdapter != null && mConversationListAdapter.getCount() == 0){
                mAllEmptyView.setVisibility(View.VISIBLE);
            }else {
                mAllEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showDialogLoading(String loadText) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showNetError(String msg, int errorType) {

    }

    @Override
    public void onRefreshFocusActiveList(List<UserListDataBean> activeListDataBeans) {

    }

    @Subscriber(tag = "FocusEvent")
    void refreshList(FocusEvent focusEvent){
        mChatListPresenter.fetchFocusActiveList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the one-time registration in onCreateView, so events stop
        // reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onEventMainThread(Message msg) {
        // Alert messages are dropped before the base handler runs, so they never update the
        // conversation list.
        if (msg != null && msg.getContent() != null && msg.getContent() instanceof AlertMessage){
            return;
        }
        super.onEventMainThread(msg);
    }

    /**
     * Removes no data; it only triggers a redraw, which in turn runs refreshEmptyState through the
     * observer.
     */
    public void clear() {
        if (mConversationListAdapter != null) {
            mConversationListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoad() {
        // Base loading is skipped when the fragment is detached or before onCreateView has found
        // the refresh layout.
        if (getActivity() == null || refreshLayout == null) {
            return;
        }
        super.onLoad();
    }
}
