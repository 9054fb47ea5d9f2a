/*
 * Renders the users of a multi-person room with avatar, name, gender icon and one action label.
 * The label's text and click depend on the item's status: 1 offers approval and hands the whole
 * item to onAllowWheat, 2 shows a plain label with no click, and any other value offers an
 * invitation reported through onWheatNormal. Rows whose Dto is null are blanked and return early.
 */
package com.melrivel.match.livekit.common.popview.userlist.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.list.MatchPartyRoomUserListBean;
import com.melrivel.match.R;

import java.util.List;

/**
 * 多人房内用户：status 0 普通，1 申请上麦，2 在麦上
 */
public class MatchPartyRoomUserAdapter extends HBaseQuickAdapter<MatchPartyRoomUserListBean.PartyRoomUser, BaseViewHolder> {

    public interface MatchRoomUserAdapterLisenter {
        void onWheatNormal(String userId, int status);

        void onAllowWheat(MatchPartyRoomUserListBean.PartyRoomUser dto);
    }

    /**
     * The listener is optional; every click checks it for null, so clicks made before
     * setmMatchRoomUserAdapterLisenter do nothing.
     */
    private MatchRoomUserAdapterLisenter lisenter;

    public MatchPartyRoomUserAdapter(int layoutResId, @Nullable List<MatchPartyRoomUserListBean.PartyRoomUser> data) {
        super(layoutResId, data);
    }

    public void setmMatchRoomUserAdapterLisenter(MatchRoomUserAdapterLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MatchPartyRoomUserListBean.PartyRoomUser item) {
        ImageView headView = helper.getView(R.id.item_party_user_head);
        TextView nameView = helper.getView(R.id.item_party_user_name);
        ImageView sexView = helper.getView(R.id.item_party_user_sex);
        TextView actionView = helper.getView(R.id.item_party_user_action);
        final MatchPartyRoomUserListBean.PartyRoomUser.Dto dto = item.getDto();
        // Every view that is bound below is also reset here, since a recycled row may still hold
        // the last user's image, text and click listener.
        if (dto == null) {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, null, headView, R.mipmap.touxiang, R.mipmap.touxiang);
            nameView.setText("");
            sexView.setImageDrawable(null);
            actionView.setOnClickListener(null);
            actionView.setVisibility(View.GONE);
            return;
        }
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, dto.getHeadImg(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(dto.getName());
        // A type of 0 picks the pk_nan icon; any other type picks pk_nv.
        sexView.setImageResource(dto.getType() == 0 ? R.mipmap.pk_nan : R.mipmap.pk_nv);
        switch (item.getStatus()) {
            case 1:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("同意上麦");
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lisenter != null) lisenter.onAllowWheat(item);
                    }
                });
                break;
            case 2:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("麦上");
                // Clearing the listener stops a recycled row from keeping an older click action.
                actionView.setOnClickListener(null);
                break;
            default:
                // Any status other than 1 and 2, including 0, falls here.
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("邀请上麦");
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user id passed on is the Dto's type id. The status is read at click
                        // time rather than at bind time.
                        if (lisenter != null) lisenter.onWheatNormal(dto.getTypeId(), item.getStatus());
                    }
                });
                break;
        }
    }
}
