/*
 * Shows a screen explaining what saying hello is: it sets its layout, titles the bar "What is
 * saying hello" with a back icon and the label "Me", and closes when the left title button is
 * tapped.
 */
package com.lanvelor.module.mine.hello.page;

import android.os.Bundle;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.garsatix.manager.base.activity.BaseActivity;

public class SayHelloActivity extends BaseActivity {
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        // Only the left button is handled; taps on other buttons do nothing.
        switch (titleButton){
            case LEFT://点击返回
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("什么是打招呼")
                .setLeftDrawable(R.mipmap.icon_title_back_black)
                .setLeftText("我");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_say_hello;
    }

    @Override
    public void initUiAndListener(Bundle bundle) {

    }
}
