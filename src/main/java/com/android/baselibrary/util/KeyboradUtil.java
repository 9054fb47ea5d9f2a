/*
 * Opens and hides the soft keyboard for an EditText, noting in isShow which of the two ran last,
 * and clears views of other contexts that the input method manager still holds. isShow follows
 * only calls made here, not the keyboard being shown or hidden by the user or the system.
 */
package com.android.baselibrary.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * Soft keyboard. isShowKetbord tells whether the last call here opened it.
 */
public class KeyboradUtil {

    private static boolean isShow = false;

    public static void openKeybord(EditText editText) {
        if (editText == null) {
            return;
        }
        // showSoftInput acts on the focused view, so the field takes focus first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        isShow = true;
    }

    public static void closeKeybord(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the field's window token, so the field need not have focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        isShow = false;
    }

    public static boolean isShowKetbord() {
        return isShow;
    }

    /**
     * The input method manager keeps the last focused view of a closed screen; clearing those
     * fields lets the screen be collected.
     */
    public static void fixFocusedViewLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // These private fields are reached by reflection and looked up one by one, so a missing
        // name skips only itself.
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views of another context are cleared, so callers pass the screen that stays
                // open; its own views are kept.
                if (value instanceof View && ((View) value).getContext() != context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // The field is not there on this Android version.
            }
        }
    }
}
