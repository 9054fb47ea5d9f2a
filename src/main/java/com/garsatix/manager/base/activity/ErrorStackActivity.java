/*
 * Shows which URI failed to open and the full stack trace of the error, both passed in through
 * Intent extras. makeIntent builds the Intent and renders the Throwable to text. initUiAndListener
 * reads both strings back into two text views. The title bar has a back button that closes the
 * page.
 */
package com.garsatix.manager.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.android.baselibrary.widget.title.TitleBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 路由打开页面出错时打开, 显示链接和异常堆栈
 */
public class ErrorStackActivity extends BaseActivity {

    private static final String KEY_URI = "uri";
    private static final String KEY_STACK = "stack";

    public static Intent makeIntent(Context context, Uri uri, Throwable e) {
        Intent intent = new Intent(context, ErrorStackActivity.class);
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // uri and e must be non-null, because both are dereferenced directly.
        intent.putExtra(KEY_URI, uri.toString());
        StringWriter writer = new StringWriter();
        // Renders the trace, including causes, into a String so it can travel as an Intent extra.
        e.printStackTrace(new PrintWriter(writer));
        intent.putExtra(KEY_STACK, writer.toString());
        return intent;
    }

    @Override
    protected void initToolBar(TitleBuilder mTitleBuilder) {
        mTitleBuilder.setMiddleTitleText("页面打开失败").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton type) {
        // Only the left button is handled; other title buttons do nothing.
        switch (type) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        TextView uriView = findViewById(R.id.error_stack_uri);
        TextView stackView = findViewById(R.id.error_stack_text);
        uriView.setText(getIntent().getStringExtra(KEY_URI));
        stackView.setText(getIntent().getStringExtra(KEY_STACK));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_error_stack;
    }

    @Override
    public boolean isRediectToLogin() {
        // Returns false to the base class's isRediectToLogin query for this page.
        return false;
    }
}
