/*
 * A dialog with the chat loading style and layout; the back key can dismiss it, but a touch
 * outside cannot.
 */
package com.melrivel.conversation.widget;

import android.app.Dialog;
import android.content.Context;

import com.melrivel.conversation.R;

/**
 * 会话页面连接融云时的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.ChatLoadingDialog);
        setContentView(R.layout.dialog_chat_loading);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
