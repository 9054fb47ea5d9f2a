/*
 * Click callbacks for the video chat list: the item's right button, the item itself with its
 * position, and the random video entry.
 */
package com.lanvelor.module.home.iview;

import android.view.View;

import com.melrivel.common.entity.home.UserListDataBean;

/**
 * 视频聊列表条目的点击
 */
public interface HomeGirlItemLisenter {

    void rightButtonOnClick(View v, UserListDataBean bean);

    void itemOnClick(View v, UserListDataBean bean, int position);

    void goOnVideoRandom();
}
