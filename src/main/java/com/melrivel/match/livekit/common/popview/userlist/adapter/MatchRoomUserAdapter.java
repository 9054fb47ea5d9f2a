/*
 * Binds room-user rows for the matchmaker list. sex chooses which bean fields give the avatar and
 * name, and the bean's isAppay flag decides which actions appear: an applying user gets the tag
 * and the allow view, and the others get invite, plus free when sex is 0. Selection toggles the
 * bean's own flag, while invite and free pass the id as a string.
 */
package com.melrivel.match.livekit.common.popview.userlist.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.match.info.MatchUserBean;
import com.melrivel.match.R;

import java.util.List;

/**
 * 房间内用户：申请上麦的显示“同意上麦”，其他人可“邀请上麦”或“免费上麦”
 */
public class MatchRoomUserAdapter extends HBaseQuickAdapter<MatchUserBean, BaseViewHolder> {

    public interface MatchRoomUserAdapterLisenter {
        void onWheatFree(String userId);

        void onWheatNormal(String userId);

        void onAllowWheat(MatchUserBean matchUserBean);

        void onSelectedItem(MatchUserBean matchUserBean);
    }

    /*0 男用户 1 女用户*/
    private int sex;
    /**
     * The callback is optional; when it is null, every click does nothing except the selection
     * toggle.
     */
    private MatchRoomUserAdapterLisenter lisenter;

    public MatchRoomUserAdapter(int layoutResId, @Nullable List<MatchUserBean> data, int sex) {
        super(layoutResId, data);
        this.sex = sex;
    }

    public void setmMatchRoomUserAdapterLisenter(MatchRoomUserAdapterLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MatchUserBean item) {
        ImageView headView = helper.getView(R.id.item_match_user_head);
        TextView nameView = helper.getView(R.id.item_match_user_name);
        TextView tagView = helper.getView(R.id.item_match_user_tag);
        final ImageView selectView = helper.getView(R.id.item_match_user_select);
        TextView allowView = helper.getView(R.id.item_match_user_allow);
        TextView inviteView = helper.getView(R.id.item_match_user_invite);
        TextView freeView = helper.getView(R.id.item_match_user_free);

        String head = sex == 1 ? item.getHeadImg() : item.getHeadimgurl();
        String name = sex == 1 ? item.getUsername() : item.getNickname();
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, head, headView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(name);
        // Visibility is set both ways for every view, because rows are recycled.
        tagView.setVisibility(item.isAppay() ? View.VISIBLE : View.GONE);
        selectView.setSelected(item.isSelected());
        allowView.setVisibility(item.isAppay() ? View.VISIBLE : View.GONE);
        inviteView.setVisibility(item.isAppay() ? View.GONE : View.VISIBLE);
        // Worked cases: isAppay false with sex 0 shows invite and free, isAppay false with sex 1
        // shows invite only, and isAppay true shows the tag and allow whatever sex is.
        freeView.setVisibility(!item.isAppay() && sex == 0 ? View.VISIBLE : View.GONE);

        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips and the icon follows even with no listener set; onSelectedItem
                // then receives the already toggled bean.
                item.setSelected(!item.isSelected());
                selectView.setSelected(item.isSelected());
                if (lisenter != null) lisenter.onSelectedItem(item);
            }
        });
        allowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is handed over, so the receiver has every field of the applying
                // user.
                if (lisenter != null) lisenter.onAllowWheat(item);
            }
        });
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getId is turned into a string here; for example, an id of 42 reaches the
                // listener as "42".
                if (lisenter != null) lisenter.onWheatNormal(String.valueOf(item.getId()));
            }
        });
        freeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) lisenter.onWheatFree(String.valueOf(item.getId()));
            }
        });
    }
}
