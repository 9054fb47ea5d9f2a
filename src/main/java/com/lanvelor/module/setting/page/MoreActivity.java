/*
 * Settings screen that sends each row to its own activity, clears the cache through
 * MoreDeleteMessage, starts uploads and version checks, and keeps the phone-binding label current.
 * MoreDeleteMessage reports cache clearing back through the listener methods implemented here, and
 * MorePresenter runs uploads, which loadingCancel stops. The binding label is set from UserStorage
 * at start and later from UpdatePhoneEvent posts on the event bus.
 */
package com.lanvelor.module.setting.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.BuildConfig;
import com.lanvelor.R;
import com.lanvelor.module.mine.page.AboutActivity;
import com.lanvelor.module.mine.page.BindPhoneActivity;
import com.lanvelor.module.mine.page.BlackListActivity;
import com.lanvelor.module.mine.page.ChangePhoneActivity;
import com.lanvelor.module.mine.page.MessageAlertActivity;
import com.lanvelor.module.mine.page.NetWorkCheckActivity;
import com.lanvelor.module.mine.page.SexEditActivity;
import com.lanvelor.module.mine.page.SexPhoneEditActivity;
import com.lanvelor.module.setting.iview.IMoreView;
import com.lanvelor.module.setting.presenter.MoreDeleteMessage;
import com.lanvelor.module.setting.presenter.MorePresenter;
import com.lanvelor.update.MultipleDownload;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.user.UserBean;
import com.melrivel.common.event.UpdatePhoneEvent;

import org.simple.eventbus.Subscriber;

/**
 * 设置
 */
public class MoreActivity extends BaseActivity<MorePresenter> implements MoreDeleteMessage.IMoreDeleteMessageLisenter, IMoreView {

    @BindView(R.id.sex_edit_btn)
    RelativeLayout sexEditBtn;

    @BindView(R.id.more_upload_back)
    RelativeLayout uploadBtn;

    @BindView(R.id.update_version_btn)
    RelativeLayout updateVersionBtn;

    @BindView(R.id.crash_btn)
    RelativeLayout crashBtn;

    @BindView(R.id.bind_phone)
    RelativeLayout bindPhone;

    @BindView(R.id.network_check)
    RelativeLayout networkCheck;

    @BindView(R.id.tv_bind)
    TextView bindText;
    @BindView(R.id.crash_text)
    TextView crashText;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @BindView(R.id.acount_edit_btn)
    RelativeLayout acountBtn;

    /**
     * Created in initUiAndListener with this activity passed in.
     */
    private MoreDeleteMessage mMoreDeleteMessage;
    /**
     * Keeps the last update checker so checkUpdate can skip making a new one while its dialog is
     * still showing.
     */
    private MultipleDownload updateManager;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_more;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton source) {
        switch (source) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuild) {
        mTitleBuild.setMiddleTitleText("设置").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle mSavedInstanceState) {
        mMoreDeleteMessage = new MoreDeleteMessage(this);

        // These four rows are looked up directly rather than through @BindView fields.
        RelativeLayout blackListBtn = findViewById(R.id.black_list_btn);
        RelativeLayout cacheBtn = findViewById(R.id.cache_btn);
        RelativeLayout delegateBtn = findViewById(R.id.delegate_btn);
        RelativeLayout messageAlertBtn = findViewById(R.id.message_alert_btn);

        blackListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(BlackListActivity.class);
            }
        });

        cacheBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing starts only when AppCommon.isFastDoubleNewClick returns false for this
                // view id with the 800 interval argument.
                if (!AppCommon.isFastDoubleNewClick(v.getId(), 800))
                    mMoreDeleteMessage.deleteCache(MoreActivity.this);
            }
        });

        delegateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AboutActivity.class);
            }
        });

        messageAlertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MessageAlertActivity.class);
            }
        });

        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload runs in MorePresenter; loadingCancel below cancels it through the
                // presenter.
                mPresenter.uploadFiles(MoreActivity.this);
            }
        });

        sexEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a MARK_USER whose girl status is false goes to SexPhoneEditActivity; any
                // other user type, or a MARK_USER with the status set, goes to SexEditActivity.
                if (UserStorage.getInstance().getUserType() == UserType.MARK_USER && !UserStorage.getInstance().getGirlStatus()) {
                    openActivity(SexPhoneEditActivity.class);
                } else {
                    openActivity(SexEditActivity.class);
                }
            }
        });

        updateVersionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        bindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty stored phone means none is bound yet, so the row opens binding;
                // otherwise it opens the change-phone screen.
                if (TextUtils.isEmpty(UserStorage.getInstance().getUserPhone())) {
                    openActivity(BindPhoneActivity.class);
                } else {
                    openActivity(ChangePhoneActivity.class);
                }
            }
        });

        networkCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(NetWorkCheckActivity.class);
            }
        });

        // The row appears only when the build type is exactly "emulation"; every other build hides
        // it.
        if (BuildConfig.BUILD_TYPE.equals("emulation")) {
            crashBtn.setVisibility(View.VISIBLE);
        } else {
            crashBtn.setVisibility(View.GONE);
        }

        crashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean userBean = null;
                crashText.setText(userBean.getUsername());
            }
        });

        // Shows the app version name with a leading "v".
        tv_version.setText("v" + BaseApplication.getInstance().getAppVersionName());

        // Yellow "已绑定" when a phone is stored, gray "未绑定" otherwise; refreshPhone applies the same
        // rule to later changes.
        if (!TextUtils.isEmpty(UserStorage.getInstance().getUserPhone())) {
            bindText.setText("已绑定");
            bindText.setTextColor(0xffffd839);
        } else {
            bindText.setText("未绑定");
            bindText.setTextColor(0xffacacac);
        }

        acountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AccountCancelActivity.class);
            }
        });
    }

    /**
     * Runs the base cancel handling first, then stops any upload started from the upload row.
     */
    @Override
    protected void loadingCancel() {
        super.loadingCancel();
        mPresenter.cancelUpload();
    }

    @Override
    protected boolean isSetLoadingCancel() {
        return true;
    }

    /**
     * Reported true to the base activity; refreshPhone is an event-bus subscriber and depends on
     * this screen using the bus.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * These three methods are the MoreDeleteMessage listener callbacks: a loading dialog opens
     * when clearing starts, and both success and failure close it before showing a toast.
     */
    @Override
    public void onShowClearLoading() {
        showDialogLoading("正在清除...");
    }

    @Override
    public void onClearSuccess() {
        hideDialogLoading();
        ToastUtil.showToast("清除成功");
    }

    @Override
    public void onClearError() {
        hideDialogLoading();
        ToastUtil.showToast("清除失败，请再次尝试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 手动检测升级
     */
    public void checkUpdate() {
        // The first call creates the checker while holding a lock on the class and starts it; a
        // later call builds a fresh one only when the current one reports its dialog is not
        // showing, so taps while that dialog is open do nothing.
        if (updateManager == null) {
            synchronized (MoreActivity.class) {
                if (updateManager == null) {
                    updateManager = new MultipleDownload(this, this);
                    updateManager.updateVersion();      //启动版本更新 提示用户
                }
            }
        } else if (!updateManager.isShowDialog()) {//未在显示
            updateManager = new MultipleDownload(this, this);
            updateManager.updateVersion();      //启动版本更新 提示用户
        }
    }

    /**
     * Both IMoreView callbacks are left empty here, so presenter calls to them have no visible
     * effect on this screen.
     */
    @Override
    public void refreshReceiveVideo(int receive_switch) {

    }

    @Override
    public void makeUpdatePair() {

    }

    /**
     * Receives events posted with the "UpdatePhoneEvent" tag and reads the phone from the event
     * instead of UserStorage, so an event with an empty phone switches the label back to unbound.
     */
    @Subscriber(tag = "UpdatePhoneEvent")
    void refreshPhone(UpdatePhoneEvent event) {

        if (!TextUtils.isEmpty(event.getPhone())) {
            bindText.setText("已绑定");
            bindText.setTextColor(0xffffd839);
        } else {
            bindText.setText("未绑定");
            bindText.setTextColor(0xffacacac);
        }
    }
}
