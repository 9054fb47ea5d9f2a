/*
 * Shows a full-screen dialog with a transparent background that lists the prizes from a
 * TurnResultBean, one inflated row per prize, and offers to draw again the same number of times.
 * The Builder inflates the layout in its constructor and takes the listener and the result through
 * chained setters. create() then fills the views and wires the buttons, so both setters must run
 * before create(). The again button dismisses the dialog and then passes the dialog and the count
 * to the listener; the close image only dismisses. Dismissal is skipped while the owning activity
 * is finishing.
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

import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.util.GlideUtils;
import com.melrivel.callkit.R;

/**
 * 抽奖结果：列出抽中的奖品，可按同样的次数再抽一次
 */
public class SingleTurnResultDialog extends Dialog {

    /**
     * Cast from the constructor's context, so that context must be an Activity or construction
     * throws ClassCastException.
     */
    private Activity activity;

    public SingleTurnResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
    }

    @Override
    public void show() {
        // The window sizing runs after super.show() on every show. MATCH_PARENT in both
        // directions, zero decor padding and a transparent background let the content layout fill
        // the whole screen.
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
        // Both buttons go through this check: while the activity is finishing, dismiss does
        // nothing and the dialog stays as it is.
        if (activity != null && activity.isFinishing())
            return;
        super.dismiss();
    }

    public interface ResultDialogListener {
        /**
         * 再抽一次，次数与本次相同
         */
        void onNextDraw(SingleTurnResultDialog resultDialog, int drawCount);
    }

    public static class Builder extends SingleDialogBuilder {
        private SingleTurnResultDialog dialog;
        private Context context;
        private View contentView;
        private ResultDialogListener listener;
        private TurnResultBean resultBean;

        public Builder(Context context) {
            this.context = context;
            // One Builder owns one dialog and one inflated layout. Each create() call appends the
            // prize rows again to the same layout, so call it once.
            dialog = new SingleTurnResultDialog(context, R.style.transparent_dialog);
            // The dialog cannot be cancelled while it is being built; create() turns back-key
            // cancel on but keeps outside touches from closing it.
            dialog.setCancelable(false);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_turn_result_layout, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public Builder setOnResultListener(ResultDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setResultInfo(TurnResultBean bean) {
            this.resultBean = bean;
            return this;
        }

        public SingleTurnResultDialog create() {
            TextView titleView = contentView.findViewById(R.id.turn_result_title);
            LinearLayout prizeLayout = contentView.findViewById(R.id.turn_result_prize_layout);
            TextView againView = contentView.findViewById(R.id.turn_result_again);
            ImageView closeView = contentView.findViewById(R.id.turn_result_close);

            // The count defaults to 1 when the bean, its data or its prize list is null. For a
            // non-null list it is the list size, but at least 1: 3 prizes give "再抽3次", and an
            // empty list adds no rows and gives "再抽1次".
            int drawCount = 1;
            if (resultBean != null && resultBean.getData() != null && resultBean.getData().getPrizes() != null) {
                drawCount = Math.max(1, resultBean.getData().getPrizes().size());
                for (TurnResultBean.Prize prize : resultBean.getData().getPrizes()) {
                    // Inflated against prizeLayout with attachToRoot false, so the row gets layout
                    // params of the parent's type, and is then added explicitly below.
                    View item = LayoutInflater.from(context).inflate(R.layout.item_turn_result_prize, prizeLayout, false);
                    ImageView prizeImage = item.findViewById(R.id.turn_result_prize_image);
                    TextView prizeName = item.findViewById(R.id.turn_result_prize_name);
                    GlideUtils.getInstance().LoadContextBitmap(context, prize.getImg_url(), prizeImage, 0, 0);
                    prizeName.setText(prize.getPrize_info());
                    prizeLayout.addView(item);
                }
            }
            titleView.setText("恭喜获得");
            againView.setText("再抽" + drawCount + "次");
            // Copied into a final local so the anonymous click listener can capture it.
            final int nextCount = drawCount;
            againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the callback. If the activity is finishing, the dismiss
                    // is skipped but the listener is still called with the count.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNextDraw(dialog, nextCount);
                    }
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
