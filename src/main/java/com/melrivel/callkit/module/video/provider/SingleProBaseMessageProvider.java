package com.melrivel.callkit.module.video.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrivel.calllib.bean.CallMsgCmdBean;

/**
 * Base of the video chat screen message rows: holds the context and the click callbacks.
 */
public abstract class SingleProBaseMessageProvider {

    private Context mContext;
    private ISingleProMessageProvider iSingleProMessageProvider;

    public SingleProBaseMessageProvider(Context context, ISingleProMessageProvider iSingleProMessageProvider) {
        this.mContext = context;
        this.iSingleProMessageProvider = iSingleProMessageProvider;
    }

    public Context getContext() {
        return mContext;
    }

    public ISingleProMessageProvider getSingleProessageProvider() {
        return iSingleProMessageProvider;
    }

    /**
     * Subclasses call this first, then fill their own views.
     */
    public void convert(BaseViewHolder helper, CallMsgCmdBean item) {
        if (mContext == null && helper.itemView.getContext() != null) {
            mContext = helper.itemView.getContext();
        }
    }
}
