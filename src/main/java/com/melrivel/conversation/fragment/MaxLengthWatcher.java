package com.melrivel.conversation.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.baselibrary.widget.toast.ToastUtil;

/**
 *  MaxLengthWatcher.java 如果超过限制，则不让再输入
 */
public class MaxLengthWatcher implements TextWatcher {
    private int maxLen = 0;
    private EditText editText = null;

    private OnTextWatcherListener listener;

    public MaxLengthWatcher(int maxLen, EditText editText) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Runs after the change is applied, so the length read here already includes the new input.
     * The setText below fires this watcher again, but the length then equals maxLen and nothing
     * more happens.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        int len = editable.length();
        if (len > maxLen) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //末尾一个字符
            char c = str.charAt(str.length() - 1);
            //末尾是否为代理区字符（如表情）
            boolean isNotExpress = !isEmojiCharacter(c);
            // Cutting at maxLen is used only when the last char is not a surrogate. For example,
            // with maxLen 10 and 12 chars, the first 10 are kept.
            String newStr = str.substring(0, maxLen);
            // A trailing surrogate or other char outside the accepted ranges is not cut. Only a
            // whole-text insert gets a toast and one posted delete key; otherwise the text is left
            // as is.
            if (isNotExpress) {
                //整段输入时提示并删除末尾的一个字符
                if (count == len) {
                    try {
                        ToastUtil.showToast("最多发送" + maxLen + "个字符");
                    } catch (Exception e) {
                    }
                    // Posting delays the delete until this callback has returned. The handler uses
                    // the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        }
                    }, 1);
                }
                return;
            }
            editText.setText(newStr);
            editable = editText.getText();

            int newLen = editable.length();
            // Keeps the cursor inside the shortened text: a cursor at 12 becomes 10 when maxLen is
            // 10.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
            try {
                ToastUtil.showToast("最多发送" + maxLen + "个字符");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (listener != null)
            listener.afterTextChanged(editable);
    }


    public void setOnTextWatcherListener(OnTextWatcherListener listener){
        this.listener = listener;
    }

    public interface OnTextWatcherListener{
        void afterTextChanged(Editable editable);
    }

    /**
     * 是否为非代理区的普通字符
     *
     * @param codePoint
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for NUL, tab, line feed, carriage return and non-surrogate chars from 0x20 to
        // 0xFFFD. A false result marks a surrogate or another control char.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) &&
                (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) &&
                (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) &&
                (codePoint <= 0x10FFFF));
    }
}
