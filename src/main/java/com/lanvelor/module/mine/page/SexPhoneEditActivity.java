/*
 * Extends SexEditActivity with an SMS code step. It swaps in a layout that adds a code field and a
 * code button, keeps the parent's sex buttons, and overrides commit so the sex is sent together
 * with the code.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;

/**
 * 修改性别 for a woman guest who is not certified yet: the change needs an SMS code sent to the
 * bound phone.
 */
public class SexPhoneEditActivity extends SexEditActivity {

    private EditText codeEdit;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_sex_phone_edit;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // The parent call must come first because it finds the sex buttons and the commit button.
        // The commit button's click calls this class's commit, and the layout must also hold the
        // parent's view ids.
        super.initUiAndListener(savedInstanceState);
        codeEdit = findViewById(R.id.sex_code_edit);
        TextView codeBtn = findViewById(R.id.sex_code_btn);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendSexSms();
            }
        });
    }

    @Override
    protected void commit() {
        String code = codeEdit.getText().toString().trim();
        // An empty trimmed code stops the commit with a toast, while the code button itself needs
        // no input.
        if (code.length() == 0) {
            ToastUtil.showToast("请输入验证码");
        } else {
            mPresenter.changeSexByPhone(sex, code);
        }
    }
}
