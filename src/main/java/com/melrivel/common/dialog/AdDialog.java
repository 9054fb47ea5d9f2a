/*
 * Builds a dialog showing one ad picture, loaded through GlideUtils from the ad data's image URL.
 * The builder collects the context, ad and listener, and create() inflates the layout and wires
 * the picture and the close button. The image URL is read once inside create(). The click handlers
 * read the builder's ad and listener fields only when tapped.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.baselibrary.R;
import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.person.AdBean;

/**
 * Shows an ad picture. A tap on the picture hands the ad to the listener and closes the dialog.
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface AdDialogLisenter {
        void touchAdItem(AdBean adBean);
    }

    public static class Builder {
        private Context context;
        private AdBean mAdBean;
        private AdDialogLisenter lisenter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setmAdBean(AdBean adBean) {
            this.mAdBean = adBean;
            return this;
        }

        public Builder setAdDialogLisenter(AdDialogLisenter lisenter) {
            this.lisenter = lisenter;
            return this;
        }

        public AdDialog create() {
            final AdDialog dialog = new AdDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_ad, null);
            ImageView image = layout.findViewById(R.id.common_dialog_image);
            // Without an ad or its data no image is loaded, but the dialog still shows and the
            // picture is still tappable.
            if (mAdBean != null && mAdBean.getData() != null) {
                GlideUtils.getInstance().LoadContextBitmap(context, mAdBean.getData().getImg_url(), image, 0, 0);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes first, so the listener runs while the dialog is already
                    // closing. With no listener or no ad, a tap only closes the dialog.
                    dialog.dismiss();
                    if (lisenter != null && mAdBean != null) lisenter.touchAdItem(mAdBean);
                }
            });
            // The close button never reaches the listener, so the caller learns of an ad tap but
            // not of a close.
            layout.findViewById(R.id.common_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
