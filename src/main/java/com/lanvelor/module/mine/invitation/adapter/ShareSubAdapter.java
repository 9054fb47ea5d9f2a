/*
 * Binds each invited friend to a row: GlideUtils loads the avatar as a circle, and the name and
 * join time go into text views.
 */
package com.lanvelor.module.mine.invitation.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.person.ShareInviteBean;

import java.util.List;

/**
 * One invited friend: avatar, name and when they joined.
 */
public class ShareSubAdapter extends HBaseQuickAdapter<ShareInviteBean.ListBean, BaseViewHolder> {

    public ShareSubAdapter(int layoutResId, List<ShareInviteBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareInviteBean.ListBean item) {
        ImageView headView = helper.getView(R.id.share_sub_head);
        TextView nameView = helper.getView(R.id.share_sub_name);
        TextView timeView = helper.getView(R.id.share_sub_time);
        // mContext comes from the base adapter, and R.mipmap.touxiang is passed for both of the
        // last two image arguments.
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHead_img(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(item.getName());
        timeView.setText(item.getCreate_time());
    }
}
