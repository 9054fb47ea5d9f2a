/*
 * Shows a fixed confirmation page whose content is all static layout. The layout and the 认证完成
 * title come from the overrides, and initUiAndListener wires nothing. The left title button is the
 * only control handled, and it finishes the activity.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.garsatix.manager.base.activity.BaseActivity;

/**
 * 认证完成: the matchmaker certification has passed.
 */
public class DataCertFinishActivity extends BaseActivity {

    @Override
    protected int getLayoutView() {
        return R.layout.activity_data_cert_finish;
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
        builder.setMiddleTitleText("认证完成").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {

    }
}
