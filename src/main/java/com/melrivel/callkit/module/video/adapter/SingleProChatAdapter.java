/*
 * Renders the call chat list as a multi-type list. The constructor maps each message type code to
 * a row layout, and convert hands each row to one of two providers based on that type. Both
 * providers receive the same callback object passed into the constructor, so row actions from
 * either kind of row reach one handler. Type 205 uses its own top layout and the link provider.
 * The chat command types share one row layout and the normal provider.
 */
package com.melrivel.callkit.module.video.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.video.provider.ISingleProMessageProvider;
import com.melrivel.callkit.module.video.provider.SingleProMessageLinkProvider;
import com.melrivel.callkit.module.video.provider.SingleProMessageNomalProvider;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;

import java.util.List;

public class SingleProChatAdapter extends HBaseMultiItemQuickAdapter<CallMsgCmdBean,BaseViewHolder> {

    private SingleProMessageNomalProvider       mMatchMessageNomalProvider;
    private SingleProMessageLinkProvider        mMatchMessageLinkProvider;

    private static final int    MAX_LIST_SIZE       = 600;

    /**
     * mContext must be assigned before the providers are built, because both take it. Each type
     * that will appear in the list needs its layout registered here.
     */
    public SingleProChatAdapter(Context context , List<CallMsgCmdBean> data , ISingleProMessageProvider linMicProvider) {
        super(data);
        this.mContext       = context;
        //消息类型
        this.mMatchMessageNomalProvider     = new SingleProMessageNomalProvider(mContext , linMicProvider);
        this.mMatchMessageLinkProvider      = new SingleProMessageLinkProvider(mContext , linMicProvider);
        addItemType(205, R.layout.single_pro_chat_top_layout);
        addItemType(301, R.layout.item_single_pro_chat);
        addItemType(CallBaseMessageCmd.CALL_MSG_GIRL_ZAN_CMD, R.layout.item_single_pro_chat);
        addItemType(CallBaseMessageCmd.CALL_MSG_SEND_CMD, R.layout.item_single_pro_chat);
        addItemType(CallBaseMessageCmd.CALL_MSG_ADD_GROUP_CMD, R.layout.item_single_pro_chat);
        addItemType(CallBaseMessageCmd.CALL_MSG_GIFT_CMD, R.layout.item_single_pro_chat);
        addItemType(CallBaseMessageCmd.CALL_MSG_OTHER_GIFT_CMD, R.layout.item_single_pro_chat);
        addItemType(CallBaseMessageCmd.CALL_CONNECTING_RTM_CMD, R.layout.item_single_pro_chat);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallMsgCmdBean item) {
        // Types not named in either case group reach default and get no binding, so their inflated
        // layout is left as it was.
        switch (item.getType()){
            case CallBaseMessageCmd.CALL_MSG_SEND_CMD:
            case CallBaseMessageCmd.CALL_MSG_GIFT_CMD:
            case CallBaseMessageCmd.CALL_MSG_GIRL_ZAN_CMD:
            case CallBaseMessageCmd.CALL_MSG_ADD_GROUP_CMD:
            case CallBaseMessageCmd.CALL_CONNECTING_RTM_CMD:
            case CallBaseMessageCmd.CALL_MSG_OTHER_GIFT_CMD:
            case CallBaseMessageCmd.CALL_MSG_OTHER_ZAN_CMD:
                mMatchMessageNomalProvider.convert(helper, item);
                break;
            case 205:
                mMatchMessageLinkProvider.convert(helper , item);
                break;
            default:
        }
    }
}
