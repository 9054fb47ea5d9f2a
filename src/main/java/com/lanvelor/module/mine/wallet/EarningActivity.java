/*
 * Hosts the earnings screen: a top view for the balance and payout account, whose callbacks land
 * here, and a ViewPager of four earnings fragments tied to a TabLayout. For non-NOMAL_USER
 * accounts the presenter fetches the account on start and again after each withdraw.
 * onAccountAndNameInfo then pushes the account, name and balance into the top view. Changing the
 * account happens in ChangeEarningActivity, and its result is written straight into the top view.
 */
package com.lanvelor.module.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.mine.wallet.adapter.EarningTabAdapter;
import com.lanvelor.module.mine.wallet.fragment.EarningDayFragment;
import com.lanvelor.module.mine.wallet.fragment.EarningDetailFragment;
import com.lanvelor.module.mine.wallet.fragment.EarningMonthFragment;
import com.lanvelor.module.mine.wallet.fragment.EarningWeekFragment;
import com.lanvelor.module.mine.wallet.iview.IEarningView;
import com.lanvelor.module.mine.wallet.presenter.EarningPresenter;
import com.lanvelor.module.mine.wallet.ui.EarningTopView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.common.entity.person.CoreHistoryBean;
import com.melrivel.common.entity.person.WalletListBean;
import com.melrivel.common.entity.person.WalletStateBean;
import com.melrivel.common.entity.person.WithDrawBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益: balance and Alipay account on top (EarningTopView), the earnings tabs below. Withdraw and
 * account changes are for matchmakers; EarningTopView refuses NOMAL_USER itself.
 */
public class EarningActivity extends BaseActivity<EarningPresenter> implements IEarningView, EarningTopView.EarningTopViewLisenter {

    /**
     * Passed to HelpWebActivity as its KEY_INTENT_ACTIVITY extra by onPushHelpPage.
     */
    private static final String HELP_URL = "https://www.showdoc.cc/boyfaq?page_id=1138280497834362";

    private EarningTopView topView;
    private TextView helpToastView;
    private ViewPager mPagerView;
    /**
     * Filled once in initUiAndListener, and the adapter takes the pages in list order.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_earning;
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
        builder.setMiddleTitleText("收益").setLeftDrawable(R.mipmap.icon_title_back_black).setLeftText("我");
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        topView = findViewById(R.id.enaring_top_view);
        helpToastView = findViewById(R.id.wallet_help_toast);
        mPagerView = findViewById(R.id.wallet_pager);
        TabLayout tabLayout = findViewById(R.id.wallet_tab_layout);
        topView.setEarningTopViewLisenter(this);

        // Page order follows EarningTabAdapter's titles: 明细, 按日, 按周, 按月.
        mFragments.add(new EarningDetailFragment());
        mFragments.add(new EarningDayFragment());
        mFragments.add(new EarningWeekFragment());
        mFragments.add(new EarningMonthFragment());
        mPagerView.setAdapter(new EarningTabAdapter(getSupportFragmentManager(), mFragments));
        // A limit of 3 with four pages keeps every fragment alive once it has been created, so
        // switching tabs does not rebuild it.
        mPagerView.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(mPagerView);

        // A NOMAL_USER never fetches the account, so its top view keeps whatever the layout shows.
        if (UserStorage.getInstance().getUserType() != UserType.NOMAL_USER) {
            mPresenter.girlAccount();
        }
    }

    @Override
    public void onAccountAndNameInfo(String account, String name) {
        topView.refreshAccountAndName(account, name);
        // The presenter stores its account answer before calling this method, so the balance is
        // present here. String.valueOf on the double turns 100 into "100.0".
        if (mPresenter.getAccountBean() != null) {
            topView.refreshBalance(String.valueOf(mPresenter.getAccountBean().getData().getMoney()));
        }
    }

    @Override
    public void onCommit(String number, String name) {
        // The amount comes from the presenter's last account answer, not from these arguments.
        mPresenter.withdrawAlipay();
    }

    @Override
    public void onChangeAccount(String number, String name) {
        Intent intent = new Intent(this, ChangeEarningActivity.class);
        intent.putExtra(ChangeEarningActivity.kAccount, number);
        intent.putExtra(ChangeEarningActivity.kName, name);
        // kReSult serves as the request code here, and onActivityResult also expects it as the
        // result code.
        startActivityForResult(intent, ChangeEarningActivity.kReSult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal kReSult and the intent must be present; any other result code or a
        // null intent leaves the top view unchanged.
        if (requestCode == ChangeEarningActivity.kReSult && resultCode == ChangeEarningActivity.kReSult && data != null) {
            topView.refreshAccountAndName(data.getStringExtra(ChangeEarningActivity.kAccount), data.getStringExtra(ChangeEarningActivity.kName));
        }
    }

    /**
     * The server's message confirms the request; the balance is read again.
     */
    @Override
    public void onRefreshWithDraw(WithDrawBean bean) {
        ToastUtil.showToast("提交成功，等待审核中");
        mPresenter.girlAccount();
    }

    @Override
    public void onPushHelpPage() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INTENT_ACTIVITY", HELP_URL);
        bundle.putInt("KEY_TYPE_ACTIVITY", 0);
        openActivity(HelpWebActivity.class, bundle);
    }

    @Override
    public void showHelpToast() {
        // Each call flips the hint's visibility, so a second tap hides it again.
        helpToastView.setVisibility(helpToastView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onExchange() {

    }

    @Override
    public void onClickCert() {
        // The user's current audit state goes into the route's query, so an audit state of 2 ends
        // the route with auditState=2.
        RouterUtil.openActivityByRouter(this, "huhuspeed://certification/cert_activity?auditState=" + UserStorage.getInstance().getAuditState());
    }

    @Override
    public void onRefreshWalletState(WalletStateBean bean) {

    }

    @Override
    public void onReFetchWalletState(WalletStateBean bean) {

    }

    @Override
    public void onRefreshAccountAndName(String account, String name) {

    }

    @Override
    public void onRefreshWalletData(WalletListBean walletListBean) {

    }

    @Override
    public void onRefreshWalletListData(List<CoreHistoryBean> listInfo, Boolean isLoadMore, int page) {

    }

    @Override
    public void onExchangeSuccess(int value) {

    }
}
