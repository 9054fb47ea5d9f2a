/*
 * Binds each group to a row with a circular group image, the group name, and the owner's name
 * after a "群主：" prefix. Row taps are forwarded to an optional listener. The listener is read at
 * tap time, so it can be set or replaced after rows are bound. While none is set, taps do nothing.
 */
package com.garsatix.chatim.chat.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.chatim.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.group.GroupInfo;

import java.util.List;

/**
 * 推荐群组: 群头像、群名称和群主, 点击交给监听
 */
public class GroupRecentAdapter extends HBaseQuickAdapter<GroupInfo, BaseViewHolder> {

    /**
     * Receives the GroupInfo bound to the tapped row.
     */
    public interface GroupRecentAdapterLisenter {
        void onClickItem(GroupInfo bean);
    }

    /**
     * Null until setGroupRecentAdapterLisenter is called; checked on every tap.
     */
    private GroupRecentAdapterLisenter mLisenter;

    public GroupRecentAdapter(int layoutResId, @Nullable List<GroupInfo> data) {
        super(layoutResId, data);
    }

    public void setGroupRecentAdapterLisenter(GroupRecentAdapterLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupInfo item) {
        ImageView imageView = helper.getView(R.id.group_recent_image);
        TextView nameView = helper.getView(R.id.group_recent_name);
        TextView masterView = helper.getView(R.id.group_recent_master);
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getGroupImg(), imageView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(item.getGroupName());
        masterView.setText("群主：" + item.getMasterName());
        // A fresh listener is attached on each bind, so a recycled row reports the item it
        // currently shows. The item parameter is final so the anonymous class can capture it.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    mLisenter.onClickItem(item);
                }
            }
        });
    }
}
