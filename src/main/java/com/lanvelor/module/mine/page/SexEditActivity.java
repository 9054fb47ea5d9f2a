/*
 * Lets the user pick one of two sexes and sends the choice through the presenter. On the
 * ISexEditView success callback the page closes and a LoginOutBySexEvent is posted. The choice
 * lives in the sex field, which the man and woman buttons set and commit reads. Subclasses replace
 * commit and the layout while reusing this selection logic.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.mine.Presenter.SexEditPresenter;
import com.lanvelor.module.mine.view.ISexEditView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.event.LoginOutBySexEvent;

/**
 * 修改性别: a changed sex makes the account another user type, so the session is closed
 * (LoginOutBySexEvent) and the user logs in again.
 */
public class SexEditActivity extends BaseActivity<SexEditPresenter> implements ISexEditView {

    /**
     * 1 man, 2 woman; starts at the account's current sex.
     */
    protected int sex;
    protected TextView manBtn, womanBtn;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_sex_edit;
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
        builder.setMiddleTitleText("修改性别").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        manBtn = findViewById(R.id.sex_man_btn);
        womanBtn = findViewById(R.id.sex_woman_btn);
        TextView commitBtn = findViewById(R.id.sex_commit_btn);
        // The starting choice is derived from the stored user type: NOMAL_USER maps to 1 and any
        // other type maps to 2. Both buttons therefore reflect the account before any click.
        selectSex(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER ? 1 : 2);
        manBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex(1);
            }
        });
        womanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex(2);
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * Keeps the field and both buttons' selected states in step, so for a value of 1 or 2 exactly
     * one button is selected.
     */
    private void selectSex(int sex) {
        this.sex = sex;
        manBtn.setSelected(sex == 1);
        womanBtn.setSelected(sex == 2);
    }

    /**
     * Protected so that SexPhoneEditActivity can require an SMS code; here the current sex is sent
     * with no further checks.
     */
    protected void commit() {
        mPresenter.changeSex(sex);
    }

    /**
     * Required by ISexEditView; the button that asks for a code exists only in
     * SexPhoneEditActivity's layout handling.
     */
    @Override
    public void onCodeSent() {
        ToastUtil.showToast("验证码已发送");
    }

    @Override
    public void onSexChanged() {
        // finish() is called before the event is posted; finish only schedules the close, so the
        // post still runs from this handler.
        ToastUtil.showToast("修改成功，请重新登录");
        finish();
        EventBusUtil.postEventByEventBus(new LoginOutBySexEvent(), "LoginOutBySexEvent");
    }
}
