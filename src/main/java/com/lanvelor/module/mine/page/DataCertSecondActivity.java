/*
 * Runs real-name verification with a face-liveness SDK. It first reads an audit state and sends
 * already verified or pending users straight to another page. Otherwise it collects a name and ID
 * number and, on a button press, asks the presenter for a face token. The token arrives in
 * fetchFaceBizNo, which walks through the camera and then the storage permission before
 * enterNextPage initialises the SDK. The init listener starts detection, and the detect listener
 * either refreshes the certification status, which lands in certificationViewState and routes
 * onward, or fetches a fresh token in set-only mode so the next tap can start detection at once.
 */
package com.lanvelor.module.mine.page;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.R;
import com.lanvelor.event.CertEvent;
import com.lanvelor.module.mine.Presenter.CertSecondPresener;
import com.lanvelor.module.mine.view.CertSecondView;
import com.megvii.meglive_sdk.sdk.listener.FaceIdDetectListener;
import com.megvii.meglive_sdk.sdk.listener.FaceIdInitListener;
import com.megvii.meglive_sdk.sdk.manager.FaceIdManager;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.person.CertificationBean;

/**
 * The router annotation lets this page be opened by its path as well as by a direct launch.
 */
@Router("huhuspeed://certification/cert_activity")
public class DataCertSecondActivity extends BaseActivity<CertSecondPresener> implements CertSecondView {

    /**
     * Set true just before the page finishes after a passed verification.
     */
    private boolean isFinish = false;

    /**
     * Assigned only when the page stays open in initUiAndListener, so it is still null on the
     * redirect paths.
     */
    private InputMethodManager manager;

    @BindView(R.id.s_edit_text_1)
    EditText editTextView1;

    @BindView(R.id.s_edit_text_2)
    EditText editTextView2;

    @BindView(R.id.join_cert_button)
    Button certButton;

    @BindView(R.id.kefu_text_view)
    TextView kefu_text_view;

    @BindView(R.id.tip_text_view)
    TextView tip_text_view;

    /**
     * The most recent token from fetchFaceBizNo. The SDK receives it only when init runs while
     * isInit is false.
     */
    private String bizToken;

    /**
     * Keeps "-2" when no extras are passed. "1" and "0" redirect straight away, and any other
     * value is forwarded in the bundles built in certificationViewState.
     */
    private String auditState = "-2";

    /* 标志是否已经初始化 */
    private boolean isInit = false;

    /* 只设置了BizToken，没唤起人脸 */
    private boolean onlySetToken = false;

    /**
     * Blocks enterNextPage from starting a second SDK start while one is still running. It is
     * cleared when the init listener fires or when detection starts directly from init.
     */
    private boolean isOpenPage = false;

    /**
     * These codes tell the two permission results apart in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE = 101;

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button){
            case LEFT:
                // The manager is null if initUiAndListener redirected, so the back button then
                // only finishes.
                if(manager != null){
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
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
            auditState = getParamsFromActivity("auditState", "-2");
        }

        // Already verified users, marked by the stored flag or an auditState of "1", go to the
        // finish page. Both redirect branches end the page before any SDK listener is registered.
        if(UserStorage.getInstance().getGirlStatus() || auditState.equals("1")){
            openActivity(DataCertFinishActivity.class);
            finish();
        }else {
            if(auditState.equals("0")){
                openActivity(AuditActivity.class);
                finish();
                return;
            }

            isFinish = false;
            // The listeners are set on the instance returned by FaceIdManager.getInstance. They
            // are removed again in onDestroy.
            FaceIdManager.getInstance(this).setFaceIdInitListener(mInitListener);
            FaceIdManager.getInstance(this).setFaceIdDetectListener(mDetectListener);
            manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            certButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that AppCommon.isFastDoubleNewClick flags for this button id within the
                    // 2000 window are ignored. This keeps a double tap from requesting two tokens.
                    if(!AppCommon.isFastDoubleNewClick(v.getId(), 2000)){
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        if(editTextView1.getText().toString().length() == 0){
                            ToastUtil.showToast("请输入您的真实姓名");
                        }else if(editTextView2.getText().toString().length() == 0){
                            ToastUtil.showToast("请输入您的身份证号码");
                        }else {
                            // Passing false asks for a token that should start detection as soon
                            // as the SDK is ready.
                            mPresenter.fetchFaceUrl(editTextView1.getText().toString(), editTextView2.getText().toString(), false);
                        }
                    }
                }
            });

            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                tip_text_view.setText(getString(R.string.cert_text_user));
            }else {
                tip_text_view.setText(getString(R.string.cert_text_girl));
            }

            // The current status comes back in certificationViewState. It may prefill the fields
            // or move on to another page.
            mPresenter.refreshCertificationView();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFinish){

        }
    }

    @Override
    public void fetchFaceBizNo(String bizToken, boolean onlySetToken) {
        // Both values are stored before the permission chain begins. mInitListener reads
        // onlySetToken later, and init reads bizToken.
        this.bizToken = bizToken;
        this.onlySetToken = onlySetToken;
        requestCameraPerm();
    }

    @Override
    public void certificationViewState(CertificationBean bean) {
        // If the data, the card or its status is missing, the page stays as it is.
        if(bean.getData() != null && bean.getData().getCard() != null && bean.getData().getCard().getStatus() != null){
            if(bean.getData().getCard().getStatus().equals("1")){
                /* 审核通过 */
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    // Normal users who have passed post CertEvent and go to
                    // DataCertRealFinishActivity.
                    isFinish = true;
                    /* 刷新 */
                    EventBusUtil.postEventByEventBus(new CertEvent(), "CertEvent");
                    openActivity(DataCertRealFinishActivity.class);
                    finish();
                }else {

                    // Other users branch on the stored audit state. For example, "2" opens
                    // DataCertFailActivity with the card's name and ID, and "0" opens
                    // AuditActivity. The bundle carries this page's own auditState, not the stored
                    // value.
                    if(UserStorage.getInstance().getAuditState().equals("2")){
                        /* 审核失败 */
                        Bundle bundle = new Bundle();
                        bundle.putString("AUDIT_STATE", auditState);
                        bundle.putString("CERT_NAME", bean.getData().getCard().getRealName());
                        bundle.putString("CERT_NO", bean.getData().getCard().getIdcard());
                        openActivity(DataCertFailActivity.class, bundle);
                        finish();
                        return;
                    }else if(UserStorage.getInstance().getAuditState().equals("0")){
                        /* 审核中 */
                        openActivity(AuditActivity.class);
                        finish();
                        return;
                    }else {
                        isFinish = true;
                        /* 刷新 */
                        EventBusUtil.postEventByEventBus(new CertEvent(), "CertEvent");
                        /* 审核完成 */
                        Bundle bundle = new Bundle();
                        bundle.putString("AUDIT_STATE", auditState);
                        bundle.putString("CERT_NAME", bean.getData().getCard().getRealName());
                        bundle.putString("CERT_NO", bean.getData().getCard().getIdcard());
                        openActivity(DataCertThirdActivity.class, bundle);
                        finish();;
                    }
                }

            }else if(bean.getData().getCard().getStatus().equals("2")){
                // Status "2" refills the fields with the earlier name and ID for normal users and
                // puts the cursor at the end. Other users see no change.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    /* 设置默认值 */
                    editTextView1.setText(bean.getData().getCard().getRealName());
                    editTextView1.setSelection(editTextView1.getText().length());
                    editTextView2.setText(bean.getData().getCard().getIdcard());
                    editTextView2.setSelection(editTextView2.getText().length());
                }
            }
        }
    }

    @Override
    public void certificationViewFail(){
        finish();
    }

    /**
     * When onlySetToken is true, the SDK is only initialised with the new token. The next tap then
     * reaches init with isInit already true and starts detection directly.
     */
    private FaceIdInitListener mInitListener = new FaceIdInitListener() {
        @Override
        public void onSuccess() {
            hideDialogLoading();
            if(  !onlySetToken ){
                FaceIdManager.getInstance(DataCertSecondActivity.this).startDetect();
            }
            // The flag is cleared on both outcomes so that a later enterNextPage can run again.
            isOpenPage = false;
        }
        @Override
        public void onFailed(int code, String msg) {
            AsyncBaseLogs.makeLog(DataCertSecondActivity.class, "初始化检测失败：" + code + "---" + msg);
            ToastUtil.showToast("检测失败：" + code + "--" + msg);
            hideDialogLoading();
            isOpenPage = false;
        }
    };

    private FaceIdDetectListener mDetectListener = new FaceIdDetectListener() {
        @Override
        public void onSuccess(int code, String msg) {
            // The flag is cleared on every result, so the next attempt runs a full init with
            // whatever token arrives next.
            isInit = false;
            // Only 51000 counts as success and triggers a status refresh. 53000 and 52000 get
            // fixed mismatch messages, and any other code shows the SDK's own message.
            if(code == 51000){
                /* 认证成功 */
                showDialogLoading("检测成功，请稍后...");
                mPresenter.refreshCertificationView();
            } else if (code == 53000) {
                ToastUtil.showToast("身份证和姓名不匹配");
            }else if(code == 52000){
                ToastUtil.showToast("待比对照片与参考数据照片比对结果不是同一个人");
            } else{
                ToastUtil.showToast(msg);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            /* 认证失败 */
            AsyncBaseLogs.makeLog(DataCertSecondActivity.class, "检测失败：" + code + "---" + msg);
            // Cancel (56000) and other failures differ only in the toast. Both fetch a new token
            // with onlySetToken true, so the SDK is ready again before the user retries.
            if(code == 56000){
                ToastUtil.showToast("您已取消认证");
                isInit = false;
                mPresenter.fetchFaceUrl(editTextView1.getText().toString(), editTextView2.getText().toString(), true);
            }else {
                ToastUtil.showToast("检测失败：" + code + "--" + msg);
                isInit = false;
                mPresenter.fetchFaceUrl(editTextView1.getText().toString(), editTextView2.getText().toString(), true);
            }

        }
    };

    /**
     * The chain is camera, then storage, then enterNextPage. Below API 23 both checks are skipped.
     * If a permission is denied, the chain stops there and isOpenPage is left untouched.
     */
    private void requestCameraPerm() {
        //  申请相机权限；
        if (Build.VERSION.SDK_INT >= 23) {  // android6.0以后
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                requestWriteExternalPerm();
            }
        } else {
            enterNextPage();
        }
    }

    private void requestWriteExternalPerm() {
        //  申请文件写入权限；
        if (Build.VERSION.SDK_INT >= 23) {  // android6.0以后
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE);
            } else {
                enterNextPage();
            }
        } else {
            enterNextPage();
        }
    }

    private void enterNextPage() {
        // A start that is already in progress makes this call return.
        if( isOpenPage ){
            return;
        }
        showDialogLoading("请稍后...");
        isOpenPage = true;
        init();
    }

    private void init(){
        // The first pass after a new token sets language and host, then calls init and leaves
        // detection to mInitListener. A later pass with the SDK already initialised hides the
        // loading dialog and starts detection directly.
        if( !isInit ){
            FaceIdManager.getInstance(DataCertSecondActivity.this).setLanguage(this,"zy");
            FaceIdManager.getInstance(DataCertSecondActivity.this).setHost(DataCertSecondActivity.this,"https://openapi.faceid.com");
            FaceIdManager.getInstance(DataCertSecondActivity.this).init(bizToken);
            isInit = true;
        } else{
            hideDialogLoading();
            FaceIdManager.getInstance(DataCertSecondActivity.this).startDetect();
            isOpenPage = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int [] grantResults){
        if(requestCode == CAMERA_PERMISSION_REQUEST_CODE){
            //   若请求打开相机权限；
            if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestWriteExternalPerm();
            }
        } else if(requestCode == EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE){
            //   若请求sd卡写入权限；
            if(grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enterNextPage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This detaches this page's listeners from the manager, so later SDK callbacks do not
        // reach a destroyed page.
        FaceIdManager.getInstance(this).setFaceIdInitListener(null);
        FaceIdManager.getInstance(this).setFaceIdDetectListener(null);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_data_cert_second;
    }
}
