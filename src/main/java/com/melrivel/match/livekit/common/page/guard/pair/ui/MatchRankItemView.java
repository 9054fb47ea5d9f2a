/*
 * Shows one of the top three guardian ranking slots: a head image, name, score and rank label. The
 * rank number comes from the rankIndex XML attribute and is set once at construction. Until
 * refreshData gets an entry, the slot shows a placeholder name and an empty score.
 */
package com.melrivel.match.livekit.common.page.guard.pair.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.match.list.MatchGirlSortBean;
import com.melrivel.match.R;

/**
 * 守护排行前三名（rankIndex 1/2/3）
 */
public class MatchRankItemView extends RelativeLayout {

    private ImageView headView;
    private TextView nameView;
    private TextView scoreView;
    private TextView rankView;

    public MatchRankItemView(Context context) {
        this(context, null);
    }

    public MatchRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_rank_item_view, this);
        headView = findViewById(R.id.match_rank_item_head);
        nameView = findViewById(R.id.match_rank_item_name);
        scoreView = findViewById(R.id.match_rank_item_score);
        rankView = findViewById(R.id.match_rank_item_rank);
        // The default of 1 also applies to views built in code, where attrs is null, so such a
        // view is labelled NO.1.
        int rank = 1;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MatchRankItemView);
            rank = typedArray.getInt(R.styleable.MatchRankItemView_rankIndex, 1);
            // A TypedArray comes from a shared pool and must be recycled once the attribute has
            // been read.
            typedArray.recycle();
        }
        rankView.setText("NO." + rank);
        nameView.setText("虚位以待");
        scoreView.setText("");
    }

    public void refreshData(MatchGirlSortBean.DataList data) {
        // A null entry leaves the slot unchanged, so an unfilled rank keeps its placeholder or
        // whatever it showed before.
        if (data == null) return;
        nameView.setText(data.getName());
        scoreView.setText("守护值 " + data.getSumscore());
        // The default avatar is used both while loading and when loading fails.
        GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), data.getHeadImg(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
    }
}
