package com.melrivel.callkit.module.video.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.video.provider.ISingleProMessageProvider;
import com.melrivel.callkit.module.video.provider.SingleProMessageLinkProvider;
import com.melrivel.callkit.module.video.provider.SingleProMessageNomalProvider;
import com.melrivel.calllib.bean.CallMsgCmdBean;

import java.util.List;

public class SingleProChatAdapter extends HBaseMultiItemQuickAdapter<CallMsgCmdBean,BaseViewHolder> {

    private SingleProMessageNomalProvider       mMatchMessageNomalProvider;
    private SingleProMessageLinkProvider        mMatchMessageLinkProvider;

    private static final int    MAX_LIST_SIZE       = 600;

    /**
     * mContext must be set before the providers are built, since both receive it.
     */
    public SingleProChatAdapter(Context context , List<CallMsgCmdBean> data , ISingleProMessageProvider linMicProvider) {
        super(data);
        this.mContext       = context;
        //消息类型
        this.mMatchMessageNomalProvider     = new SingleProMessageNomalProvider(mContext , linMicProvider);
        this.mMatchMessageLinkProvider      = new SingleProMessageLinkProvider(mContext , linMicProvider);
        // Every type registered here also needs a case in convert. 205 has its own layout; the
        // rest share item_single_pro_chat.
        addItemType(205, R.layout.single_pro_chat_top_layout);
        addItemType(301, R.layout.item_single_pro_chat);
        addItemType(16, R.layout.item_single_pro_chat);
        addItemType(2, R.layout.item_single_pro_chat);
        addItemType(29, R.layout.item_single_pro_chat);
        addItemType(7, R.layout.item_single_pro_chat);
        addItemType(300, R.layout.item_single_pro_chat);
        addItemType(30, R.layout.item_single_pro_chat);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallMsgCmdBean item) {
        // 205 goes to the link provider and the other registered types to the normal provider. Any
        // other type is left unbound.
        switch (item.getType()){
            case 2:
            case 7:
            case 16:
            case 29:
            case 30:
            case 300:
            case 301:
                mMatchMessageNomalProvider.convert(helper, item);
                break;
            case 205:
                mMatchMessageLinkProvider.convert(helper , item);
                break;
            default:
        }
    }
}
