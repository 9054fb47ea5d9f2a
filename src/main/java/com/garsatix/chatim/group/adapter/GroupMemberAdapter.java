/*
 * Binds group members in one of two modes set by viewType. Mode 1 is a read-only row with name and
 * age/region, and a tap only forwards the item to the listener. The default mode 0 is a selectable
 * row: a tap flips the item's selected flag, redraws the check icon, then notifies the listener.
 * The listener is optional, and taps are ignored while it is null.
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

public class GroupMemberAdapter extends HBaseQuickAdapter<GroupMemberInfo,BaseViewHolder>{
    private GroupMemberAdapterLisenter iGroupMemberAdapterLisenter;
    /**
     * convert reads this on every bind, so it must be set before rows are shown; the default 0 is
     * the selection mode.
     */
    private int viewType = 0;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setGroupMemberAdapterLisenter(GroupMemberAdapterLisenter iGroupMemberAdapterLisenter) {
        this.iGroupMemberAdapterLisenter = iGroupMemberAdapterLisenter;
    }

    public GroupMemberAdapter(int layoutResId, @Nullable List<GroupMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GroupMemberInfo item) {
        if (viewType == 1) {
            RelativeLayout relativeLayout =  helper.getView(R.id.item_member_list_view);
            RoundedImageView img = helper.getView(R.id.member_list_image_view);
            TextView nickName = helper.getView(R.id.member_list_name_view);
            TextView content = helper.getView(R.id.member_list_content_view);

            // Without detail the row falls back to the default avatar and blank text, so a
            // recycled row never keeps the previous member's data.
            if (item.getDetail() != null) {
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getDetail().getHeadimg(), img, R.mipmap.touxiang2, R.mipmap.touxiang2);
            } else {
                img.setImageResource(R.mipmap.touxiang2);
            }
            nickName.setText(item.getDetail() != null ? item.getDetail().getName() : "");
            // The second line joins age and region. For example, age 25 and region "Hangzhou" give
            // "25 | Hangzhou".
            content.setText(item.getDetail() != null ? item.getDetail().getAge() + " | " + item.getDetail().getRegion() : "");

            // The listener is attached on every bind because row views are recycled; the closure
            // captures this bind's item.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iGroupMemberAdapterLisenter != null) {
                        iGroupMemberAdapterLisenter.onClickItem(item);
                    }
                }
            });

        } else {
            RelativeLayout relativeLayout =  helper.getView(R.id.item_member_view);
            RoundedImageView img = helper.getView(R.id.member_image_view);
            TextView nickName = helper.getView(R.id.member_name_view);
            RelativeLayout selectView = helper.getView(R.id.member_select_view);

            if (item.getDetail() != null) {
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getDetail().getHeadimg(), img, R.mipmap.touxiang2, R.mipmap.touxiang2);
            } else {
                img.setImageResource(R.mipmap.touxiang2);
            }
            nickName.setText(item.getDetail() != null ? item.getDetail().getName() : "");

            // The check icon is redrawn at bind time from the item's own flag, so a recycled row
            // does not show the previous item's state.
            changeState(helper, item);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the model object, so the selection survives scrolling and
                    // rebinding, and the listener sees the new value.
                    item.setSelected(!item.isSelected());
                    changeState(helper,item);
                    if (iGroupMemberAdapterLisenter != null) {
                        iGroupMemberAdapterLisenter.onClickItem(item);
                    }
                }
            });
        }
    }

    /**
     * Sets the check icon from the item's selected flag; it needs the view ids of the mode-0
     * layout.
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
     * Receives the tapped member; in mode 0 its selected flag has already been flipped.
     */
    public interface GroupMemberAdapterLisenter {
        void onClickItem(GroupMemberInfo item);
    }
}
