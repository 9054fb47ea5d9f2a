/*
 * Full-screen clickable overlay that hosts a user detail view, slides it up when shown and removes
 * itself from its parent when hidden. It registers itself as the detail view's listener. A close
 * request hides the overlay, and gift and group-join requests are passed to an optional
 * LiveUserDetailPopViewListener.
 */
package com.melrivel.match.livekit.common.popview.userdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livewidget.userdetail.MatchUserDetailView;

/**
 * 房间内的用户详情皮层（MatchUserDetailView），从底部滑入
 */
public class LiveUserDetailPopView extends RelativeLayout implements MatchUserDetailView.OnUserDetailListener {

    public interface LiveUserDetailPopViewListener {
        void onJoinGroup(GroupInfoBean groupInfoBean);

        void onUserSendGift(MatchDialogBean dialogBean, boolean isFollow);
    }

    private MatchUserDetailView detailView;
    private LiveUserDetailPopViewListener listener;
    private boolean isShow;

    public LiveUserDetailPopView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.live_user_detail_pop_view, this);
        detailView = findViewById(R.id.live_user_detail_view);
        detailView.setOnUserDetailListener(this);
        // Being clickable makes the overlay consume touches on its empty area instead of letting
        // them reach the views below.
        setClickable(true);
    }

    public void setLiveUserDetailPopViewListener(LiveUserDetailPopViewListener listener) {
        this.listener = listener;
    }

    public void showUserInfoDetail(MatchDialogBean matchBean, boolean isManager) {
        isShow = true;
        setVisibility(VISIBLE);
        bringToFront();
        detailView.initData(matchBean, isManager);
        // The detail view starts one screen height below its place, with heightPixels on the y
        // axis, and moves to 0 over 250 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, getResources().getDisplayMetrics().heightPixels, 0);
        animation.setDuration(250);
        detailView.startAnimation(animation);
    }

    public void hiddenUserInfoDetail() {
        isShow = false;
        setVisibility(GONE);
        // Hiding detaches the overlay, so before it is shown again the caller must add it back to
        // a parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isShowUserDetail() {
        return isShow;
    }

    @Override
    public void onUserClose() {
        hiddenUserInfoDetail();
    }

    @Override
    public void onUserSendGift(MatchDialogBean bean, boolean isMaster) {
        if (listener != null) {
            // The second flag is passed unchanged into the listener's isFollow parameter.
            listener.onUserSendGift(bean, isMaster);
        }
    }

    @Override
    public void onJoinGroup(GroupInfoBean bean) {
        if (listener != null) {
            listener.onJoinGroup(bean);
        }
    }
}
