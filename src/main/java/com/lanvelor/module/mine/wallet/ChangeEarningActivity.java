/*
 * Screen where the user enters or changes an account and name. Intent extras under kAccount and
 * kName prefill the EarningTopView and pick the title, then the presenter is asked for account
 * data, which onAccountAndNameInfo writes into the same view. Committing from the top view calls
 * updateAliAccount. onRefreshAccountAndName returns the saved pair to the caller with result code
 * 222 and closes the screen.
 */
package com.lanvelor.module.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.lanvelor.module.mine.wallet.iview.IEarningView;
import com.lanvelor.module.mine.wallet.presenter.EarningPresenter;
import com.lanvelor.module.mine.wallet.ui.EarningTopView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.entity.person.CoreHistoryBean;
import com.melrivel.common.entity.person.WalletListBean;
import com.melrivel.common.entity.person.WalletStateBean;
import com.melrivel.common.entity.person.WithDrawBean;

import java.util.List;

public class ChangeEarningActivity extends BaseActivity<EarningPresenter> implements IEarningView, EarningTopView.EarningTopViewLisenter{

    @BindView(R.id.enaring_top_view)
    EarningTopView              topView;

    private InputMethodManager manager;
    /**
     * Never set to false in this class, so the back button always tries to hide the keyboard
     * before finishing.
     */
    private boolean            isFocusable = true;
    private String account = "";
    private String name = "";

    /**
     * These extra keys serve both the incoming prefill and the outgoing result.
     */
    public static final String kAccount = "kAccount";
    public static final String kName = "kName";
    /**
     * Result code sent on a successful save. It differs from RESULT_OK (-1), so callers must check
     * for this value.
     */
    public static final int kReSult = 222;
    @Override
    protected int getLayoutView() {
        return R.layout.activity_change_earning;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button){
            case LEFT:
                if (isFocusable){
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitle) {
        // getStringExtra gives null when an extra is absent, which replaces the empty-string
        // defaults. initUiAndListener later passes these values to the top view.
        account = getIntent().getStringExtra(kAccount);
        name = getIntent().getStringExtra(kName);
        // The set-up title shows only when both values are empty or absent. For example, an
        // account with an empty name gives the change title.
        if (TextUtils.isEmpty(account) && TextUtils.isEmpty(name)){
            mTitle.setMiddleTitleText("设置账号")
                    .setMiddleTitleTextSize(TypedValue.COMPLEX_UNIT_DIP,18)
                    .setLeftDrawable(R.mipmap.icon_title_back_black)
                    .setLeftText("我");
        }else {
            mTitle.setMiddleTitleText("修改账号")
                    .setMiddleTitleTextSize(TypedValue.COMPLEX_UNIT_DIP,18)
                    .setLeftDrawable(R.mipmap.icon_title_back_black)
                    .setLeftText("我");
        }

    }

    @Override
    public void initUiAndListener(Bundle bundle) {
        // Obtained here because the LEFT title handler uses it on a back press.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        topView.refreshAccountAndName(account,name);
        topView.refreshEditSelector();
        topView.setEarningTopViewLisenter(this);
        topView.enableEdit();
        // Requests account data only after the top view has been prefilled from the intent.
        mPresenter.girlAccount();
    }


    @Override
    public void onRefreshWalletState(WalletStateBean bean) {

    }


    @Override
    public void onReFetchWalletState(WalletStateBean bean) {

    }


    @Override
    public void onCommit(String s, String s1) {
        // Forwards the two entered values unchanged, in the order the top view supplied them.
        mPresenter.updateAliAccount(s,s1);
    }

    @Override
    public void onClickCert() {

    }

    @Override
    public void onRefreshAccountAndName(String account, String name) {
        // The same keys used for input carry the values back, so the caller reads them with
        // kAccount and kName.
        Intent intent = new Intent();
        intent.putExtra(kName, name);
        intent.putExtra(kAccount, account);
        setResult(kReSult, intent);
        finish();
    }

    @Override
    public void onRefreshWalletData(WalletListBean walletListBean) {

    }

    @Override
    public void onRefreshWalletListData(List<CoreHistoryBean> listInfo, Boolean isLoadMore, int page) {

    }

    @Override
    public void onExchange() {

    }

    @Override
    public void onRefreshWithDraw(WithDrawBean bean) {

    }

    @Override
    public void onPushHelpPage() {

    }

    @Override
    public void onExchangeSuccess(int value) {

    }

    @Override
    public void onAccountAndNameInfo(String account, String name) {
        // Uses the same two-step refresh as at startup: the values first, then the edit selector.
        topView.refreshAccountAndName(account,name);
        topView.refreshEditSelector();
    }

    @Override
    public void showHelpToast() {

    }

    @Override
    public void onChangeAccount(String s, String s1) {
        // Closes without calling setResult, unlike onRefreshAccountAndName.
        finish();
    }
}
