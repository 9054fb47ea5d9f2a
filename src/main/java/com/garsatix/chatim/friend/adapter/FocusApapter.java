/*
 * Binds each followed or blocked user to a row showing a round avatar and a nickname. The whole
 * row and its remove button each forward the bound item to an optional listener. convert runs for
 * every bound row and sets fresh click listeners that capture that row's item, so a recycled row
 * always reports its current item. Both listener fields are read at click time, not at bind time,
 * so a listener set after rows are bound still takes effect. A null listener silently ignores the
 * click.
 */
package com.garsatix.chatim.friend.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.chatim.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.conversation.FocusBean;

import java.util.List;

/**
 * 关注/黑名单列表: 头像、昵称, 点击打开资料, "移除"按钮把对方移出黑名单
 */
public class FocusApapter extends HBaseQuickAdapter<FocusBean.ListBean, BaseViewHolder> {

    /**
     * Receives the item when its row is tapped.
     */
    public interface FocusItemInterface {
        void onClick(FocusBean.ListBean listBean);
    }

    /**
     * Receives the item when its remove button is tapped; the adapter itself does not change its
     * data.
     */
    public interface BlackItemInterface {
        void removeBlack(FocusBean.ListBean listBean);
    }

    private FocusItemInterface mFocusItemInterface;
    private BlackItemInterface mBlackItemInterface;

    /**
     * Passes the layout resource and the initial list, which may be null, to the base quick
     * adapter.
     */
    public FocusApapter(int layoutResId, @Nullable List<FocusBean.ListBean> data) {
        super(layoutResId, data);
    }

    public void setOnclickLisener(FocusItemInterface focusItemInterface) {
        this.mFocusItemInterface = focusItemInterface;
    }

    public void setOnBlackListener(BlackItemInterface blackItemInterface) {
        this.mBlackItemInterface = blackItemInterface;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FocusBean.ListBean item) {
        ImageView headView = helper.getView(R.id.focus_head_view);
        TextView nameView = helper.getView(R.id.focus_name_view);
        TextView removeView = helper.getView(R.id.focus_remove_view);
        // The same default image serves as both placeholder and error image, so a missing avatar
        // URL still shows it.
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHeadImg(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(item.getNickname());
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click, so a null listener makes the button inert without
                // breaking the row.
                if (mBlackItemInterface != null) {
                    mBlackItemInterface.removeBlack(item);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap area covers the whole row; the remove button has its own handler.
                if (mFocusItemInterface != null) {
                    mFocusItemInterface.onClick(item);
                }
            }
        });
    }
}
