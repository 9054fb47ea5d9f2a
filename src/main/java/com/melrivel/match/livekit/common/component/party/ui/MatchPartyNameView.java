/*
 * Shows a seat's avatar, nickname, role label and guardian value. setVideoType stores the seat
 * type and sets the label. showGuardNum reads that stored type to hide the value for the other
 * side's matchmaker seat, so setVideoType must come before showGuardNum for that rule to apply.
 * Taps on the avatar or the name go to one MatchNameViewLisenter, and reset restores empty name,
 * zero value and the default head.
 */
package com.melrivel.match.livekit.common.component.party.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.match.R;

/**
 * 坑位底部的头像、昵称与守护值
 */
public class MatchPartyNameView extends RelativeLayout {

    /**
     * One callback shared by the avatar and the name.
     */
    public interface MatchNameViewLisenter {
        void onClickNameHead();
    }

    private ImageView headView;
    private TextView nameView;
    private TextView guardNumView;
    private TextView typeView;
    /**
     * Read by showGuardNum; it stays 0 until setVideoType is called.
     */
    private int videoType = 0;
    private MatchNameViewLisenter mMatchNameViewLisenter;

    public MatchPartyNameView(Context context) {
        this(context, null);
    }

    public MatchPartyNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_party_name_view, this);
        headView = findViewById(R.id.match_name_head_view);
        nameView = findViewById(R.id.match_name_text_view);
        guardNumView = findViewById(R.id.match_name_guard_num_view);
        typeView = findViewById(R.id.match_name_type_view);
        // One listener serves both views, so avatar and name taps act the same; with no listener
        // set, taps do nothing.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMatchNameViewLisenter != null) {
                    mMatchNameViewLisenter.onClickNameHead();
                }
            }
        };
        headView.setOnClickListener(clickListener);
        nameView.setOnClickListener(clickListener);
    }

    public void setmMatchNameViewLisenter(MatchNameViewLisenter mMatchNameViewLisenter) {
        this.mMatchNameViewLisenter = mMatchNameViewLisenter;
    }

    /**
     * 坑位类型决定左上角标签：0 红娘，1 女嘉宾，2 男嘉宾，3 对方红娘，4 嘉宾
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
        // A type that matches none of the four constants gets the generic guest label.
        switch (videoType) {
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_MATCH:
                typeView.setText("红娘");
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_GIRL:
                typeView.setText("女嘉宾");
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_USER:
                typeView.setText("男嘉宾");
                break;
            case MatchPartyVideoView.MATCH_VIDEO_TYPE_OTHER:
                typeView.setText("对方红娘");
                break;
            default:
                typeView.setText("嘉宾");
                break;
        }
    }

    /**
     * 连麦时对方红娘的坑位
     */
    public void setOtherMatchView() {
        // Leaves videoType unchanged, so a later showGuardNum shows the value again unless the
        // type was set to MATCH_VIDEO_TYPE_OTHER.
        typeView.setText("对方红娘");
        guardNumView.setVisibility(GONE);
    }

    public void showHeadUrl(String userId, String headUrl, String name) {
        // A null name shows as empty text rather than "null".
        nameView.setText(name == null ? "" : name);
        GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), headUrl, headView, R.mipmap.touxiang, R.mipmap.touxiang);
    }

    public void showGuardNum(long num) {
        // The other side's matchmaker seat never shows a guardian value, whatever num is.
        if (videoType == MatchPartyVideoView.MATCH_VIDEO_TYPE_OTHER) {
            guardNumView.setVisibility(GONE);
            return;
        }
        guardNumView.setVisibility(VISIBLE);
        // For example, 1280 shows as "守护值 1280".
        guardNumView.setText("守护值 " + num);
    }

    /**
     * Leaves the label and visibility alone, so a hidden guardian value stays hidden while its
     * text goes back to 0.
     */
    public void reset() {
        nameView.setText("");
        guardNumView.setText("守护值 0");
        headView.setImageResource(R.mipmap.touxiang);
    }
}
