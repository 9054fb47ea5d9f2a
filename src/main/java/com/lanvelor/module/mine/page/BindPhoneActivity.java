/*
 * Binds a phone number in two steps through the presenter, which answers through the
 * IBindPhoneView callbacks. The code button asks it to send an SMS code, and the commit button
 * asks it to bind the number with that code. Both buttons read the fields afresh on each click, so
 * editing the number after a code was sent commits the edited number.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.mine.Presenter.BindPhonePresenter;
import com.lanvelor.module.mine.view.IBindPhoneView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.event.UpdatePhoneEvent;

/**
 * 绑定手机: phone number and SMS code. A bound number is stored and posted as UpdatePhoneEvent,
 * which the settings and phone pages show.
 */
public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements IBindPhoneView {

    /**
     * Kept as fields because both click handlers read them at click time.
     */
    private EditText phoneEdit, codeEdit;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_bind_phone;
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
        builder.setMiddleTitleText("绑定手机").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        phoneEdit = findViewById(R.id.bind_phone_edit);
        codeEdit = findViewById(R.id.bind_code_edit);
        TextView codeBtn = findViewById(R.id.bind_code_btn);
        TextView commitBtn = findViewById(R.id.bind_commit_btn);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                // The trimmed input must be exactly 11 characters long; a 10-character entry shows
                // the toast and no request is made.
                if (phone.length() != 11) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else {
                    mPresenter.sendCode(phone);
                }
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (phone.length() != 11) {
                    ToastUtil.showToast("请输入正确手机号码");
                } else if (code.length() == 0) {
                    ToastUtil.showToast("请输入验证码");
                } else {
                    mPresenter.bindPhone(phone, code);
                }
            }
        });
    }

    @Override
    public void onCodeSent() {
        ToastUtil.showToast("验证码已发送");
    }

    @Override
    public void onPhoneBound(String phone) {
        ToastUtil.showToast("绑定成功");
        // The number is saved to UserStorage before the event is posted, so the stored value
        // already matches the event's phone when the event is delivered.
        UserStorage.getInstance().setUserPhone(phone);
        UpdatePhoneEvent event = new UpdatePhoneEvent();
        event.setPhone(phone);
        EventBusUtil.postEventByEventBus(event, "UpdatePhoneEvent");
        finish();
    }
}
