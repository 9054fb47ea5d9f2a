/*
 * Builder collects a title, a message, the showCancel flag and one listener, and create() inflates
 * base_dialog_custom, fills it and wires the buttons. While a listener is set, each button only
 * calls it and the dialog stays open until the listener dismisses it. Without a listener each
 * button simply dismisses. Taps outside never close it.
 */
package com.android.baselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * A title, a message and a confirm button, with a cancel button when asked for. A dialog without
 * the cancel button cannot be closed with back or an outside tap, so the user must confirm.
 */
public class CustomDialog extends Dialog {

    /**
     * Both callbacks receive the dialog, so closing it is up to the implementation.
     */
    public interface CustomDialogButtonClickLisener {
        void onCommit(CustomDialog dialog);

        void onCancel(CustomDialog dialog);
    }

    public CustomDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * The cancel button is shown unless setShowCancel(false) is called.
         */
        private boolean showCancel = true;
        private CustomDialogButtonClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public CustomDialog create() {
            // Final so the click handlers below can capture it and hand it to the listener.
            final CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.base_dialog_custom, null);
            TextView titleView = layout.findViewById(R.id.base_dialog_title);
            TextView messageView = layout.findViewById(R.id.base_dialog_message);
            TextView commit = layout.findViewById(R.id.base_dialog_commit);
            TextView cancel = layout.findViewById(R.id.base_dialog_cancel);
            // A null or empty title hides the title view, so no blank line is left above the
            // message.
            if (title == null || title.length() == 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            messageView.setText(message);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lisener is read from the Builder when the click happens, so a listener set
                    // on the Builder after create() still applies.
                    if (lisener != null) {
                        lisener.onCommit(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            if (showCancel) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lisener != null) {
                            lisener.onCancel(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                cancel.setVisibility(View.GONE);
                dialog.setCancelable(false);
            }
            // When the cancel button is shown, the back key can still close the dialog, and it
            // does so without calling onCancel.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
