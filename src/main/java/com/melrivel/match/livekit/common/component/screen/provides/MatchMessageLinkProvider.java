/*
 * Fills the tip row used for type 45 messages with fixed text. It runs the base provider's binding
 * first, then sets a two-part string whose leading label and following sentence get two slightly
 * different cyan tones.
 */
package com.melrivel.match.livekit.common.component.screen.provides;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.match.R;

public class MatchMessageLinkProvider extends MatchBaseMessageProvider {
    public MatchMessageLinkProvider(Context mContext, IMatchMessageProvider iGroupMessageProvider) {
        super(mContext, iGroupMessageProvider);
    }

    @Override
    public void convert(BaseViewHolder helper, CallMsgCmdBean callMsgCmdBean){
        // The base class binds first, so any text it sets on pair_tip_text_view is replaced below.
        super.convert(helper, callMsgCmdBean);
        TextView pair_tip_text_view = helper.getView(R.id.pair_tip_text_view);
        // The leading spaces belong to the prefix, so they fall inside the first colour span and
        // indent the label.
        String prefix = "       相亲小助手：";
        String conten = "只有1个嘉宾时可以试试跨房连麦哦，点底部连麦按钮开始连麦。";
        SpannableString spannableString = new SpannableString(prefix+conten);
        ForegroundColorSpan colorSpannable = new ForegroundColorSpan(Color.parseColor("#66E8EF"));
        spannableString.setSpan(colorSpannable,0,prefix.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpannableWhite = new ForegroundColorSpan(Color.parseColor("#71EBF1"));
        // Both spans are half-open ranges on the joined string: the first covers [0,
        // prefix.length()), and the second starts where the first ends and runs to the end of the
        // text, so every character gets exactly one colour.
        spannableString.setSpan(colorSpannableWhite,prefix.length(),prefix.length()+conten.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pair_tip_text_view.setText(spannableString);
    }
}
