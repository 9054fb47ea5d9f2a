/*
 * Full-screen dialog listing the user's wheel draw records. Builder inflates the layout, binds its
 * views and attaches a SingleTrunRecordPresenter with this dialog as its view. show then asks the
 * presenter for the list, and onRefreshRecord fills the layout with one row per record or shows
 * the empty view. dismiss destroys the presenter. The dialog needs Builder.create, because show
 * and dismiss use the presenter that create sets.
 */
package com.melrivel.callkit.module.turntable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.turntable.TurnRecordBean;
import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.turntable.iview.ISingleTurnRecordView;
import com.melrivel.callkit.module.turntable.presenter.SingleTrunRecordPresenter;

import java.util.List;

/**
 * 抽奖记录：打开时向服务器取本人的抽奖历史
 */
public class SingleTurnRecordDialog extends Dialog implements ISingleTurnRecordView {

    private Activity activity;
    private LinearLayout recordLayout;
    private TextView emptyView;
    private SingleTrunRecordPresenter presenter;

    public SingleTurnRecordDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity; any other context throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show, once the window exists, so the
        // dialog fills the screen. The transparent background and zero padding remove the default
        // frame around it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // Each show fetches the list again, so reopening the dialog refreshes the records.
        presenter.fetchRecordList();
    }

    @Override
    public void dismiss() {
        // While the activity is finishing, dismiss returns without destroying the presenter or
        // closing the window.
        if (activity != null && activity.isFinishing())
            return;
        presenter.onDestroy();
        super.dismiss();
    }

    @Override
    public void onRefreshRecord(List<TurnRecordBean.RecordInfo> list) {
        // Old rows are removed first so that repeated refreshes do not stack duplicates.
        recordLayout.removeAllViews();
        // A null or empty list, for example a user with no draws yet, leaves the layout empty and
        // shows only the empty view.
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        for (TurnRecordBean.RecordInfo info : list) {
            // Inflated with recordLayout as parent but not attached, so the row's layout params
            // apply and addView attaches it.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_turn_record, recordLayout, false);
            ((TextView) item.findViewById(R.id.turn_record_remark)).setText(info.getRemark());
            ((TextView) item.findViewById(R.id.turn_record_time)).setText(GetTimeUtil.long2String(info.getCreate_time()));
            recordLayout.addView(item);
        }
    }

    @Override
    public void onFail(String msg) {
        // A null or empty message shows no toast.
        if (msg != null && msg.length() > 0) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showDialogLoading(String tips) {
    }

    @Override
    public void hideDialogLoading() {
    }

    @Override
    public void showNetError(String url, int errorCode) {
    }

    /**
     * Builds the dialog in two steps: the constructor inflates and adds the content, and create
     * binds the views, the presenter and the cancel rules.
     */
    public static class Builder extends SingleDialogBuilder {
        private SingleTurnRecordDialog dialog;
        private View contentView;

        public Builder(Context context) {
            dialog = new SingleTurnRecordDialog(context, R.style.transparent_dialog);
            // Non-cancelable here, but create makes it cancelable again, so a built dialog closes
            // with Back but not with a touch outside.
            dialog.setCancelable(false);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_turn_record_layout, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public SingleTurnRecordDialog create() {
            dialog.recordLayout = contentView.findViewById(R.id.turn_record_list);
            dialog.emptyView = contentView.findViewById(R.id.turn_record_empty);
            ImageView backView = contentView.findViewById(R.id.iv_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // One presenter per dialog. setIView(dialog) routes its results to onRefreshRecord and
            // onFail.
            dialog.presenter = new SingleTrunRecordPresenter();
            dialog.presenter.setIView(dialog);
            // The content view was already added in the constructor; setContentView replaces the
            // window content with that same view.
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
