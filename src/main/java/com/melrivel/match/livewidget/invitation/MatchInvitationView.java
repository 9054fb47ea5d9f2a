/*
 * Banner that invites the user into a match room. showView fills the avatar, title and room line
 * from a MatchMessageBean, makes the banner visible and can start a ten-second timer. Tapping the
 * banner hands the stored bean to the listener. The close button and the timer both go through
 * hidden(), which cancels the timer, hides the banner and reports onClose. isShow tracks the
 * visibility that these two methods set.
 */
package com.melrivel.match.livewidget.invitation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchMessageBean;

/**
 * 红娘邀请进入相亲房间的横幅：点击进入房间，点关闭或一段时间后自动收起
 */
public class MatchInvitationView extends LinearLayout {

    /** 自动收起的时间 */
    private static final long AUTO_HIDDEN_TIME = 10 * 1000;

    /**
     * Implemented by the host: onInvitationClick gets the bean shown last, and onClose runs on
     * every hide, whether from the close button, the timer or a direct call.
     */
    public interface MatchInvitationViewLisener {
        void onInvitationClick(MatchMessageBean matchMessageBean);

        void onClose();
    }

    private ImageView mHeadView;
    private TextView mTitleView;
    private TextView mContentView;
    private View mCloseView;

    private MatchMessageBean mMatchMessageBean;
    private MatchInvitationViewLisener mMatchInvitationViewLisener;
    /**
     * Set only by showView and hidden, so it stays in step with the visibility those two methods
     * apply.
     */
    private boolean isShow = false;

    /**
     * Kept as one instance so that removeCallbacks can find and cancel the pending auto-hide.
     */
    private final Runnable mHiddenRunnable = new Runnable() {
        @Override
        public void run() {
            hidden();
        }
    };

    public MatchInvitationView(Context context) {
        super(context);
        initView(context);
    }

    public MatchInvitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.match_invitation_view, this);
        mHeadView = findViewById(R.id.match_invitation_head);
        mTitleView = findViewById(R.id.match_invitation_title);
        mContentView = findViewById(R.id.match_invitation_content);
        mCloseView = findViewById(R.id.match_invitation_close);
        // Starts hidden, and only showView with a non-null bean makes it visible.
        setVisibility(View.GONE);
        // The whole banner is the tap target, and a tap before any showView passes a null bean.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMatchInvitationViewLisener != null) {
                    mMatchInvitationViewLisener.onInvitationClick(mMatchMessageBean);
                }
            }
        });
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });
    }

    public void setmMatchInvitationViewLisener(MatchInvitationViewLisener lisener) {
        this.mMatchInvitationViewLisener = lisener;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * @param isAutoHidden 是否到时自动收起
     */
    public void showView(MatchMessageBean matchMessageBean, boolean isAutoHidden) {
        // The bean is stored before the null check, so a null call clears the bean for later taps
        // but leaves visibility and any timer as they were.
        this.mMatchMessageBean = matchMessageBean;
        if (matchMessageBean == null) {
            return;
        }
        // 有女嘉宾在麦上时显示女嘉宾，否则显示红娘
        boolean hasGirl = !TextUtils.isEmpty(matchMessageBean.getGirlId()) && !TextUtils.isEmpty(matchMessageBean.getGirlName());
        String head = hasGirl ? matchMessageBean.getGirlHead() : matchMessageBean.getHostHead();
        String name = hasGirl ? matchMessageBean.getGirlName() : matchMessageBean.getHostName();
        GlideUtils.getInstance().LoadContextBitmap(getContext(), head, mHeadView, R.mipmap.touxiang, R.mipmap.touxiang);
        mTitleView.setText(name + "邀请您进入房间");
        // An empty room name falls back to a fixed prompt line.
        mContentView.setText(TextUtils.isEmpty(matchMessageBean.getRoomName()) ? "点击进入相亲房间" : matchMessageBean.getRoomName());
        isShow = true;
        setVisibility(View.VISIBLE);
        // Cancels any earlier countdown first, so calling showView again restarts the ten seconds,
        // and a call without auto-hide is not hidden by an older timer.
        removeCallbacks(mHiddenRunnable);
        if (isAutoHidden) {
            postDelayed(mHiddenRunnable, AUTO_HIDDEN_TIME);
        }
    }

    /**
     * Also cancels the timer, so a manual close leaves no pending runnable to report onClose a
     * second time.
     */
    public void hidden() {
        removeCallbacks(mHiddenRunnable);
        isShow = false;
        setVisibility(View.GONE);
        if (mMatchInvitationViewLisener != null) {
            mMatchInvitationViewLisener.onClose();
        }
    }
}
