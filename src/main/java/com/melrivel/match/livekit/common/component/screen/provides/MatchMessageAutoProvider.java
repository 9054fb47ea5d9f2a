/*
 * Binds a chat guide row. The message type picks the prompt text and the button label, and a tap
 * on either the button or the whole row sends the item to IMatchMessageProvider.onClickAutoView.
 */
package com.melrivel.match.livekit.common.component.screen.provides;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.match.R;

/**
 * 公屏里的引导行（21 给女嘉宾点赞、22 给红娘点赞、47 和女嘉宾加好友），点击按钮执行对应操作
 */
public class MatchMessageAutoProvider {

    private IMatchMessageProvider iMatchMessageProvider;

    public MatchMessageAutoProvider(IMatchMessageProvider iMatchMessageProvider) {
        this.iMatchMessageProvider = iMatchMessageProvider;
    }

    public void convert(BaseViewHolder helper, final CallMsgCmdBean item) {
        TextView contentView = helper.getView(R.id.match_chat_auto_text);
        TextView buttonView = helper.getView(R.id.match_chat_auto_btn);
        // Any other type blanks both texts, but the row still gets click listeners and still
        // reports taps.
        switch (item.getType()) {
            case 21:
                contentView.setText("喜欢女嘉宾就给她点个赞吧");
                buttonView.setText("点赞");
                break;
            case 22:
                contentView.setText("觉得红娘不错就给她点个赞吧");
                buttonView.setText("点赞");
                break;
            case 47:
                contentView.setText("对女嘉宾有好感？送个礼物加好友吧");
                buttonView.setText("加好友");
                break;
            default:
                contentView.setText("");
                buttonView.setText("");
                break;
        }
        // Built on each bind so it captures this row's item; a recycled row reports its current
        // item, not an earlier one.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMatchMessageProvider != null) {
                    iMatchMessageProvider.onClickAutoView(item);
                }
            }
        };
        // The button and the row share one listener, so either tap reports the item once.
        buttonView.setOnClickListener(clickListener);
        helper.itemView.setOnClickListener(clickListener);
    }
}
