/*
 * Edits a signature string handed in by the caller and saves it through the presenter. The
 * ISignInfoView callback onSignSaved then confirms the change, posts the saved text and closes the
 * page. The edit text and the save button are @BindView fields, so they must be bound before
 * initUiAndListener uses them.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.common.MClearEditText;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.event.SignEvent;
import com.lanvelor.module.mine.Presenter.SignInfoPresenter;
import com.lanvelor.module.mine.view.ISignInfoView;
import com.garsatix.manager.base.activity.BaseActivity;

/**
 * 个性签名: edits the signature passed in KEY_INTENT_ACTIVITY; a saved one is posted as SignEvent.
 */
public class SignInfoActivity extends BaseActivity<SignInfoPresenter> implements ISignInfoView {

    @BindView(R.id.sign_name)
    MClearEditText editText;
    @BindView(R.id.sign_save_btn)
    TextView saveBtn;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_sign_info;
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
        builder.setMiddleTitleText("个性签名").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // The second argument is the fallback, so without the extra the field starts empty.
        String signInfo = getParamsFromActivity("KEY_INTENT_ACTIVITY", "");
        editText.setText(signInfo);
        // Puts the cursor after the existing text, so typing appends to the current signature.
        editText.setSelection(editText.getText().length());
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Whitespace-only text is refused, but the text that is sent is not trimmed: " hi
                // " is saved with its spaces.
                if (text.trim().length() == 0) {
                    ToastUtil.showToast("请输入个性签名");
                } else {
                    mPresenter.saveSignInfo(text);
                }
            }
        });
    }

    @Override
    public void onSignSaved(String signInfo) {
        ToastUtil.showToast("修改成功");
        SignEvent signEvent = new SignEvent();
        signEvent.setSignInfo(signInfo);
        EventBusUtil.postEventByEventBus(signEvent, "SignEvent");
        finish();
    }
}
