/*
 * Extends the IM kit's conversation list adapter with a map of room info that callers set and read
 * back. Setting the map triggers a full redraw of the list.
 */
package com.garsatix.chatim.chat.adapter;

import android.content.Context;

import com.melrivel.common.entity.conversation.GirlStatusBean;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

import java.util.Map;

/**
 * 会话列表适配器, 记录会话中女神的房间状态(女神id -> 房间), 点击头像时据此进入房间
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    /**
     * Null until setGirlMap is first called; the map is stored as the reference passed in.
     */
    private Map<String, GirlStatusBean.GirlInfoBean> girlMap;

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    public void setGirlMap(Map<String, GirlStatusBean.GirlInfoBean> girlMap) {
        this.girlMap = girlMap;
        notifyDataSetChanged();
    }

    public Map<String, GirlStatusBean.GirlInfoBean> getGirlMap() {
        return girlMap;
    }
}
