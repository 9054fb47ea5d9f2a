/*
 * Binds group members in two modes set by viewType. Mode 0 shows a "more" button and hides the
 * check icon. Mode 1 shows the check icon, and a row tap flips the item's selected flag before
 * notifying. Every row also shows avatar, name, age/region and an icon from the member's join
 * type. The optional listener gets both row taps and "more" taps.
 */
package com.garsatix.chatim.group.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.chatim.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.group.GroupMemberInfo;

import java.util.List;

public class GroupMemberInfoAdapter extends HBaseQuickAdapter<GroupMemberInfo, BaseViewHolder>{
    private GroupMemberAdapterLisenter iGroupMemberAdapterLisenter;
    /**
     * convert and the row click read this, so changing it needs a rebind (for example
     * notifyDataSetChanged) to take effect on visible rows.
     */
    private int viewType = 0;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setGroupMemberAdapterLisenter(GroupMemberAdapterLisenter iGroupMemberAdapterLisenter) {
        this.iGroupMemberAdapterLisenter = iGroupMemberAdapterLisenter;
    }

    public GroupMemberInfoAdapter(int layoutResId, @Nullable List<GroupMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GroupMemberInfo item) {
        RelativeLayout relativeLayout =  helper.getView(R.id.item_member_list_view);
        RoundedImageView img = helper.getView(R.id.member_list_image_view);
        TextView nickName = helper.getView(R.id.member_list_name_view);
        TextView content = helper.getView(R.id.member_list_content_view);
        ImageView iv_more = helper.getView(R.id.iv_more);
        ImageView iv_sex = helper.getView(R.id.iv_sex);
        // The select and "more" views are both in the layout; the mode only toggles their
        // visibility.
        ImageView select = helper.getView(R.id.member_select_image_view);

        if (item.getDetail() != null) {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getDetail().getHeadimg(), img, R.mipmap.touxiang2, R.mipmap.touxiang2);
            nickName.setText(item.getDetail().getName());
            content.setText(item.getDetail().getAge() + " | " + item.getDetail().getRegion());
        } else {
            img.setImageResource(R.mipmap.touxiang2);
            nickName.setText("");
            content.setText("");
        }

        // Reads the member entry's join_type: 0 picks pk_nan and any other value picks pk_nv.
        if (item.getMemberinfo().getJoin_type() == 0) {
            iv_sex.setImageResource(R.mipmap.pk_nan);
        } else {
            iv_sex.setImageResource(R.mipmap.pk_nv);
        }

        // Mode 0 hides selection entirely, so its check icon is not refreshed. Any value other
        // than 0 acts as selection mode.
        if (viewType == 0) {
            select.setVisibility(View.GONE);
            iv_more.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.GONE);
            changeState(helper, item);
        }

        // In selection mode the flag is flipped and redrawn before the listener runs, so the
        // callback sees the new selection.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewType == 1) {
                    item.setSelected(!item.isSelected());
                    changeState(helper,item);
                }
                if (iGroupMemberAdapterLisenter != null) {
                    iGroupMemberAdapterLisenter.onClickItem(item);
                }
            }
        });

        // The "more" button is visible only in mode 0, but its listener is set in both modes.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGroupMemberAdapterLisenter != null) {
                    iGroupMemberAdapterLisenter.onClickMore(item);
                }
            }
        });
    }

    /**
     * Sets the check icon from the item's selected flag at bind time and after each toggle.
     */
    private void changeState(BaseViewHolder helper, GroupMemberInfo item) {
        ImageView select = helper.getView(R.id.member_select_image_view);
        if (item.isSelected()) {
            select.setImageResource(R.mipmap.m_xuanzhong);
        }else{
            select.setImageResource(R.mipmap.m_weixuanzhong);
        }
    }

    /**
     * onClickItem fires for every row tap; onClickMore fires for the "more" button.
     */
    public interface GroupMemberAdapterLisenter {
        void onClickItem(GroupMemberInfo item);

        void onClickMore(GroupMemberInfo item);
    }
}
