/*
 * Renders one left-room entry in a RelativeLayout inflated from item_match_room, with a rounded
 * room image, two text lines and a sex icon.
 */
package com.melrivel.match.livekit.common.popview.leave.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrivel.common.entity.match.info.MatchLeftRoomInfo;
import com.melrivel.match.R;

public class MatchRoomItemView extends RelativeLayout {
    private Context mContext;
    private RoundedImageView roomImageView;
    private TextView roomView;
    private TextView nameView;
    private ImageView sexView;
    public MatchRoomItemView (Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.item_match_room, this);

        initViews();
    }

    public MatchRoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.item_match_room, this);

        initViews();
    }

    /**
     * Must run after inflation, since the four views are looked up among the inflated children;
     * both constructors inflate first and then call it.
     */
    private void initViews() {
        roomImageView = findViewById(R.id.match_other_room_image);
        roomView = findViewById(R.id.match_other_room_text);
        nameView = findViewById(R.id.match_other_name_text);
        sexView = findViewById(R.id.match_other_sex);
    }

    /**
     * When ext_info is null the two texts are not set, so a reused item keeps its earlier text
     * while the image falls back to touxiang2.
     */
    public void showData (MatchLeftRoomInfo matchLeftRoomInfo) {
        if (matchLeftRoomInfo.getExt_info() != null) {
            roomView.setText(matchLeftRoomInfo.getExt_info().getName());
            nameView.setText(matchLeftRoomInfo.getExt_info().getInfo());
        }

        if (matchLeftRoomInfo.getExt_info()!=null) {
            // touxiang2 is passed in both resource slots here, and is also set directly when
            // ext_info is null.
            GlideUtils.getInstance().LoadContextBitmap(mContext,matchLeftRoomInfo.getExt_info().getHeadImg(),roomImageView, R.mipmap.touxiang2, R.mipmap.touxiang2);
        }else {
            roomImageView.setImageResource(R.mipmap.touxiang2);
        }

        // Sex 0 selects pk_nan; any other value, or a missing ext_info, selects pk_nv.
        if (matchLeftRoomInfo.getExt_info() != null && matchLeftRoomInfo.getExt_info().getSex() == 0) {
            sexView.setImageResource(R.mipmap.pk_nan);
        } else {
            sexView.setImageResource(R.mipmap.pk_nv);
        }

    }
}
