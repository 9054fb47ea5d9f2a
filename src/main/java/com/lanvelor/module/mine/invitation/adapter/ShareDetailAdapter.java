/*
 * Binds each earnings record to its row by looking up three text views in the row layout and
 * writing the name, the creation time and a signed score.
 */
package com.lanvelor.module.mine.invitation.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.person.ShareDetailBean;

import java.util.List;

/**
 * One invitation earning: from whom, when, how much.
 */
public class ShareDetailAdapter extends HBaseQuickAdapter<ShareDetailBean.ListBean, BaseViewHolder> {

    public ShareDetailAdapter(int layoutResId, List<ShareDetailBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareDetailBean.ListBean item) {
        TextView nameView = helper.getView(R.id.share_detail_name);
        TextView timeView = helper.getView(R.id.share_detail_time);
        TextView scoreView = helper.getView(R.id.share_detail_score);
        nameView.setText(item.getName());
        timeView.setText(item.getCreate_time());
        // The plus sign is joined by string concatenation with no number formatting, so a score of
        // 5 shows as +5.
        scoreView.setText("+" + item.getScore());
    }
}
