/*
 * Binds each GroupModel to a row that shows the group's portrait and name, and reports taps on the
 * row to the listener set through setiGroupListAdapterLisener.
 */
package com.garsatix.chatim.friend.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.chatim.R;
import com.garsatix.manager.db.bean.GroupModel;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class GroupListAdapter extends HBaseQuickAdapter<GroupModel, BaseViewHolder> {

    public interface GroupListAdapterLisener {
        void onClickItem(GroupModel bean);
    }

    /**
     * Read at click time, so a listener set after rows are bound still receives taps; while it is
     * null, taps are dropped.
     */
    private GroupListAdapterLisener iGroupListAdapterLisener;

    public void setiGroupListAdapterLisener(GroupListAdapterLisener iGroupListAdapterLisener) {
        this.iGroupListAdapterLisener = iGroupListAdapterLisener;
    }

    public GroupListAdapter(@LayoutRes int layoutResId, @Nullable List<GroupModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupModel item) {
        RelativeLayout itemLayout = helper.getView(R.id.group_list_item);
        AsyncImageView iconView = helper.getView(R.id.group_list_portrait);
        // Falls back to the touxiang mipmap as the default image.
        iconView.setAvatar(item.getPortraitUri(), R.mipmap.touxiang);
        TextView nameView = helper.getView(R.id.group_list_name);
        nameView.setText(item.getName());
        // A new listener is attached on every bind, so a recycled row reports the item it
        // currently shows, captured through the final parameter.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGroupListAdapterLisener != null) {
                    iGroupListAdapterLisener.onClickItem(item);
                }
            }
        });
    }
}
