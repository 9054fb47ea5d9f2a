/*
 * Binds call chat messages to list rows by their numeric type code. The constructor registers a
 * layout for each code and builds three providers that share one IMatchMessageProvider callback.
 * convert then hands each row to the provider that owns its code. The layout registrations and the
 * switch in convert list the same codes in the same three groups, so each provider only receives
 * rows inflated from the layout it expects.
 */
package com.melrivel.match.livekit.common.component.screen.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.screen.provides.IMatchMessageProvider;
import com.melrivel.match.livekit.common.component.screen.provides.MatchMessageAutoProvider;
import com.melrivel.match.livekit.common.component.screen.provides.MatchMessageLinkProvider;
import com.melrivel.match.livekit.common.component.screen.provides.MatchMessageNomalProvider;

import java.util.List;

public class MatchChatAdapter extends HBaseMultiItemQuickAdapter<CallMsgCmdBean,BaseViewHolder> {

    private MatchMessageAutoProvider mMatchMessageAutoProvider;
    private MatchMessageNomalProvider mMatchMessageNomalProvider;
    private MatchMessageLinkProvider mMatchMessageLinkProvider;
    //最大聊天消息数
    private final static  int MAX_LIST_SIZE = 600;
    /**
     * The context argument is stored in the inherited mContext field and also passed to the normal
     * and link providers, while the auto provider gets only the callback; because all three share
     * one callback object, taps from any row type reach the same listener.
     */
    public MatchChatAdapter(Context mContext, List<CallMsgCmdBean> data, IMatchMessageProvider matchMessageProvider) {
        super(data);
        this.mContext = mContext;

        mMatchMessageAutoProvider = new MatchMessageAutoProvider(matchMessageProvider);
        mMatchMessageNomalProvider = new MatchMessageNomalProvider(mContext,matchMessageProvider);
        mMatchMessageLinkProvider = new MatchMessageLinkProvider(mContext,matchMessageProvider);
        // Codes 47, 21 and 22 share the auto layout, 45 alone uses the top layout, and every other
        // code shares item_match_chat; adding a code here without a matching case in convert
        // leaves its rows unbound.
        addItemType(47, R.layout.item_match_chat_auto);
        addItemType(21, R.layout.item_match_chat_auto);
        addItemType(22, R.layout.item_match_chat_auto);
        addItemType(45, R.layout.match_chat_top_layout);
        addItemType(301, R.layout.item_match_chat);
        addItemType(16, R.layout.item_match_chat);
        addItemType(131, R.layout.item_match_chat);
        addItemType(1, R.layout.item_match_chat);
        addItemType(130, R.layout.item_match_chat);
        addItemType(2, R.layout.item_match_chat);
        addItemType(29,R.layout.item_match_chat);
        addItemType(7, R.layout.item_match_chat);
        addItemType(300,R.layout.item_match_chat);
        addItemType(33, R.layout.item_match_chat);
        addItemType(30, R.layout.item_match_chat);
        addItemType(42, R.layout.item_match_chat);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallMsgCmdBean bean) {
        // Each case group below matches one layout group from the constructor.
        switch (bean.getType()){
            case 1:
            case 2:
            case 7:
            case 16:
            case 29:
            case 30:
            case 33:
            case 42:
            case 130:
            case 131:
            case 300:
            case 301:
                mMatchMessageNomalProvider.convert(helper,bean);
                break;
            case 21:
            case 22:
            case 47:
                mMatchMessageAutoProvider.convert(helper,bean);
                break;
            case 45:
                mMatchMessageLinkProvider.convert(helper,bean);
                break;
            // Codes with no case do nothing here, so a recycled row keeps whatever its views
            // showed before.
            default:
                break;
        }
    }
}
