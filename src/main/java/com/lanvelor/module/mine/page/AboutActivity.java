/*
 * Shows a static about page whose only changing content is the app version, read from the
 * application singleton when the UI is set up. The version name is shown with a leading v and
 * nothing else added. The left title button closes the page, and other title buttons do nothing.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.garsatix.manager.base.activity.BaseActivity;

/**
 * 关于我们: the app's version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutView() {
        return R.layout.activity_about;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    protected void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("关于我们").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        TextView versionView = findViewById(R.id.about_version_text);
        versionView.setText("v" + BaseApplication.getInstance().getAppVersionName());
    }
}
