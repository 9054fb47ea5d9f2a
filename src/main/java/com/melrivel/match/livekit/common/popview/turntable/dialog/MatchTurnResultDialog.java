/*
 * Full-screen dialog that lists the prizes from one wheel draw and offers to draw again. Each
 * prize row has an image loaded through GlideUtils and the prize text. Builder.create derives the
 * repeat count from how many prizes came back and labels the again button with it. Tapping again
 * closes the dialog and hands that count to a ResultDialogListener, while close only dismisses.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.util.GlideUtils;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;

/**
 * 转盘抽奖结果：奖品列表，可按本次次数再抽
 */
public class MatchTurnResultDialog extends Dialog {

    private Activity activity;

    /**
     * mode carries the draw count for the next draw, 1 or 10 as set in create.
     */
    public interface ResultDialogListener {
        void onNextDraw(MatchTurnResultDialog dialog, int mode);
    }

    public MatchTurnResultDialog(Context context, int themeResId) {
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
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // While the Activity is finishing, dismiss is skipped, including the call the again button
        // makes before it notifies the listener.
        if (activity != null && activity.isFinishing()) return;
        super.dismiss();
    }

    public static class Builder extends MatchDialogBuilder {
        private Context context;
        private MatchTurnResultDialog dialog;
        private View contentView;
        private ResultDialogListener listener;
        private TurnResultBean resultBean;

        public Builder(Context context) {
            this.context = context;
            dialog = new MatchTurnResultDialog(context, R.style.MyDialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.match_dialog_turn_result, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public Builder setOnResultListener(ResultDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setResultInfo(TurnResultBean bean) {
            this.resultBean = bean;
            return this;
        }

        public MatchTurnResultDialog create() {
            LinearLayout prizeLayout = contentView.findViewById(R.id.match_turn_result_prizes);
            TextView againView = contentView.findViewById(R.id.match_turn_result_again);
            // The count stays 1 when resultBean, its data or its prize list is null.
            int drawCount = 1;
            if (resultBean != null && resultBean.getData() != null && resultBean.getData().getPrizes() != null) {
                // More than one prize is taken as a ten-draw. For example, 3 prizes give 10 and
                // the label "再抽10次", while one prize gives 1 and so does an empty list.
                drawCount = resultBean.getData().getPrizes().size() > 1 ? 10 : 1;
                for (TurnResultBean.Prize prize : resultBean.getData().getPrizes()) {
                    View item = LayoutInflater.from(context).inflate(R.layout.match_item_turn_prize, prizeLayout, false);
                    ImageView prizeImage = item.findViewById(R.id.match_turn_prize_image);
                    TextView prizeName = item.findViewById(R.id.match_turn_prize_name);
                    GlideUtils.getInstance().LoadContextBitmap(context, prize.getImg_url(), prizeImage, 0, 0);
                    prizeName.setText(prize.getPrize_info());
                    prizeLayout.addView(item);
                }
            }
            againView.setText("再抽" + drawCount + "次");
            // The count is copied into a final local so the anonymous click listener can capture
            // it.
            final int nextCount = drawCount;
            againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before notifying means a listener that reopens the wheel does so
                    // with this dialog already closed.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNextDraw(dialog, nextCount);
                    }
                }
            });
            contentView.findViewById(R.id.match_turn_result_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            // The back key cancels the dialog; taps outside are ignored.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
