/*
 * Results the share presenter reports back: data from a prefetch or from a tap-triggered refetch,
 * a refetch failure, and a granted share reward.
 */
package com.melrivel.match.livekit.common.popview.share.iview;

import com.melrivel.common.entity.person.ShareBean;

public interface IMatchShareView {


    void onRefreshShareData(ShareBean shareBean);


    void onRefreshAgainShareData(ShareBean mShareBean);


    void onShareFaied();


    void onShareSuccess();
}
