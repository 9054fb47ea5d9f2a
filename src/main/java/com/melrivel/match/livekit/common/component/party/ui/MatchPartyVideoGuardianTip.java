/*
 * Shows up to three circular guardian avatars for a seat. refreshListData walks three fixed slots,
 * fills slot i from list entry i, and hides any slot that has no matching entry.
 */
package com.melrivel.match.livekit.common.component.party.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.R;

import java.util.List;

/**
 * 坑位右上角的守护榜前三头像
 */
public class MatchPartyVideoGuardianTip extends LinearLayout {

    /**
     * Fixed at three slots bound in the constructor; list entries past the third are never shown.
     */
    private ImageView[] heads = new ImageView[3];

    public MatchPartyVideoGuardianTip(Context context) {
        this(context, null);
    }

    public MatchPartyVideoGuardianTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_party_guardian_tip, this);
        heads[0] = findViewById(R.id.match_guardian_head_1);
        heads[1] = findViewById(R.id.match_guardian_head_2);
        heads[2] = findViewById(R.id.match_guardian_head_3);
    }

    public void refreshListData(List<MatchSortBean> list) {
        for (int i = 0; i < heads.length; i++) {
            // For example, a two-entry list shows slots 0 and 1 and hides slot 2; a null or empty
            // list hides all three.
            if (list != null && list.size() > i) {
                heads[i].setVisibility(VISIBLE);
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), list.get(i).getHeadimgurl(), heads[i], R.mipmap.touxiang, R.mipmap.touxiang);
            } else {
                heads[i].setVisibility(GONE);
            }
        }
    }
}
