/*
 * Shows a fixed notice page with no data of its own. The layout id, the title bar and the view
 * wiring come from the BaseActivity overrides. The left title button and the layout's OK button
 * both only finish the activity, so the page always returns the user to whatever opened it.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.garsatix.manager.base.activity.BaseActivity;

/**
 * 审核中: the certification photos are waiting for the server's audit.
 */
public class AuditActivity extends BaseActivity {

    @Override
    protected int getLayoutView() {
        return R.layout.activity_audit;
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
        builder.setMiddleTitleText("审核中").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        TextView okBtn = findViewById(R.id.audit_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
