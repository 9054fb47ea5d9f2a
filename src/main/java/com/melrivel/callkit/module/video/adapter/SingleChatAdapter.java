/*
 * Binds each call chat message to one text row, coloring the text by whether the sender is the
 * signed-in user.
 */
package com.melrivel.callkit.module.video.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.callkit.R;
import com.melrivel.calllib.bean.CallMsgCmdBean;

import java.util.List;

/**
 * 消息适配器
 */
public class SingleChatAdapter extends HBaseQuickAdapter<CallMsgCmdBean,BaseViewHolder>{

    public SingleChatAdapter(int layoutResId, @Nullable List<CallMsgCmdBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CallMsgCmdBean cmdBean) {
        TextView textView = holder.getView(R.id.single_video_msg_view);
        // Compares the message sender with the current user's id, and own messages get a highlight
        // color while others get white. Both branches set a color so that a recycled row never
        // keeps the previous message's color.
        if(cmdBean.getUserId().equals(UserStorage.getInstance().getRongYunUserId())){
            //本人
            textView.setTextColor(Color.parseColor("#FFD839"));
        }else {
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        textView.setText(cmdBean.getMessage());
    }
}
