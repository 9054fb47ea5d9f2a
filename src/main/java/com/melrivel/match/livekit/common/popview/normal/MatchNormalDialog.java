/*
 * Builds and shows a centered, full-width confirmation dialog with a title and two buttons. Each
 * button hands the dialog and a MatchDialogBean to a listener the caller supplies. Builder
 * inflates the layout in its constructor, collects title, bean and listeners through chained
 * setters, and wires everything in create, so the setters must be called before create. The dialog
 * keeps its Activity, when it was built from one, so it can refuse to show once that Activity is
 * finishing.
 */
package com.melrivel.match.livekit.common.popview.normal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;

/**
 * 房间内普通确认框（踢出、下麦、换性别…），确定/取消回调带上目标用户
 */
public class MatchNormalDialog extends Dialog {

    private Activity activity;

    /**
     * Both buttons use this type; the listener receives the dialog so it can decide when to
     * dismiss it.
     */
    public interface MatchNamalButtonClickLisener {
        void click(MatchNormalDialog normalDialog, MatchDialogBean dialogbean);
    }

    public MatchNormalDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing Activity can fail with a bad window token, so in that
        // case the call is dropped without a message.
        if (activity != null && activity.isFinishing()) return;
        super.show();
        // Attributes are changed after super.show so they apply to the created window. Zero decor
        // padding plus MATCH_PARENT width lets the content reach both screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static class Builder extends MatchDialogBuilder {
        private MatchNormalDialog dialog;
        private View layout;
        private String title;
        private MatchNamalButtonClickLisener commitClickLisener;
        private MatchNamalButtonClickLisener cancelClickLisener;

        public Builder(Context context) {
            dialog = new MatchNormalDialog(context, R.style.MyDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_match_normal, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The bean is kept in the matchDialogBean field inherited from MatchDialogBuilder and
         * passed unchanged to both listeners. It may stay null.
         */
        public Builder setMatchBean(MatchDialogBean matchDialogBean) {
            this.matchDialogBean = matchDialogBean;
            return this;
        }

        public Builder setMatchNamalCommitClickLisener(MatchNamalButtonClickLisener commitClickLisener) {
            this.commitClickLisener = commitClickLisener;
            return this;
        }

        public Builder setMatchNamalCancelClickLisener(MatchNamalButtonClickLisener cancelClickLisener) {
            this.cancelClickLisener = cancelClickLisener;
            return this;
        }

        public MatchNormalDialog create() {
            TextView titleView = layout.findViewById(R.id.match_normal_title);
            titleView.setText(title);
            layout.findViewById(R.id.match_normal_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a commit listener the dialog stays open until that listener dismisses
                    // it; the button closes it itself only when no listener is set.
                    if (commitClickLisener != null) {
                        commitClickLisener.click(dialog, matchDialogBean);
                    } else if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.match_normal_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel always dismisses first and then notifies, so the listener sees a
                    // dialog that is already closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (cancelClickLisener != null) {
                        cancelClickLisener.click(dialog, matchDialogBean);
                    }
                }
            });
            dialog.setContentView(layout);
            // The back key cancels the dialog through Dialog's own handling, which does not call
            // the cancel listener above.
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
