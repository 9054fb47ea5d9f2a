/*
 * Styles a clickable agreement span with the app's privacy text colour and no underline; the click
 * handler does nothing.
 */
package com.lanvelor.module.login.util;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.baselibrary.BaseApplication;
import com.lanvelor.R;

/**
 * description：点击协议
 */
public class AgreementClickSpan extends ClickableSpan {

    @Override
    public void onClick(@NonNull View view) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is read through the application singleton, so the span needs no view context
        // of its own.
        ds.setColor(BaseApplication.getInstance().getResources().getColor(R.color.text_login_privacy));
        ds.setUnderlineText(false);
    }
}
