/*
 * Builds a dialog showing the chat list's ad picture, loaded from the ad's image URL at create().
 * The ad and the listener are read from the builder when a tap happens. Both the picture and the
 * close button leave dismissal to the listener when one is set. They fall back to dismissing the
 * dialog themselves only when no listener is set.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.baselibrary.R;
import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.home.ChatAdBean;

/**
 * Shows the chat list's ad picture. A tap on it hands the ad to onCommit, the close button calls
 * onCancel; the listener closes the dialog.
 */
public class ChatAdDialog extends Dialog {

    public ChatAdDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        /**
         * adBean is whatever setAdBean stored, so it is null when the setter was never called.
         */
        void onCommit(ChatAdDialog dialog, ChatAdBean.AdInfoBean adBean);

        void onCancel(ChatAdDialog dialog);
    }

    public static class Builder {
        private Context context;
        private ChatAdBean.AdInfoBean adBean;
        private CustomDialogButtonClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdBean(ChatAdBean.AdInfoBean adBean) {
            this.adBean = adBean;
            return this;
        }

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public ChatAdDialog create() {
            final ChatAdDialog dialog = new ChatAdDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_chat_ad, null);
            ImageView image = layout.findViewById(R.id.common_dialog_image);
            // Without an ad no image loads, yet the picture still responds to taps.
            if (adBean != null) {
                GlideUtils.getInstance().LoadContextBitmap(context, adBean.getImg_url(), image, 0, 0);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the dialog and must close it itself; until then the ad
                    // stays on screen.
                    if (lisener != null) lisener.onCommit(dialog, adBean);
                    else dialog.dismiss();
                }
            });
            layout.findViewById(R.id.common_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the picture: the listener owns closing, so onCancel must
                    // dismiss.
                    if (lisener != null) lisener.onCancel(dialog);
                    else dialog.dismiss();
                }
            });
            // No cancel listener is set, so a back-key cancel closes the dialog without calling
            // onCancel.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
