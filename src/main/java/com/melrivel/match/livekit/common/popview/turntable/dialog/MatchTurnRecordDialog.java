/*
 * Full-screen dialog that lists the user's wheel prize history, one inflated row per record
 * showing its remark and formatted creation time. Builder.create binds the list container, the
 * empty text and the back button. Each show then requests the history through the dialog's own
 * presenter and rebuilds the rows from the reply. Every kind of failure ends in the empty text,
 * worded with the server's message when one is given.
 */
package com.melrivel.match.livekit.common.popview.turntable.dialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.turntable.TurnRecordBean;
import com.android.baselibrary.util.GetTimeUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;

import java.util.List;

/**
 * 我的转盘中奖记录
 */
public class MatchTurnRecordDialog extends Dialog {

    private Activity activity;
    private LinearLayout recordLayout;
    private TextView emptyView;
    /**
     * The presenter is created with the dialog and reused for every fetch; dismiss calls its
     * cancelRequest.
     */
    private LiveBaseComponentPresenter presenter = new LiveBaseComponentPresenter();

    public MatchTurnRecordDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The transparent background replaces the theme's window background, so only the inflated
        // layout draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // Fetching on every show means reopening the dialog reloads the history. recordLayout and
        // emptyView are only set in Builder.create, so show must come after create.
        fetchRecord();
    }

    @Override
    public void dismiss() {
        if (activity != null && activity.isFinishing()) return;
        presenter.cancelRequest();
        super.dismiss();
    }

    private void fetchRecord() {
        try {
            presenter.requestData(NetService.getInstance().getRouletteHistory(), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    TurnRecordBean bean = (TurnRecordBean) data;
                    // A null data object becomes a null list, which refreshRecord treats the same
                    // as an empty one.
                    refreshRecord(bean.getData() == null ? null : bean.getData().getList());
                }

                @Override
                public void onFaild(Object object) {
                    // refreshRecord(null) shows the empty text first; a non-null server message
                    // then replaces its wording.
                    refreshRecord(null);
                    if (object instanceof BaseBean && ((BaseBean) object).getMsg() != null) {
                        emptyView.setText(((BaseBean) object).getMsg());
                    }
                }

                @Override
                public void onNetWorkError(String msg) {
                    refreshRecord(null);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void refreshRecord(List<TurnRecordBean.RecordInfo> list) {
        // Old rows are removed before each rebuild so repeated fetches do not pile up duplicate
        // rows. A null or empty list shows the empty text and adds no rows.
        recordLayout.removeAllViews();
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        for (TurnRecordBean.RecordInfo info : list) {
            // Inflating against the parent with attachToRoot false gives the row LinearLayout
            // params without adding it yet; addView below adds it.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.match_item_turn_record, recordLayout, false);
            ((TextView) item.findViewById(R.id.match_turn_record_remark)).setText(info.getRemark());
            ((TextView) item.findViewById(R.id.match_turn_record_time)).setText(GetTimeUtil.long2String(info.getCreate_time()));
            recordLayout.addView(item);
        }
    }

    public static class Builder extends MatchDialogBuilder {
        private MatchTurnRecordDialog dialog;
        private View contentView;

        public Builder(Context context) {
            dialog = new MatchTurnRecordDialog(context, R.style.MyDialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.match_dialog_turn_record, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public MatchTurnRecordDialog create() {
            dialog.recordLayout = contentView.findViewById(R.id.match_turn_record_list);
            dialog.emptyView = contentView.findViewById(R.id.match_turn_record_empty);
            contentView.findViewById(R.id.match_turn_record_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            // The back key cancels the dialog but taps outside do not; the back button view also
            // closes it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
