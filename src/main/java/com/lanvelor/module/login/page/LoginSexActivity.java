/*
 * Collects the user's sex and age on a screen after login and passes both to LoginSexPresenter,
 * which holds the choices. Clicks on the two SexView widgets, the age row and the login button all
 * go through onClick, and ages chosen in AgeDialog come back through onAgeValue. A presenter value
 * of -1 is treated as not yet chosen, and the login button is drawn fully opaque only once both
 * values are set. When the presenter reports success through loginSuccess, the activity logs into
 * CallWorkService, opens MainActivity and closes itself.
 */
package com.lanvelor.module.login.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.login.iview.ILoginSexView;
import com.lanvelor.module.login.presenter.LoginSexPresenter;
import com.lanvelor.module.login.ui.SexView;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bussiness.CallWorkService;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.AgeDialog;
import com.melrivel.common.dialog.SexSelDialog;

public class LoginSexActivity extends BaseActivity<LoginSexPresenter> implements
        View.OnClickListener, ILoginSexView, AgeDialog.AgeDialogLisenter {

    @BindView(R.id.sex_boy_image_view)
    SexView boyImageView;
    @BindView(R.id.sex_girl_image_view)
    SexView girlImageView;
    @BindView(R.id.sex_login_button)
    Button loginButton;
    @BindView(R.id.tv_tip)
    TextView tipView;
    @BindView(R.id.login_age_view)
    RelativeLayout ageView;
    @BindView(R.id.login_age_text_view)
    TextView ageTextView;

    /**
     * Layout for this screen; it must contain every view id bound above, because each binding is
     * required.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.activity_login_sex;
    }

    @Override
    public boolean isRediectToLogin() {
        return false;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        switch (titleButton) {
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("基本信息");
    }

    /**
     * Tags each SexView with the same code later passed to setType (0 for the boy view, 1 for the
     * girl view), then clears both selections after initData so the screen starts with nothing
     * picked.
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        boyImageView.setSex(0);
        girlImageView.setSex(1);

        boyImageView.setOnClickListener(this);
        girlImageView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        ageView.setOnClickListener(this);

        mPresenter.initData();

        boyImageView.setSelected(false);
        girlImageView.setSelected(false);

        // An opacity of 0.7 only marks the button as not ready; it stays clickable, so taps still
        // reach the checks in onClick.
        loginButton.setAlpha(0.7f);
    }


    @Override
    public void onClick(View v) {
        // Each branch copies the selection into the presenter; the tip is cleared only when it
        // currently shows the missing-sex warning set by the login branch.
        if (v.getId() == R.id.sex_boy_image_view) {
            boyImageView.setSelected(true);
            girlImageView.setSelected(false);
            mPresenter.setType(0);

            // Example: if an age of 25 was already picked, choosing a sex makes the button fully
            // opaque; if the age is still -1, it stays at 0.7.
            if (mPresenter.getAge() != -1) {
                loginButton.setAlpha(1f);
            }

            if (tipView.getText().toString().equals(("请先确认你的性别"))) {
                tipView.setText("");
                tipView.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.sex_girl_image_view) {
            boyImageView.setSelected(false);
            girlImageView.setSelected(true);
            mPresenter.setType(1);

            if (mPresenter.getAge() != -1) {
                loginButton.setAlpha(1f);
            }

            // Picking the girl view opens a confirmation dialog; if it reports 0, the selection
            // and presenter type switch back to the boy view, and any other value keeps the girl
            // choice.
            AppCommon.showSelSexDialog(this, new SexSelDialog.SexSelDialogListener() {
                @Override
                public void onSelectedSex(int sex) {
                    if (sex == 0) {
                        boyImageView.setSelected(true);
                        girlImageView.setSelected(false);
                        mPresenter.setType(0);
                    }
                }
            });

            if (tipView.getText().toString().equals(("请先确认你的性别"))) {
                tipView.setText("");
                tipView.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.sex_login_button) {
            // Taps on the same id within 800 ms are ignored, so a double tap cannot call
            // sexDoChoice or open the dialog twice.
            if (AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                return;
            }
            // 判断性别
            if (mPresenter.getType() == -1) {
                ToastUtil.showToast("请选择性别");
                tipView.setText("请先确认你的性别");
                tipView.setVisibility(View.VISIBLE);
                return;
            }

            // A missing age opens the age dialog instead of submitting; the user must tap again
            // afterwards, because onAgeValue does not submit.
            if (mPresenter.getAge() == -1) {
                showAgeDialog();
            } else {
                mPresenter.sexDoChoice();
            }
        } else if (v.getId() == R.id.login_age_view) {
            if (AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                return;
            }

            showAgeDialog();
        }
    }

    @Override
    public void loginSuccess(boolean firstHasLogin) {

        if (UserStorage.getInstance().getRongYunUserId() != null) {
            CallWorkService.getInstance().login(UserStorage.getInstance().getRongYunUserId(),
                    UserStorage.getInstance().getToken(), UserStorage.getInstance().getUserType());
        }

        UserStorage.getInstance().setFirstRegister(true);

        // MainActivity receives extra_login set to true and extra_choice_sex carrying
        // firstHasLogin; finish removes this screen, so back does not return to it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_login", true);
        bundle.putBoolean("extra_choice_sex", firstHasLogin);
        openActivity(MainActivity.class, bundle);
        finish();
    }


    private void showAgeDialog() {
        AgeDialog ageDialog = new AgeDialog.Builder(this).setmAgeDialogLisenter(this)
                .create();
        ageDialog.show();
    }

    @Override
    public void onAgeValue(int age) {
        mPresenter.setAge(age);
        ageTextView.setText(String.valueOf(age));
        ageTextView.setTextColor(getResources().getColor(R.color.dynamic_black));

        if (mPresenter.getType() != -1) {
            loginButton.setAlpha(1f);
        }
    }
}
