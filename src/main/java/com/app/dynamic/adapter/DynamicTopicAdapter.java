/*
 * Renders each topic as a "#"-prefixed label and tracks one selected row, painted yellow while
 * every other row is grey. A row tap calls setSelect_index, which stores the new position and
 * rebinds the whole list, so the highlight moves with the selection.
 */
package com.app.dynamic.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.app.dynamic.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;

import java.util.List;

/**
 * Topics offered on the send screen. A tap selects a topic, a tap on the selected one clears the
 * choice; select_index is -1 while none is chosen.
 */
public class DynamicTopicAdapter extends HBaseQuickAdapter<DynamicTopicBean.TopicData, BaseViewHolder> {

    /**
     * Compared with each row's adapter position in convert, so it marks a row by its place in the
     * list rather than by topic.
     */
    private int select_index = -1;

    public DynamicTopicAdapter(int layoutResId, @Nullable List<DynamicTopicBean.TopicData> data) {
        super(layoutResId, data);
    }

    public int getSelect_index() {
        return select_index;
    }

    public void setSelect_index(int select_index) {
        this.select_index = select_index;
        // A full rebind is needed because both the previously selected row and the new one must
        // change colour.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, DynamicTopicBean.TopicData item) {
        TextView title = helper.getView(R.id.tv_topic);
        title.setText("#" + item.getTopics());
        if (helper.getAdapterPosition() == select_index) {
            title.setBackgroundColor(Color.parseColor("#FFD839"));
        } else {
            title.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getAdapterPosition();
                // Example: with row 2 selected, tapping row 2 gives -1 and clears the selection,
                // while tapping row 5 gives 5.
                setSelect_index(position == select_index ? -1 : position);
            }
        });
    }
}
