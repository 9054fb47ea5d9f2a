/*
 * Shows a fallback screen titled "页面不存在" whose text view displays the string passed in the intent
 * extra "key". The title bar's back button finishes the activity, and isRediectToLogin returns
 * false for this screen.
 */
package com.garsatix.manager.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.android.baselibrary.widget.title.TitleBuilder;

/**
 * 路由未找到对应页面时打开, 显示extra "key"中的链接
 */
public class NotFoundActivity extends BaseActivity {

    @Override
    protected void initToolBar(TitleBuilder mTitleBuilder) {
        mTitleBuilder.setMiddleTitleText("页面不存在").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton type) {
        switch (type) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        TextView urlView = findViewById(R.id.not_found_url);
        // If the extra is absent, getStringExtra returns null and the view shows no text.
        urlView.setText(getIntent().getStringExtra("key"));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_not_found;
    }

    @Override
    public boolean isRediectToLogin() {
        return false;
    }
}
