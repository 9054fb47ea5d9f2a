/*
 * Runs the invite-friends earnings screen: a top view with the withdrawal account, balance and
 * earning counts, above a three-page ViewPager whose tabs come from a MagicIndicator.
 * initUiAndListener reads the starting tab from the intent, starts the presenter's earnings load,
 * and then builds the top view, titles, fragments, pager and indicator in that order. The
 * presenter reports back through refreshEaringView and refreshWithDraw, which update mBalance and
 * the top view. onCommit only starts a withdrawal when mBalance is at least 1. Changing the
 * account goes through ChangeShareEarningActivity and comes back in onActivityResult.
 */
package com.lanvelor.module.mine.invitation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.common.CrossPagerTitleView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.event.ShareRefreshEvent;
import com.lanvelor.module.mine.invitation.adapter.ShareFriendTabAdapter;
import com.lanvelor.module.mine.invitation.fragment.ShareFriendDetailFragment;
import com.lanvelor.module.mine.invitation.fragment.ShareFriendHistoryFragment;
import com.lanvelor.module.mine.invitation.fragment.ShareFriendSubFragment;
import com.lanvelor.module.mine.invitation.iview.IShareEarnView;
import com.lanvelor.module.mine.invitation.presenter.ShareEarnPresener;
import com.lanvelor.module.mine.invitation.ui.ShareFriendTopView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.entity.person.ShareEarnBean;
import com.melrivel.common.entity.person.WithDrawBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Implements the top view's commit and change-account callbacks and the presenter's view
 * callbacks, so both the UI and network results come back into this activity.
 */
public class ShareFriendActivity extends BaseActivity<ShareEarnPresener> implements ShareFriendTopView.EarningTopViewLisenter, IShareEarnView {


    /**
     * The intent extra key holding the tab position to open first; without it the first tab (0) is
     * shown.
     */
    public static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.top_view)
    FrameLayout top_view;

    @BindView(R.id.earning_tab_layout)

    MagicIndicator mTabLayout;

    @BindView(R.id.earning_pager)
    ViewPager mPagerView;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    @BindView(R.id.wallet_help_toast)
    TextView wallet_help_toast;

    private ShareFriendTopView mTopView;

    private List<Fragment> mFragments = new ArrayList<>();

    private List<String> titleList = new ArrayList<>();

    private ShareEarnBean mShareEarn;

    /**
     * Balance from the last earnings or withdrawal response; it starts at 0, so onCommit refuses a
     * withdrawal until a response with an account has arrived.
     */
    private double mBalance = 0;

    /**
     * Kept as a field so refreshWithDraw can reload the history tab after a successful withdrawal.
     */
    private ShareFriendHistoryFragment historyFragment;

    private ShareFriendTabAdapter mFragAdapter;

    //用来控制初始化位置
    private int index = 0;

    @Override
    protected void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("邀请好友").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.acitivty_share_friend;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton btn) {
        switch (btn) {
            case LEFT:
                this.finish();
                break;
        }

    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        index = getIntent().getIntExtra(EXTRA_TYPE, 0);

        // The view is set before getEarningList so the presenter has a target for
        // refreshEaringView.
        mPresenter.setIView(this);
        mPresenter.getEarningList();

        mTopView = new ShareFriendTopView(this);
        mTopView.setEarningTopViewLisenter(this);
        top_view.addView(mTopView);

        // Title order must match the fragment order in initFragments: 0 details, 1 sub list, 2
        // history.
        titleList.add("收益详情");
        titleList.add("徒弟列表");
        titleList.add("提现记录");

        // The fragments must exist before the adapter is built, and the indicator comes last
        // because it applies the starting tab once the navigator is attached.
        initFragments();
        initViewPager();
        initMagicIndicator();

    }

    /**
     * 初始化viewpager相关
     */
    private void initFragments() {

        historyFragment = new ShareFriendHistoryFragment();
        ShareFriendDetailFragment detailFragment = new ShareFriendDetailFragment();
        mFragments.add(detailFragment);
        mFragments.add(new ShareFriendSubFragment());
        mFragments.add(historyFragment);
    }

    private void initViewPager() {
        mFragAdapter = new ShareFriendTabAdapter(getSupportFragmentManager(), mFragments);
        mPagerView.setAdapter(mFragAdapter);
        // With three pages, a limit of 2 keeps every fragment alive once created, so switching
        // tabs does not rebuild them.
        mPagerView.setOffscreenPageLimit(2);

        // The MagicIndicator is not attached to the pager itself, so each scroll and selection
        // event is forwarded by hand to keep the tab line in step.
        mPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mTabLayout.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                mTabLayout.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                mTabLayout.onPageScrollStateChanged(i);
            }
        });
    }

    private void initMagicIndicator() {
        mTabLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CrossPagerTitleView simplePagerTitleView = new CrossPagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#202020"));
                // Normal and selected colours are the same, so only the size change (16 to 18) and
                // the line show the selected tab.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#202020"));
                simplePagerTitleView.setmNormalSize(16);
                simplePagerTitleView.setmSelectedSize(18);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPagerView.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setPadding(0, ScreenUtils.dip2px(ShareFriendActivity.this, 6), 0, 0);
                // MODE_EXACTLY draws a fixed 8dp line under the selected title, whatever the width
                // of its text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(ScreenUtils.dip2px(ShareFriendActivity.this, 3));
                indicator.setLineWidth(ScreenUtils.dip2px(ShareFriendActivity.this, 8));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setColors(Color.parseColor("#202020"));
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);

        // Opens the tab from EXTRA_TYPE; for example, a value of 2 shows the history page at once.
        mPagerView.setCurrentItem(index);
    }

    @Override
    public void onCommit(String account, String name) {

        // The account and name arguments are not used here; a balance of 0.5 shows the toast and
        // stops, while 1.0 goes on to the presenter.
        if (mBalance < 1) {
            //未达到提现标准
            ToastUtil.showToast("提现金额必须大于1元");
            return;
        }

        mPresenter.withdrawAlipay();

    }

    @Override
    public void onChangeAccount(String account, String name) {
        // Sends the current name and account under kName and kAccount, the same keys
        // onActivityResult reads back. kReSult serves as the request code.
        Intent aIntent = new Intent(ShareFriendActivity.this, ChangeShareEarningActivity.class);
        aIntent.putExtra("kName", name);
        aIntent.putExtra("kAccount", account);
        startActivityForResult(aIntent, ChangeShareEarningActivity.kReSult);
    }

    @Override
    public void refreshEaringView(ShareEarnBean earnBean) {
        mShareEarn = earnBean;

        // When the response has no account, the account info and balance are left as they were, so
        // mBalance can stay 0 and block withdrawals.
        if (earnBean.getData().getAccount() != null) {
            mTopView.setAccountInfo(earnBean.getData().getAccount().getAli_account(), earnBean.getData().getAccount().getAli_name());
            // The balance is shown with the currency suffix, e.g. 12.5 becomes "12.5元".
            mTopView.refreshBalance(earnBean.getData().getAccount().getBalance() + "元");
            mBalance = earnBean.getData().getAccount().getBalance();
        }

        // The earning counts are updated whether or not an account is present.
        mTopView.setEarnInfo(earnBean.getData().getOnelevel(), earnBean.getData().getUnauth());

    }

    @Override
    public void refreshWithDraw(WithDrawBean withDrawBean) {
        ToastUtil.showToast("提交成功，等待审核中");
        // The balance returned by the withdrawal response replaces the local value, so the next
        // onCommit checks the new amount.
        mBalance = withDrawBean.getData().getBalance();
        mTopView.refreshBalance(String.valueOf(withDrawBean.getData().getBalance()) + "元");

        if (mShareEarn != null) {
            // Adds one to the unauth count from the last loaded earnings; if no earnings have
            // loaded yet, the counts are not touched.
            mTopView.setEarnInfo(mShareEarn.getData().getOnelevel(), mShareEarn.getData().getUnauth() + 1);
        }

        // Reloads the withdrawal-history tab.
        if (historyFragment != null) {
            historyFragment.onRefresh();
        }

        // Posts a ShareRefreshEvent under its tag so other subscribers on the event bus can
        // refresh too.
        EventBusUtil.postEventByEventBus(new ShareRefreshEvent(), "ShareRefreshEvent");
    }

    /**
     * Callback from the presenter's view interface; this screen does nothing with it.
     */
    @Override
    public void updateAliAccountSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request code and result code both equal kReSult is handled; cancels
        // or other results are ignored.
        if (requestCode == ChangeShareEarningActivity.kReSult && resultCode == ChangeShareEarningActivity.kReSult) {
            String aliName = data.getStringExtra("kName");
            String aliAccount = data.getStringExtra("kAccount");
            // Unlike refreshEaringView, the returned values are formatted with StringUtils before
            // the top view shows them.
            mTopView.setAccountInfo(StringUtils.formatPhoneNum(aliAccount), StringUtils.formatAccountName(aliName));
        }
    }
}
