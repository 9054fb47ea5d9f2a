/*
 * A modal dialog that presents the user agreement and privacy notice and reports the user's choice
 * through LoginPrivacyDialogListener. The nested Builder inflates the layout in its constructor,
 * and create binds the views, builds click handlers and styles the three text blocks. The two
 * agreement names in the first block become clickable links, and the second and third blocks
 * highlight their key sentence in bold black on grey. The dialog cannot be cancelled by back or
 * outside taps, so only its two buttons close it. show widens the window to the full screen width
 * after it is displayed.
 */
package com.lanvelor.module.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.R;

public class LoginPrivacyDialog extends Dialog {

    public LoginPrivacyDialog(Context context) {
        super(context);
    }

    public LoginPrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The window attributes are changed after super.show so the dialog sits centred, spans the
     * full width and has no decor padding.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public static class Builder {
        /**
         * Used both to build the first text and to find where its link spans start.
         */
        private static final String NAME_USER = "《用户协议》";
        private static final String NAME_PRIVACY = "《隐私协议》";

        private LoginPrivacyDialog dialog;
        private View layout;
        private Button commitBtn;
        private Button cancelBtn;
        private TextView privacyView1, privacyView2, privacyView3;

        private LoginPrivacyDialogListener iLoginPrivacyDialogListener;

        /**
         * Returns the builder for chaining. The handlers read this field at click time, so a
         * listener set after create still receives events.
         */
        public Builder setLoginPrivacyDialogListener(LoginPrivacyDialogListener iLoginPrivacyDialogListener) {
            this.iLoginPrivacyDialogListener = iLoginPrivacyDialogListener;
            return this;
        }

        public Builder(Context context) {
            dialog = new LoginPrivacyDialog(context, R.style.MyDialog);
            dialog.setCancelable(false);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_login_privacy, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * initAction must run before initPrivacyText1, since the two ClickableSpans are only
         * created in initAction and attached in initPrivacyText1.
         */
        public LoginPrivacyDialog create() {
            initUI();
            initAction();
            initPrivacyText1();
            initPrivacyText2();
            initPrivacyText3();
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void initUI() {
            privacyView1 = layout.findViewById(R.id.login_privacy_1);
            privacyView2 = layout.findViewById(R.id.login_privacy_2);
            privacyView3 = layout.findViewById(R.id.login_privacy_3);
            commitBtn = layout.findViewById(R.id.login_privacy_commit_btn);
            cancelBtn = layout.findViewById(R.id.login_privacy_cancel_btn);
        }


        private ClickableSpan userSpan;
        private ClickableSpan privacySpan;

        /**
         * Both names are located with indexOf and their lengths give the span ends. With eight
         * characters before 《用户协议》, that link covers 8 to 14, "和" sits at 14 and 《隐私协议》 covers 15
         * to 21 of the 22 characters. The whole line is grey, the names blue and "和" black.
         */
        private void initPrivacyText1() {
            String privacyStr = "请充分阅读并理解" + NAME_USER + "和" + NAME_PRIVACY + "。";
            int start1 = privacyStr.indexOf(NAME_USER);
            // Only the first "和" is found, so the text before the names must not contain that
            // character.
            int start2 = privacyStr.indexOf("和");
            int start3 = privacyStr.indexOf(NAME_PRIVACY);
            SpannableString spStr = new SpannableString(privacyStr);
            spStr.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(userSpan, start1, start1 + NAME_USER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(privacySpan, start3, start3 + NAME_PRIVACY.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(0xFF2189FF), start1, start1 + NAME_USER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(0xFF2189FF), start3, start3 + NAME_PRIVACY.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(0xFF000000), start2, start2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans would not receive taps; only this
            // block has links.
            privacyView1.setMovementMethod(LinkMovementMethod.getInstance());
            privacyView1.setText(spStr);
        }

        /**
         * Greys the full line, then makes point_str black and bold. point_str must stay an exact
         * substring of privacyStr, because indexOf returns -1 otherwise and the span range becomes
         * invalid.
         */
        private void initPrivacyText2() {
            String privacyStr = "1.在您浏览使用时，我们会收集您的设备信息、操作日志等用于平台安全风控，并申请存储权用于下载及缓存。";
            final String point_str = "我们会收集您的设备信息、操作日志等用于平台安全风控，并申请存储权用于下载及缓存。";
            int start = privacyStr.indexOf(point_str);
            SpannableString spStr = new SpannableString(privacyStr);
            spStr.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(0xFF000000), start, start + point_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new StyleSpan(Typeface.BOLD), start, start + point_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyView2.setText(spStr);

        }

        /**
         * Same styling as initPrivacyText2. Here the highlight starts after the "2." lead-in that
         * lists the services.
         */
        private void initPrivacyText3() {
            String privacyStr = "2.在您使用上传、分享、连麦等服务时，我们需要获取您的摄像头、麦克风、相册、地理位置、存储空间等权限，但该等权限均需您明示授权才会为实现功能或服务时使用。";
            final String point_str = "我们需要获取您的摄像头、麦克风、相册、地理位置、存储空间等权限，但该等权限均需您明示授权才会为实现功能或服务时使用。";
            int start = privacyStr.indexOf(point_str);
            SpannableString spStr = new SpannableString(privacyStr);
            spStr.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(0xFF000000), start, start + point_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new StyleSpan(Typeface.BOLD), start, start + point_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyView3.setText(spStr);
        }

        /**
         * Each button dismisses the dialog before calling the listener, so callbacks run with the
         * dialog already closed. A null listener only closes it.
         */
        private void initAction() {
            commitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (iLoginPrivacyDialogListener != null) {
                        iLoginPrivacyDialogListener.onClickCommit();
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (iLoginPrivacyDialogListener != null) {
                        iLoginPrivacyDialogListener.onClickCancel();
                    }
                }
            });

            userSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (iLoginPrivacyDialogListener != null) {
                        iLoginPrivacyDialogListener.onClickUserData();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the links in the paint's link colour with no underline.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            privacySpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (iLoginPrivacyDialogListener != null) {
                        iLoginPrivacyDialogListener.onClickPrivacy();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

        }

    }

    /**
     * onClickCommit and onClickCancel come from the buttons after dismissal. onClickUserData and
     * onClickPrivacy come from the links while the dialog stays open.
     */
    public interface LoginPrivacyDialogListener {
        void onClickCommit();

        void onClickCancel();

        void onClickUserData();

        void onClickPrivacy();
    }
}
