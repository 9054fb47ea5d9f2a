/*
 * Builds an SDK choice dialog. The Builder collects a type and a listener. create inflates the
 * layout, sets the title from the type and wires the two options. Each option dismisses the dialog
 * and reports the type with a fixed index. The dialog is returned but not shown, so the caller
 * must call show().
 */
package com.android.baselibrary.widget.test;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * Test dialog that lets a tester pick the call SDK in use: type 0 asks for the media engine,
 * type 1 for the signalling service. Each choice hands its index (0 Agora, 1 Tencent) to the
 * listener.
 */
public class SdkTestDialog extends Dialog {

    public interface SdkTestDialogListener {
        void onSdkSelected(SdkTestDialog dialog, int type, int index);
    }

    public SdkTestDialog(Context context) {
        // The dialog uses the BaseDialog style from the library's resources.
        super(context, R.style.BaseDialog);
    }

    public static class Builder {
        private final Context context;
        /**
         * If setType is never called, type stays 0 and the first title is shown.
         */
        private int type;
        private SdkTestDialogListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setSdkTestDialogListener(SdkTestDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog. The click handlers read the builder's type and listener
         * fields when clicked, so later setter calls on the same builder also change dialogs
         * already created.
         */
        public SdkTestDialog create() {
            final SdkTestDialog dialog = new SdkTestDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.base_dialog_sdk_test, null);
            ((TextView) layout.findViewById(R.id.base_sdk_test_title)).setText(type == 0 ? "选择音视频SDK" : "选择信令SDK");
            TextView agora = layout.findViewById(R.id.base_sdk_test_agora);
            TextView tencent = layout.findViewById(R.id.base_sdk_test_tencent);
            agora.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener is called, so the listener runs
                    // with it already closing.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSdkSelected(dialog, type, 0);
                    }
                }
            });
            tencent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSdkSelected(dialog, type, 1);
                    }
                }
            });
            // The view is set only after both options are wired.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
