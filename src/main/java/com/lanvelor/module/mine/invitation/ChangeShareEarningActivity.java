/*
 * Collects an Alipay account and real name, sends them through ShareEarnPresener, and returns them
 * to the caller on success. The caller's extras prefill both fields and choose the title. Save
 * trims the inputs, checks that both are non-empty, and asks the presenter to update. The
 * presenter's success callback puts the saved values into the result Intent and finishes. The two
 * refresh callbacks of IShareEarnView are left empty because this screen has no use for them.
 */
package com.lanvelor.module.mine.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.mine.invitation.iview.IShareEarnView;
import com.lanvelor.module.mine.invitation.presenter.ShareEarnPresener;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.entity.person.ShareEarnBean;
import com.melrivel.common.entity.person.WithDrawBean;

/**
 * Sets or changes the Alipay account for invitation withdrawals. Opened with request code 222 and
 * the extras kAccount and kName; a saved account returns result code 222 with the same extras.
 */
public class ChangeShareEarningActivity extends BaseActivity<ShareEarnPresener> implements IShareEarnView {

    public static final String kAccount = "kAccount";
    public static final String kName = "kName";
    /**
     * Used as the result code passed to setResult, so callers compare resultCode against it.
     */
    public static final int kReSult = 222;

    private EditText accountEdit, nameEdit;
    private String account = "";
    private String name = "";

    @Override
    protected int getLayoutView() {
        return R.layout.activity_change_share_earning;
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
        // getStringExtra gives null for a missing extra, and TextUtils.isEmpty treats null like
        // empty, so a caller with no extras gets the first-time title.
        account = getIntent().getStringExtra(kAccount);
        name = getIntent().getStringExtra(kName);
        if (TextUtils.isEmpty(account) && TextUtils.isEmpty(name)) {
            builder.setMiddleTitleText("设置账号").setLeftDrawable(R.mipmap.icon_title_back_black);
        } else {
            builder.setMiddleTitleText("修改账号").setLeftDrawable(R.mipmap.icon_title_back_black);
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        accountEdit = findViewById(R.id.share_account_edit);
        nameEdit = findViewById(R.id.share_name_edit);
        TextView saveBtn = findViewById(R.id.share_account_save);
        accountEdit.setText(account);
        nameEdit.setText(name);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are overwritten with the trimmed input, so the result Intent later
                // carries exactly what was sent to the server.
                account = accountEdit.getText().toString().trim();
                name = nameEdit.getText().toString().trim();
                // The account is checked before the name, so with both empty only the account
                // prompt shows.
                if (account.length() == 0) {
                    ToastUtil.showToast("请输入支付宝账号");
                } else if (name.length() == 0) {
                    ToastUtil.showToast("请输入真实姓名");
                } else {
                    mPresenter.updateAliAccount(account, name);
                }
            }
        });
    }

    @Override
    public void updateAliAccountSuccess() {
        ToastUtil.showToast("保存成功");
        // The fields hold the values from the last Save tap, which are the ones the server just
        // accepted.
        Intent intent = new Intent();
        intent.putExtra(kName, name);
        intent.putExtra(kAccount, account);
        setResult(kReSult, intent);
        finish();
    }

    @Override
    public void refreshEaringView(ShareEarnBean earnBean) {

    }

    @Override
    public void refreshWithDraw(WithDrawBean withDrawBean) {

    }
}
