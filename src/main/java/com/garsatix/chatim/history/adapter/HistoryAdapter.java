/*
 * Binds each call-history entry to a row: the avatar from head_img with a default image resource,
 * the nickname, a call-type label chosen from object_type, and create_time shown exactly as
 * received.
 */
package com.garsatix.chatim.history.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.chatim.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.home.HistoryBean;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class HistoryAdapter extends HBaseQuickAdapter<HistoryBean.ListBean,BaseViewHolder> {


    /**
     * The list may be null and is passed unchanged to the base adapter.
     */
    public HistoryAdapter(int layoutResId, @Nullable List<HistoryBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean.ListBean item) {

        // Views are looked up by id from the row layout on every bind.
        AsyncImageView portrait = helper.getView(R.id.history_portrait);
        TextView nameView = helper.getView(R.id.history_name);
        TextView introduce = helper.getView(R.id.history_introduction);
        TextView timeView = helper.getView(R.id.history_time);
        portrait.setAvatar(item.getHead_img(), R.mipmap.touxiang);
        nameView.setText(item.getNick_name());
        // Maps object_type to a label. Values 2 and anything outside 0, 1, 3, 4 and 5 clear the text,
        // so a recycled row does not keep its previous label.
        switch (item.getObject_type()) {
            // The labels read voice call (0), video call (1), random voice call (3), random video
            // call (4) and video chat (5).
            case 0:
                introduce.setText("语音通话");
                break;
            case 1:
                introduce.setText("视频通话");
                break;
            case 3:
                introduce.setText("随机语音通话");
                break;
            case 4:
                introduce.setText("随机视频通话");
                break;
            case 5:
                introduce.setText("视频聊");
                break;
            default:
                introduce.setText("");
                break;
        }
        // The time string is displayed without any formatting.
        timeView.setText(item.getCreate_time());
    }
}
