/*
 * Shows why a real-person certification ("真人认证") was rejected and lets the user start again. The
 * audit state, name and number arrive as intent string extras and are kept in fields. Pressing the
 * button forwards them unchanged to DataCertThirdActivity and closes this screen. On setup the
 * presenter fetches the audit result, and onRefreshState writes its message into the reason label.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.lanvelor.module.mine.Presenter.CertFailPresenter;
import com.lanvelor.module.mine.view.ICertFailView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.entity.person.AuditBean;

public class DataCertFailActivity extends BaseActivity<CertFailPresenter> implements ICertFailView {

    @BindView(R.id.t_button)
    Button button;

    @BindView(R.id.tv_reason)
    TextView reasonView;

    /**
     * Extra keys shared with DataCertThirdActivity, which receives the same three values.
     */
    public static final String AUDIT_STATE = "AUDIT_STATE";
    public static final String CERT_NAME = "CERT_NAME";
    public static final String CERT_NO = "CERT_NO";


    /**
     * -2 is the default when no audit state is supplied.
     */
    private int state = -2;

    private String cardName = "";
    private String cardCode = "";

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("真人认证")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            cardName = getIntent().getExtras().getString(CERT_NAME, "");
            cardCode = getIntent().getExtras().getString(CERT_NO, "");
            String stateString = getIntent().getExtras().getString(AUDIT_STATE, "-2");
            // The literal string "null" is treated as missing and mapped to -2. Any other
            // non-numeric text makes parseInt throw.
            state = Integer.parseInt(stateString.equals("null") ? "-2" : stateString);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The state is sent back as a string because the receiving screen reads these
                // extras as strings.
                bundle.putString(AUDIT_STATE, String.valueOf(state));
                bundle.putString(CERT_NAME, cardName);
                bundle.putString(CERT_NO, cardCode);
                openActivity(DataCertThirdActivity.class, bundle);
                // Closing here means the back key from the next screen skips this failure page.
                finish();
            }
        });
        mPresenter.fetchAuditState();
    }

    @Override
    public void onRefreshState(AuditBean data) {
        // Both the response and its data are checked, so a missing payload leaves the label
        // unchanged.
        if (data != null && data.getData() != null) {
            reasonView.setText(data.getData().getMsg());
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_data_cert_fail;
    }
}
