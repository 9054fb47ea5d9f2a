/*
 * Shows a centered notice that the user has been removed from the room, with one confirm button,
 * and back press does not close it. The Builder builds the title from the bean's user name,
 * falling back to a fixed default. On confirm it first closes the dialog, then hands the bean to
 * the listener. show() does nothing over a finishing activity and sizes the window after showing.
 */
package com.melrivel.match.livekit.common.popview.kitout;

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
 * 被踢出房间提示，只能确认，确认后离开房间
 */
public class MatchKitOutDialog extends Dialog {

    /**
     * Set only for an Activity context, and read by show().
     */
    private Activity activity;

    public interface MatchOutDialogLisenter {
        void onCommit(MatchKitOutDialog dialog, MatchDialogBean bean);
    }

    public MatchKitOutDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        // Skips showing over a finishing activity.
        if (activity != null && activity.isFinishing()) return;
        super.show();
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
        private MatchKitOutDialog dialog;
        private View layout;
        private MatchOutDialogLisenter iMatchOutDialogLisenter;

        public Builder(Context context) {
            dialog = new MatchKitOutDialog(context, R.style.MyDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_match_kit_out, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setMatchBean(MatchDialogBean matchDialogBean) {
            // The bean may be null here, and create() handles that.
            this.matchDialogBean = matchDialogBean;
            return this;
        }

        public Builder setiMatchOutDialogLisenter(MatchOutDialogLisenter iMatchOutDialogLisenter) {
            this.iMatchOutDialogLisenter = iMatchOutDialogLisenter;
            return this;
        }

        public MatchKitOutDialog create() {
            TextView titleView = layout.findViewById(R.id.match_kit_out_title);
            // A null bean or null name falls back to "红娘". A name "A" gives "你已被A移出房间".
            String name = matchDialogBean != null && matchDialogBean.getUserName() != null ? matchDialogBean.getUserName() : "红娘";
            titleView.setText("你已被" + name + "移出房间");
            layout.findViewById(R.id.match_kit_out_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing comes first, so onCommit runs with the dialog already dismissed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (iMatchOutDialogLisenter != null) {
                        iMatchOutDialogLisenter.onCommit(dialog, matchDialogBean);
                    }
                }
            });
            dialog.setContentView(layout);
            // Not cancelable: the confirm button is the only way out, so onCommit is not bypassed
            // by back press.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
