/*
 * Renders a pairing-tip chat row. After the base provider binds the row, convert writes a fixed
 * assistant label, indented by seven spaces, plus the item's message into pair_tip_text_view.
 */
package com.melrivel.callkit.module.video.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrivel.callkit.R;
import com.melrivel.calllib.bean.CallMsgCmdBean;

/**
 * <p>
 * 单主播-配对提示-聊天Item UI展示
 * </p>
 */
public class SingleProMessageLinkProvider extends SingleProBaseMessageProvider {


    public SingleProMessageLinkProvider(Context mContext, ISingleProMessageProvider iSingleProMessageProvider) {
        super(mContext, iSingleProMessageProvider);
    }

    @Override
    public void convert(BaseViewHolder helper, CallMsgCmdBean item) {
        super.convert(helper, item);
        TextView mContentLayout = helper.getView(R.id.pair_tip_text_view);

        String message = item.getMessage();
        SpannableString spannableStringhead = new SpannableString("       " + "相亲小助手：" + message);
        // The label is 13 characters long (seven spaces plus six label characters) and is drawn
        // semi-transparent white. The message, from index 13 to the end, is drawn opaque white. A
        // null message is appended as the text "null".
        spannableStringhead.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), 0, ("       " + "相亲小助手：").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringhead.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), ("       " + "相亲小助手：").length(), spannableStringhead.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContentLayout.setText(spannableStringhead);
    }
}
