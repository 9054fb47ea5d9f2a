/*
 * Binds each followed user to a row. The head image is loaded as a circle through GlideUtils, with
 * the same default mipmap passed for both fallback arguments, and the nickname is set as text.
 */
package com.garsatix.chatim.chat.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.chatim.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.List;

/**
 * 会话列表顶部的关注在线用户: 头像和昵称
 */
public class ChatListAdapter extends HBaseQuickAdapter<UserListDataBean, BaseViewHolder> {

    public ChatListAdapter(int layoutResId, @Nullable List<UserListDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserListDataBean item) {
        ImageView headView = helper.getView(R.id.chat_list_head_view);
        TextView nameView = helper.getView(R.id.chat_list_name_view);
        // mContext comes from the base adapter; the image is loaded on every bind, so a recycled
        // row shows the current user's avatar.
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHeadImg(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(item.getNickname());
    }
}
