/*
 * Binds each ActionSheetBean to a button row: the title becomes the button text, the text color
 * comes from setColor, and a tap hands the bean to the listener that ActionSheet installs.
 */
package com.garsatix.uikit.actionsheet.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.R;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;

import java.util.List;

public class ActionSheetAdapter extends HBaseQuickAdapter<ActionSheetBean, BaseViewHolder> {
    public ActionSheetAdapter(int layoutResId, @Nullable List<ActionSheetBean> data) {
        super(layoutResId, data);
    }

    private int color = 0 ;
    /**
     * Notifying makes rows that are already bound pick up the new color when they rebind.
     */
    public void setColor(int colorInput) {
        this.color = colorInput ;
        notifyDataSetChanged();
    }

    public interface ActionSheetAdapterLisenter {
        void onClickItem(ActionSheetBean actionSheetBean) ;
    }

    private ActionSheetAdapterLisenter iActionSheetAdapterLisenter ;

    public void setiActionSheetAdapterLisenter(ActionSheetAdapterLisenter iActionSheetAdapterLisenter) {
        this.iActionSheetAdapterLisenter = iActionSheetAdapterLisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActionSheetBean item) {
        final   Button button = helper.getView(R.id.action_sheet_btn);
        button.setText(item.getTitle());
        // 0 means unset and gives gray 0xff666666, while any other value is used as is. So passing
        // 0, which is fully transparent black, still yields gray.
        if(color == 0) {
            button.setTextColor(0xff666666);
        } else {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iActionSheetAdapterLisenter.onClickItem(item);
            }
        });
    }
}
