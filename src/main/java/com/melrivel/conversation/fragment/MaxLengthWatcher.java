package com.melrivel.conversation.fragment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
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
     * The setText below fires this watcher again, but the length then is at most maxLen and
     * nothing more happens.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        int len = editable.length();
        if (len > maxLen) {
            // The overflow is cut from the end of the new input (start to start + count), so the
            // old text stays whole. For example, with maxLen 10, 9 chars and 3 typed at 2, the
            // first of the 3 is kept and the cursor goes after it.
            int selEndIndex = start + count - (len - maxLen);
            String str = editable.toString();
            //切点前为代理区前半字符（如表情）时整个表情一并截去
            if (selEndIndex > 0 && Character.isHighSurrogate(str.charAt(selEndIndex - 1))) {
                selEndIndex--;
            }
            String newStr = str.substring(0, selEndIndex) + str.substring(start + count);
            editText.setText(newStr);
            editable = editText.getText();

            int newLen = editable.length();
            // Keeps the cursor inside the shortened text.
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
