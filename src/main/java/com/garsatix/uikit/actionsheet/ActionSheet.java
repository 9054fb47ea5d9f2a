/*
 * Shows a bottom action sheet that lists ActionSheetBean items as buttons, built on
 * PopActionSheet's overlay and animations. The base constructor calls initChildView. That method
 * inflates the sheet layout into the container, attaches an ActionSheetAdapter to a vertical
 * RecyclerView and passes the adapter's item clicks on to the listener set here. Callers fill and
 * open the sheet with show, which replaces the rows each time, or append rows with addItems; the
 * cancel button dismisses it.
 */
package com.garsatix.uikit.actionsheet;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garsatix.uikit.R;
import com.garsatix.uikit.actionsheet.adapter.ActionSheetAdapter;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.garsatix.uikit.actionsheet.pop.PopActionSheet;

import java.util.ArrayList;
import java.util.List;

public  class ActionSheet extends PopActionSheet implements View.OnClickListener {
    /**
     * These view and data fields are assigned inside initChildView, which runs during the
     * superclass constructor and so before this class's field initializers. They must stay without
     * initializers, or those initializers would overwrite the values set there.
     */
    private RecyclerView mRecyclerView;
    // button
    private Button cancelBtn;
    // adapter
    private ActionSheetAdapter mActionSheetAdapter;
    //data
    private List<ActionSheetBean> mListInfoItem;

    public ActionSheet(Context mContext) {
        super(mContext);
    }

    private ActionSheetOnClickLisenter iActionSheetOnClickLisenter ;

    /**
     * Only the three-argument show sets this; the one-argument show leaves it alone, so it keeps
     * the last value passed, or -1 if none was.
     */
    private int position = -1 ;
    public void setiActionSheetOnClickLisenter(ActionSheetOnClickLisenter iActionSheetOnClickLisenter) {
        this.iActionSheetOnClickLisenter = iActionSheetOnClickLisenter;
    }

    public int getPosition() {
        return position;
    }

    public  interface  ActionSheetOnClickLisenter {
        void onActionSheetItem(ActionSheetBean actionSheetBean) ;
    }

    @Override
    protected   void initChildView(Context context, ViewGroup view) {
        View actionView = LayoutInflater.from(context).inflate(R.layout.layout_action_sheet, view);
        mRecyclerView = actionView.findViewById(R.id.action_sheet_recycler);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // data , adapter
        mListInfoItem = new ArrayList<>() ;
        mActionSheetAdapter = new ActionSheetAdapter(R.layout.item_action_sheet , mListInfoItem) ;
        mRecyclerView.setAdapter(mActionSheetAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        cancelBtn = actionView.findViewById(R.id.action_cancel_btn) ;
        cancelBtn.setOnClickListener(this);

        // action
        mActionSheetAdapter.setiActionSheetAdapterLisenter(new ActionSheetAdapter.ActionSheetAdapterLisenter() {
            @Override
            public void onClickItem(ActionSheetBean actionSheetBean) {
                // Item clicks that arrive before a listener is set are dropped.
                if(iActionSheetOnClickLisenter != null) {
                    iActionSheetOnClickLisenter.onActionSheetItem(actionSheetBean);
                }
            }
        });

    }

    public void show(List<ActionSheetBean> listActionSheet) {
        // Clearing the list handed to the adapter and notifying first removes the previous rows,
        // so addData appends to an empty set instead of stacking on the last show; this relies on
        // the adapter working on that same list.
        mListInfoItem.clear();
        mActionSheetAdapter.notifyDataSetChanged();
        mActionSheetAdapter.addData(listActionSheet) ;
        super.show();
    }

    public void show(List<ActionSheetBean> listActionSheet , int color , int pos) {
        this.position = pos ;
        mListInfoItem.clear();
        mActionSheetAdapter.notifyDataSetChanged();
        // A color of 0 keeps the adapter's default gray.
        mActionSheetAdapter.setColor(color);
        mActionSheetAdapter.addData(listActionSheet) ;
        super.show();
    }
    /**
     * Appends without clearing, so these rows go after whatever show placed.
     */
    public void addItems(List<ActionSheetBean> listActionSheet) {
        mActionSheetAdapter.addData(listActionSheet) ;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_cancel_btn) {
            this.dismiss();
        }
    }
}
