/*
 * Shows the name and ID number passed from the previous page in two edit fields. Its button
 * forwards the audit state to CertificationActivity. The extras keys are the same strings that
 * DataCertSecondActivity puts into its bundle.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.garsatix.manager.base.activity.BaseActivity;

public class DataCertThirdActivity extends BaseActivity {

    public static final String CERT_NAME = "CERT_NAME";
    public static final String CERT_NO = "CERT_NO";
    public static final String AUDIT_STATE = "AUDIT_STATE";

    @BindView(R.id.t_button)
    Button button;

    @BindView(R.id.t_edit_text_1)
    EditText certNameEdit;

    @BindView(R.id.t_edit_text_2)
    EditText certNoEdit;

    /**
     * Stays -2 when the page is opened without extras.
     */
    private int state = -2;

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button){
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("实名认证")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        if(getIntent().getExtras() != null){
            certNameEdit.setText(getIntent().getExtras().getString(CERT_NAME, ""));
            certNoEdit.setText(getIntent().getExtras().getString(CERT_NO, ""));
            String aud = getIntent().getExtras().getString(AUDIT_STATE, "-2");
            // A missing value or the string "null" becomes -2. For example, "0" gives 0 and "null"
            // gives -2. Any other value must be an integer string for parseInt.
            state = Integer.parseInt(aud.equals("null") ? "-2" : aud);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The parsed state travels under KEY_INTENT_ACTIVITY. Finishing afterwards takes
                // this page off the back stack.
                bundle.putInt("KEY_INTENT_ACTIVITY", state);
                openActivity(CertificationActivity.class, bundle);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_data_cert_third;
    }
}
