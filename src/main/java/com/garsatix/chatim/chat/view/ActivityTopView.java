/*
 * Shows a horizontal strip of users above the chat list and a separate notification banner, both
 * from one inflated layout. The constructors inflate the layout and then call initUI, which
 * connects a RecyclerView to a ChatListAdapter that shares the listDataBeanList instance.
 * refreshData refills that same list, so a tap reads the entry at the tapped position straight
 * from it and opens a RongIM private chat whose target id prefix depends on the signed-in user's
 * type. The strip and the banner are shown and hidden independently of each other.
 */
package com.garsatix.chatim.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garsatix.chatim.R;
import com.garsatix.chatim.chat.adapter.ChatListAdapter;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.home.UserListDataBean;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ActivityTopView extends LinearLayout {
    private RelativeLayout mNotificationView;
    private LinearLayout mTopView;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private ChatListAdapter mChatListAdapter;
    /**
     * Handed to the adapter in initUI, so it is only ever changed in place; the click handler
     * indexes into it with the adapter position, which relies on both staying in step.
     */
    private List<UserListDataBean> listDataBeanList = new ArrayList<>();

    public ActivityTopView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.activity_top_view, this);
        initUI();
    }

    public ActivityTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.activity_top_view, this);
        initUI();
    }


    /**
     * Must run after inflation, because every findViewById here searches the inflated layout.
     */
    private void initUI() {
        mRecyclerView = findViewById(R.id.conversation_recycle_view);
        mTopView = findViewById(R.id.chat_list_top_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets a 12dp leading margin on its left, and every item gets 14dp
                // on its right; e.g. three items sit at 12dp, then gaps of 14dp and 14dp, with
                // 14dp trailing after the last one.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = ScreenUtils.dip2px(BaseApplication.getInstance(), 12);
                    outRect.right = ScreenUtils.dip2px(BaseApplication.getInstance(), 14);
                } else {
                    outRect.left = ScreenUtils.dip2px(BaseApplication.getInstance(), 0);
                    outRect.right = ScreenUtils.dip2px(BaseApplication.getInstance(), 14);
                }
            }
        });
        mChatListAdapter = new ChatListAdapter(R.layout.item_chat_list, listDataBeanList);
        mRecyclerView.setAdapter(mChatListAdapter);
        mChatListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                UserListDataBean bean = listDataBeanList.get(i);
                // A normal user's chat target id is prefixed "girl_" and any other user type's is
                // prefixed "user_"; e.g. a bean with id 42 becomes "girl_42" for a normal user and
                // "user_42" otherwise.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    RongIM.getInstance().startPrivateChat(mContext, "girl_" + bean.getId(), bean.getNickname());
                } else {
                    RongIM.getInstance().startPrivateChat(mContext, "user_" + bean.getId(), bean.getNickname());
                }
            }
        });
        mNotificationView = findViewById(R.id.notification_view);
    }

    public void refreshData(List<UserListDataBean> dataBeanList) {
        // Refreshing shows the strip again even after hidden() has collapsed it.
        mTopView.setVisibility(View.VISIBLE);
        // The adapter was built on this list, so clearing it drops the old items before the new
        // ones are appended; without it entries would pile up across refreshes.
        listDataBeanList.clear();
        listDataBeanList.addAll(dataBeanList);
        mChatListAdapter.notifyDataSetChanged();
    }

    public void hidden() {
        mTopView.setVisibility(View.GONE);
    }

    public void showNotificationView() {
        // The null check covers a layout that has no notification_view, so these calls do nothing
        // instead of failing.
        if (mNotificationView != null) {
            mNotificationView.setVisibility(VISIBLE);
        }
    }

    public void hiddenNotificationView() {
        if (mNotificationView != null) {
            mNotificationView.setVisibility(GONE);
        }
    }
}
