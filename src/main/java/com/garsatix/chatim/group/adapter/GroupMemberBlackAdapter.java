/*
 * Binds blacklisted group members. Each row shows avatar, name, age/region and an icon chosen from
 * the blacklist entry's join type. The row and its remove button forward the item to two separate
 * listener callbacks. Nothing changes on the model here; the listener decides what a removal does.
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

public class GroupMemberBlackAdapter extends HBaseQuickAdapter<GroupMemberInfo, BaseViewHolder>{
    private GroupMemberAdapterLisenter iGroupMemberAdapterLisenter;

    public void setGroupMemberAdapterLisenter(GroupMemberAdapterLisenter iGroupMemberAdapterLisenter) {
        this.iGroupMemberAdapterLisenter = iGroupMemberAdapterLisenter;
    }

    public GroupMemberBlackAdapter(int layoutResId, @Nullable List<GroupMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GroupMemberInfo item) {
        RelativeLayout relativeLayout =  helper.getView(R.id.item_member_list_view);
        RoundedImageView img = helper.getView(R.id.member_list_image_view);
        TextView nickName = helper.getView(R.id.member_list_name_view);
        TextView content = helper.getView(R.id.member_list_content_view);
        ImageView remove_black = helper.getView(R.id.remove_black);
        ImageView iv_sex = helper.getView(R.id.iv_sex);

        // Missing detail gives the default avatar and blank texts, which also clears what a
        // recycled row showed before.
        if (item.getDetail() != null) {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getDetail().getHeadimg(), img, R.mipmap.touxiang2, R.mipmap.touxiang2);
            nickName.setText(item.getDetail().getName());
            content.setText(item.getDetail().getAge() + " | " + item.getDetail().getRegion());
        } else {
            img.setImageResource(R.mipmap.touxiang2);
            nickName.setText("");
            content.setText("");
        }

        // Reads getBlackinfo rather than getMemberinfo. join_type 0 picks pk_nan and any other
        // value picks pk_nv. A null blackinfo would throw here.
        if (item.getBlackinfo().getJoin_type() == 0) {
            iv_sex.setImageResource(R.mipmap.pk_nan);
        } else {
            iv_sex.setImageResource(R.mipmap.pk_nv);
        }

        // Both click listeners are reattached on each bind so that they refer to the row's current
        // item.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGroupMemberAdapterLisenter != null) {
                    iGroupMemberAdapterLisenter.onClickItem(item);
                }
            }
        });
        // The remove button has its own callback, separate from the row tap.
        remove_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGroupMemberAdapterLisenter != null) {
                    iGroupMemberAdapterLisenter.onClickRemove(item);
                }
            }
        });
    }

    /**
     * Sets the check icon from the item's selected flag; it requires a layout holding
     * member_select_image_view.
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
     * onClickItem fires for a row tap and onClickRemove for the remove button.
     */
    public interface GroupMemberAdapterLisenter {
        void onClickItem(GroupMemberInfo item);

        void onClickRemove(GroupMemberInfo item);
    }
}
