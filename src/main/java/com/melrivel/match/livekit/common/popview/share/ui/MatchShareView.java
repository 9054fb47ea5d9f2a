/*
 * A pop-up action sheet that offers two share options, forwards taps on them to a
 * MatchShareViewLisenter, and reports every dismiss to that same listener. initChildView inflates
 * the layout into the sheet's container, changes the promotional texts for MARK_USER accounts, and
 * wires the click handlers.
 */
package com.melrivel.match.livekit.common.popview.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.actionsheet.pop.PopActionSheet;
import com.melrivel.match.R;

public class MatchShareView extends PopActionSheet implements View.OnClickListener {


    private MatchShareViewLisenter iMatchShareViewLisenter;


    public void setMatchShareViewLisenter(MatchShareViewLisenter iMatchShareViewLisenter) {
        this.iMatchShareViewLisenter = iMatchShareViewLisenter;
    }


    public MatchShareView(Context mContext) {
        super(mContext);
    }

    @Override
    protected void initChildView(Context mContext, ViewGroup view) {
        // Inflating with the container as parent attaches the layout to it and returns the
        // container itself, so ids can be found through either contentView or view.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.match_share_layout, view);

        RelativeLayout root_view = view.findViewById(R.id.match_share_root_view);
        TextView tvText1 = contentView.findViewById(R.id.match_share_text_1);
        TextView tvText2 = contentView.findViewById(R.id.match_share_text_2);
        TextView tvText3 = contentView.findViewById(R.id.match_share_text_3);
        TextView tvText5 = contentView.findViewById(R.id.match_share_text_5);

        FrameLayout friendShareView = view.findViewById(R.id.match_friend_share_view);
        FrameLayout circleShareView = view.findViewById(R.id.match_circle_share_view);

        // The root gets this class's onClick, which does nothing, so a tap on the root neither
        // shares nor closes the sheet.
        root_view.setOnClickListener(this);

        // Other user types keep the texts and visibility defined in the layout.
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            //女用户
            tvText1.setText("好友充值得");
            tvText2.setText("20%分成收益");
            tvText3.setText("好友注册得");

            tvText5.setVisibility(View.VISIBLE);
        }


        friendShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener calls are null-checked because the owner clears the listener when it
                // recycles.
                if (iMatchShareViewLisenter != null) {
                    iMatchShareViewLisenter.onShareFriend();
                }
            }
        });
        circleShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMatchShareViewLisenter != null) {
                    iMatchShareViewLisenter.onShareCircle();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (iMatchShareViewLisenter != null) {
            iMatchShareViewLisenter.onDismiss();
        }
    }

    public interface MatchShareViewLisenter {

        void onDismiss();

        void onShareFriend();

        void onShareCircle();
    }
}
