package com.garsatix.chatim.maker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.chatim.R;
import com.garsatix.chatim.maker.iview.IMakerView;
import com.garsatix.chatim.maker.presenter.MakerPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CustomMakerDialog;

/**
 * Settings screen with a single image toggle for the smart matchmaker, opened by a router path. It
 * attaches itself to MakerPresenter, asks for the current status, and draws the toggle in
 * setSuccess from UserStorage's isMaker flag. Judging by its tip texts, 0 means on and 1 means
 * off. Turning it off goes through a confirmation dialog and requests 1, while turning it on
 * requests 0 at once. The isSet flag decides whether setSuccess also shows a tip dialog.
 */
@Router(value = {"huhuspeed://chat/maker_setting_activity"})
public class MakerSettingActivity extends BaseActivity<MakerPresenter> implements IMakerView {

    private ImageView maker_switch;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_maker_setting;
    }

    @Override
    protected void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("智能红娘设置")
                .setLeftDrawable(com.android.baselibrary.R.mipmap.icon_title_back_black);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton id) {
        switch (id){
            case LEFT:
                super.finish();
                break;
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        maker_switch = findViewById(R.id.maker_switch);
        // The presenter needs this view before getMakerStatus runs, so it has somewhere to deliver
        // its result.
        mPresenter.setIView(this);

        maker_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is 0, the tap warns that closing may miss matches, and only the
                // confirm button sends status 1. Cancel does nothing, so the status stays as it
                // was.
                if (UserStorage.getInstance().getIsMaker() == 0) {
                    AppCommon.showMakerTipDialog(MakerSettingActivity.this,
                            "智能红娘为您匹配精准交友对象，若关闭可能错过有缘人，请谨慎操作。",
                            "确认",
                            "取消",
                            true,
                            new CustomMakerDialog.CustomMainDialogButtonClickLisener() {
                        @Override
                        public void click(CustomMakerDialog makerDialog, int id) {
                            makerDialog.dismiss();
                            mPresenter.updateMakerStatus(1,true);
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    // Any flag value other than 0 sends 0 with no confirmation.
                    mPresenter.updateMakerStatus(0,true);
                }
            }
        });
        mPresenter.getMakerStatus();
    }

    @Override
    public void setSuccess(boolean isSet) {
        // The image follows UserStorage's flag and not any argument, so the flag must already hold
        // the new status when this runs.
        if (UserStorage.getInstance().getIsMaker() == 1) {
            maker_switch.setImageResource(R.mipmap.lixian);
            // With isSet false, only the image changes and no tip dialog appears.
            if (isSet)
            showTipDialog("智能红娘已被关闭\n可能会错过有缘人");
        } else {
            if (isSet)
            showTipDialog("智能红娘已开启\n系统为你匹配有缘人");
            maker_switch.setImageResource(R.mipmap.zaixian);
        }
    }

    // A one-button notice: the cancel text is empty and false is passed where the confirmation
    // dialog passes true. Clicking it only dismisses the dialog.
    private void showTipDialog(String content) {
        AppCommon.showMakerTipDialog(this,
                content,
                "我知道了",
                "",
                false,
                new CustomMakerDialog.CustomMainDialogButtonClickLisener() {
            @Override
            public void click(CustomMakerDialog makerDialog, int id) {
                makerDialog.dismiss();
            }

            @Override
            public void cancel() {

            }
        });
    }
}
