/*
 * Binds each withdraw record to its row, writing the creation time and the score into two text
 * views of the row layout.
 */
package com.lanvelor.module.mine.invitation.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.person.ShareEarnBean;

import java.util.List;

/**
 * One withdraw record: when and how much.
 */
public class ShareFriendEarnAdpater extends HBaseQuickAdapter<ShareEarnBean.ListBean, BaseViewHolder> {

    public ShareFriendEarnAdpater(int layoutResId, List<ShareEarnBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareEarnBean.ListBean item) {
        TextView timeView = helper.getView(R.id.share_earn_time);
        TextView scoreView = helper.getView(R.id.share_earn_score);
        timeView.setText(item.getCreate_time());
        // The score is shown as returned, with no sign added, unlike the earnings detail rows,
        // which prefix a plus.
        scoreView.setText(item.getScore());
    }
}
