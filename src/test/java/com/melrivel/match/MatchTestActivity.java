/*
 * A minimal BaseActivity with its toolbar hidden that inflates match_skin_layout, so room
 * components and pop views can attach to the RelativeLayout that root returns.
 */
package com.melrivel.match;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.activity.BaseActivity;

/** A plain app screen (BaseActivity) whose content is an empty RelativeLayout, for room pop views. */
public class MatchTestActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The AppCompat theme is set before super.onCreate so that it is in place when the base
        // class inflates views.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolBar(TitleBuilder titleBuilder) {
        // The toolbar is hidden, so the content holds only the layout's root view.
        setToolBarVisible(View.GONE);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton type) {
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutView() {
        return R.layout.match_skin_layout;
    }

    public RelativeLayout root() {
        // Looks up the layout's root view by id each time it is called.
        return findViewById(R.id.match_skin_root_view);
    }
}
