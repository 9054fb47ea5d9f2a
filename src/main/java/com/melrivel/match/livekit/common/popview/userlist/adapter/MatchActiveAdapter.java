/*
 * Binds each active-user row as a selectable item. The avatar and name come from one of two field
 * pairs chosen by sex. Tapping either the row or the select icon flips the item's own selected
 * flag. Because the flag lives on the MatchUserBean, it survives rebinding and can be read back
 * from the data list.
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
 * 活跃用户（不在房间里的），勾选后一起邀请进房
 */
public class MatchActiveAdapter extends HBaseQuickAdapter<MatchUserBean, BaseViewHolder> {

    public interface MatchActiveAdapterAdapterLisenter {
        void onItemSelect();
    }

    /**
     * Picks which field pair supplies the avatar and name: 1 reads getHeadImg and getUsername, and
     * any other value reads getHeadimgurl and getNickname.
     */
    private int sex;
    private MatchActiveAdapterAdapterLisenter lisenter;

    public MatchActiveAdapter(int layoutResId, @Nullable List<MatchUserBean> data, int sex) {
        super(layoutResId, data);
        this.sex = sex;
    }

    public void setMatchActiveAdapterAdapterLisenter(MatchActiveAdapterAdapterLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MatchUserBean item) {
        ImageView headView = helper.getView(R.id.item_match_user_head);
        TextView nameView = helper.getView(R.id.item_match_user_name);
        final ImageView selectView = helper.getView(R.id.item_match_user_select);
        // The shared row layout also carries the tag, allow, invite and free views, so they are
        // hidden on every bind and a recycled row never shows them here.
        helper.getView(R.id.item_match_user_tag).setVisibility(View.GONE);
        helper.getView(R.id.item_match_user_allow).setVisibility(View.GONE);
        helper.getView(R.id.item_match_user_invite).setVisibility(View.GONE);
        helper.getView(R.id.item_match_user_free).setVisibility(View.GONE);

        String head = sex == 1 ? item.getHeadImg() : item.getHeadimgurl();
        String name = sex == 1 ? item.getUsername() : item.getNickname();
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, head, headView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(name);
        // The icon is restored from the bean on every bind, because this view holder may have
        // shown another user before.
        selectView.setSelected(item.isSelected());
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                selectView.setSelected(item.isSelected());
                // onItemSelect passes no item, so which users are selected has to be read from the
                // beans' flags.
                if (lisenter != null) lisenter.onItemSelect();
            }
        };
        selectView.setOnClickListener(toggle);
        // The same toggle is set on the whole row and on the icon, so a tap on either flips the
        // flag.
        helper.itemView.setOnClickListener(toggle);
    }
}
