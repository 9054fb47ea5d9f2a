/*
 * Shows the 注销账号 result page on top of BaseActivity: getLayoutView supplies the layout and the
 * toolbar gets a title and a back icon. The back icon and the page's button both just close the
 * activity with finish.
 */
package com.lanvelor.module.setting.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.garsatix.manager.base.activity.BaseActivity;

/**
 * 注销账号: the cancellation request is taken; the button closes the page.
 */
public class AccountEndActivity extends BaseActivity {

    @BindView(R.id.account_btn)
    Button accountBtn;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_account_end;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        // Only the LEFT title button is handled; any other button falls through the switch and
        // does nothing.
        switch (button) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    protected void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("注销账号").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        accountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
