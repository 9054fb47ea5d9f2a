/*
 * Shows the balance and the pay channels from the recharge data, one page per channel, and starts
 * a payment for the item chosen on a page through the WeChat app, a WeChat web page, Alipay or QQ.
 * refreshRechargeData is the entry point for data. It updates the balance on every call, and on
 * its first call with channels it builds the fragments, the ViewPager, the RecyclerView tab row
 * and the indicator. All of these are indexed by the order of mChannelBeanList. A page's fragment
 * calls back into getOrder, which routes by channel type to the presenter or to openQQ, and the
 * view callbacks openWxPay, alipay, wexinWap and qqPay then launch the chosen payment. A PayEvent
 * tagged "PayEvent" with type 0 shows success and requests the list again, as every onResume does.
 */
package com.melrivel.recharge.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.android.baselibrary.bean.recharge.RechargeBean;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserCardInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.melrivel.common.entity.recharge.OrderBean;
import com.melrivel.common.entity.recharge.QQBean;
import com.melrivel.recharge.adapter.RechargeAdapter;
import com.melrivel.recharge.adapter.RechargeTabAdapter;
import com.melrivel.recharge.event.PayEvent;
import com.melrivel.recharge.presenter.RechargePresenter;
import com.melrivel.recharge.ui.RechargeFragment;
import com.melrivel.recharge.ui.RechargeTopView;
import com.melrivel.recharge.view.RechargeView;
import com.melrivel.sleep.recharge.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.simple.eventbus.Subscriber;

/**
 * 充值首页
 * [充值]
 * @Router("huhuspeed://recharge/index_activity")
 */
@Router("huhuspeed://recharge/index_activity")
public class RechargeActivityV2 extends BaseActivity<RechargePresenter> implements RechargeView, RechargeFragment.RechargeFragmentLisenter {

    /**
     * The five views are looked up in initUI; the fragment, adapter and navigator fields stay null
     * until refreshRechargeData first builds the pages.
     */
    private RecyclerView mRecycleView;
    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    private View lineView;
    private RechargeTopView mRechargeTopView;

    private RechargeAdapter mRechargeAdapter;
    private RechargeTabAdapter mRechargeTabAdapter;

    private CommonNavigator commonNavigator;

    /**
     * QQ open-pay API created in initUiAndListener; openQQ and qqPay both use it, so they must not
     * run before that.
     */
    private IOpenApi mOpenApi;

    /**
     * Channel type values that getOrder compares with the item's getType(); a type matching none
     * of them starts no payment.
     */
    private static String ALIPAY = "alipay", QQPAY = "qqpay", WECHAT = "wechat", WEWap = "wap";


    //来源
    private String mRefer = "";
    /**
     * One fragment per channel, filled only by initFragments; while it is empty,
     * refreshRechargeData treats the pages as not yet built.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * The order of this list is the index shared by fragments, tab-row items, indicator titles and
     * icons; refreshRechargeData replaces the reference with each new data set.
     */
    private List<RechargeBean.ChannelBean> mChannelBeanList = new ArrayList<>();
    @Override
    protected int getLayoutView() {
        return R.layout.activity_rechart_v2;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton v) {
        switch (v) {
            case LEFT:
                this.finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mBuilder) {
        mBuilder.setMiddleTitleText("充值")
                .setMiddleTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18) //18dp
                .setLeftDrawable(R.mipmap.icon_title_back_black) // 左侧按钮-图片
                .setLeftText("我");
        // Stored here and handed to the presenter in initUiAndListener; if that runs before this
        // method, the presenter gets the initial empty string.
        mRefer = String.valueOf(getParamsFromActivity("refer",""));
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        mOpenApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        mPresenter.setRefer(mRefer);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the list on every resume, including on return from the pay screens opened by
        // alipay and wexinWap.
        mPresenter.getRechargeList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserCardInfo.refreshBlance(null);
    }

    /***************************************************************************************************************
     * 描述 : [UI] 初始化
     * [ ui ]
     ****************************************************************************************************************/
    private void initUI() {
        lineView = findViewById(R.id.recharge_indicator_line);
        mRechargeTopView = findViewById(R.id.recharge_top_view);
        mRecycleView = findViewById(R.id.recharge_recycle);
        mMagicIndicator = findViewById(R.id.recharge_indicator);
        mViewPager = findViewById(R.id.recharge_view_pager);
    }
    /***************************************************************************************************************
     * 描述 : [创建Fragment]
     ****************************************************************************************************************/
    private void initFragments() {
        // Builds one fragment per channel in list order, so page i shows channel i; each gets the
        // channel's refer and its recharge list under the keys "refer" and "extra_text".
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            RechargeFragment mRechargeFragment = new RechargeFragment();
            // Makes this activity the fragment's listener so the fragment can call back into it.
            mRechargeFragment.setmRechargeFragmentLisenter(this);
            Bundle bundle = new Bundle();
            RechargeBean.ChannelBean channelBean = mChannelBeanList.get(i);
            bundle.putString("refer",channelBean.getRefer());
            // The cast is needed because putSerializable takes a Serializable; the list object
            // must implement it at run time or the cast throws ClassCastException.
            bundle.putSerializable("extra_text", (Serializable) channelBean.getRecharge_list());
            mRechargeFragment.setArguments(bundle);
            mFragments.add(mRechargeFragment);
        }
    }
    /***************************************************************************************************************
     * 描述 : [初始化ViewPager]
     ****************************************************************************************************************/
    private void initViewPager() {
        mRechargeAdapter = new RechargeAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mRechargeAdapter);
        // Keeps the indicator and the tab row in step with swipes and with setCurrentItem calls
        // made from either tab widget.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                mMagicIndicator.onPageSelected(position);
                // getTitleView picks each title's background by comparing with
                // mViewPager.getCurrentItem(), so the adapter is notified to rebuild the titles
                // for the new selection. The null check covers page events that arrive before
                // initMagicIndicator creates the navigator, such as the setCurrentItem at the end
                // of initRecycle.
                if (commonNavigator!=null){
                // 刷新标签UI
                    commonNavigator.getAdapter().notifyDataSetChanged();
                }

                // mRechargeTabAdapter is created in initRecycle, after this listener is added, so
                // it can still be null here.
                if (mRechargeTabAdapter!=null){
                    mRechargeTabAdapter.setSelect(position);
                } }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);

            }
        });
    }
    /***************************************************************************************************************
     * 描述 : [初始化标签]
     ****************************************************************************************************************/
    private void initMagicIndicator() {
        // Fully transparent background; refreshRechargeData also hides the indicator, which leaves
        // the RecyclerView row as the visible tab bar.
        mMagicIndicator.setBackgroundColor(Color.parseColor("#00000000"));
        commonNavigator = new CommonNavigator(this);
        // In adjust mode the navigator spreads the titles across its width instead of scrolling
        // them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count follows the channel list; a null list yields no titles.
                return mChannelBeanList == null ? 0 : mChannelBeanList.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mChannelBeanList.get(index).getPay_name());
                simplePagerTitleView.setNormalColor(Color.parseColor("#202020"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#202020"));
                // Only the title at the pager's current item gets the selected background;
                // onPageSelected notifies the adapter, so this runs again after each page change.
                if(index==mViewPager.getCurrentItem()){
                    simplePagerTitleView.setBackgroundResource(R.drawable.bg_recharge_selected);
                }else {
                    simplePagerTitleView.setBackgroundResource(R.drawable.bg_recharge_normal);
                }
                // The icon goes in the top slot and is drawn with the bounds getIcon sets; the
                // negative padding of 20dp pulls the text up toward it.
                simplePagerTitleView.setCompoundDrawables(null, getIcon(index), null, null);
                simplePagerTitleView.setCompoundDrawablePadding(-ScreenUtils.dip2px(RechargeActivityV2.this, 20));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dip2px(RechargeActivityV2.this, 30));
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setColors(Color.parseColor("#FE337A"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator); }
    /***************************************************************************************************************
     * 描述 : [RecyclerView]
     ****************************************************************************************************************/
    private void initRecycle() {
        mRechargeTabAdapter = new RechargeTabAdapter(R.layout.item_recharge_tab, mChannelBeanList);
        // One column per channel puts all tabs in a single row. GridLayoutManager rejects a span
        // count below 1, so the span count is kept at 1 or more.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, Math.max(1, mChannelBeanList.size())));
        mRecycleView.setAdapter(mRechargeTabAdapter);
        int position = 0;
        // Starts on the first channel whose isSelect() is true, else on page 0; for flags false,
        // true, true the start page is 1.
        if(mChannelBeanList != null && mChannelBeanList.size() > 0) {
            for(int i=0; i<mChannelBeanList.size(); i++) {
                if(mChannelBeanList.get(i).isSelect()) {
                    position = i;
                    break;
                }
            } }

        mRechargeTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // This position is the clicked tab-row item and shadows the outer local; the tab
               // row and the pages share indices, so item i opens page i.
               mViewPager.setCurrentItem(position);
            }
        });
        // When this changes the page, the listener from initViewPager calls setSelect, so the same
        // tab is marked in the row.
        mViewPager.setCurrentItem(position);
    }
    /***************************************************************************************************************
     * 描述 : [获取ICON]
     ****************************************************************************************************************/
    private Drawable getIcon(int position) {
        Drawable drawable;
        // Indices 0 and 1 each get their own icon, and every later index gets the third; with four
        // channels, indices 2 and 3 look the same.
        if (position == 0) {
            drawable = getResources().getDrawable(R.mipmap.vip_pay_ali);
        } else if(position==1){
            drawable = getResources().getDrawable(R.mipmap.vip_pay_weichat);
        }else{
            drawable = getResources().getDrawable(R.mipmap.vip_pay_qq);
        }
        // setCompoundDrawables uses the drawable's own bounds, so a 20dp square is set here; a
        // drawable with empty bounds takes up no space.
        drawable.setBounds(0, 0, ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20));
        return drawable;
    }


    @Override
    public void getOrder(RechargeBean.ListBean channelBean, String refer) {
        // Routes by channel type: the WeChat app and Alipay go to the presenter with the item id,
        // the WeChat web page also passes refer, and QQ first goes through the install checks in
        // openQQ.
        if (channelBean.getType().equals(WECHAT)) {
            mPresenter.getOrderInfo(channelBean.getId());
        } else if (channelBean.getType().equals(WEWap)) {
            mPresenter.fetchWxWapLink(String.valueOf(channelBean.getId()),refer);
        }else if (channelBean.getType().equals(ALIPAY)){
            mPresenter.fetchAlipayForm(String.valueOf(channelBean.getId()));
        }else if (channelBean.getType().equals(QQPAY)){
            openQQ(String.valueOf(channelBean.getId()));
        }
    }

    @Override
    public void refreshRechargeData(RechargeBean mRechargeBean) {
        // The balance is shown on every call, while the pages and tabs are built only on a call
        // that finds mFragments empty.
        mRechargeTopView.setMoney(String.valueOf(mRechargeBean.getData().getBalance()));
        mChannelBeanList = mRechargeBean.getData().getPay_channel();
        // If the channel list is empty, no fragments are made, so the next call runs this setup
        // again.
        if(mFragments.size()==0){
            lineView.setVisibility(View.GONE);
            mRechargeTopView.setVisibility(View.VISIBLE);
            mMagicIndicator.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            // Order matters here. The pager gets its adapter and listener before initRecycle calls
            // setCurrentItem, and the tab adapter exists before initMagicIndicator;
            // ViewPagerHelper.bind then also links the indicator to the pager.
            initFragments();
            initViewPager();
            initRecycle();
            initMagicIndicator();
            ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        }
    }

    @Override
    public void openWxPay(OrderBean mOrderBean) {
        // Without an app id there is no usable order, so only a toast is shown; with one, WeChat
        // must be installed before the request is sent.
        if(mOrderBean.getData().getAppId() != null) {
            IWXAPI mWxapi = WXAPIFactory.createWXAPI(this, mOrderBean.getData().getAppId());
            if (isWXAppInstalledAndSupported(mWxapi)) {
                try {
                    // Every field is copied unchanged from the order data; an exception while
                    // filling or sending the request is printed, and the user gets no message.
                    PayReq req = new PayReq();
                    req.appId = mOrderBean.getData().getAppId();
                    req.partnerId = mOrderBean.getData().getPartnerId();
                    req.prepayId = mOrderBean.getData().getPrepayId();
                    req.packageValue = mOrderBean.getData().getPackageValue();
                    req.nonceStr = mOrderBean.getData().getNonceStr();
                    req.timeStamp = mOrderBean.getData().getTimeStamp();
                    req.sign = mOrderBean.getData().getSign();
                    mWxapi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast("您的当前手机没有安装微信或者更新微信");
            }
        } else {
            ToastUtil.showToast("支付异常"); }
    }

    @Override
    public void alipay(String form) {
        Bundle bundle = new Bundle();
        bundle.putString("form",form);
        openActivity(AlipayActivity.class,bundle);
    }

    @Override
    public void wexinWap(String url,String refer) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("refer",refer);
        openActivity(WeiXinWapActivity.class,bundle);
    }

    @Override
    public void qqPay(QQBean mQQBean, String refer) {
        // Both data and pay_info must be present; otherwise a toast reports failure and nothing is
        // sent.
        if (mQQBean.getData()!=null&&mQQBean.getData().getPay_info() != null) {
            QQBean.PayInfo mPayInfo = mQQBean.getData().getPay_info();
            PayApi api = new PayApi();
            api.appId = mPayInfo.getAppId();
            api.serialNumber = mPayInfo.getSerial_number();
            // The callback scheme is "qwallet" followed by the same app id string passed to
            // OpenApiFactory in initUiAndListener.
            api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
            api.tokenId = mPayInfo.getTokenId();
            api.pubAcc = mPayInfo.getPubAcc();
            api.pubAccHint = mPayInfo.getPubAccHint();
            api.nonce = mPayInfo.getNonce();
            // The time stamp arrives as text and is parsed to a long; text that is not a decimal
            // number makes parseLong throw NumberFormatException.
            api.timeStamp = Long.parseLong(mPayInfo.getTimeStamp());
            api.bargainorId = mPayInfo.getBargainorId();
            api.sig = mPayInfo.getSig();
            api.sigType = mPayInfo.getSigType();
            // If checkParams rejects the fields, no request is made and no message is shown.
            if (api.checkParams()) {
                mOpenApi.execApi(api);
            }
        } else { ToastUtil.showToast("QQ支付信息获取失败"); }
    }

    public void openQQ(String orderId) {
        // Checks that QQ is installed, then that it supports the "pay" API, and only then asks the
        // presenter for the QQ order; each failed check shows its own toast.
        if (mOpenApi.isMobileQQInstalled()) {
            if (mOpenApi.isMobileQQSupportApi("pay")) {
                mPresenter.getQQOrderInfo(orderId);
            } else { ToastUtil.showToast("您未安装QQ钱包"); }
        } else { ToastUtil.showToast("您未安装QQ"); }
    }
    @Override
    public void openWxFailed() {

    }
    private static boolean isWXAppInstalledAndSupported(IWXAPI api) {
        if (api.isWXAppInstalled()) {
            return true;
        }
        return false;
    }





    /**
     * Receives the PayEvent that RechargeResultActivity posts with this tag; only type 0 counts as
     * success and leads to a toast and a new list request.
     */
    @Subscriber(tag = "PayEvent")
    void refreshWexin(PayEvent mPayEvent){
        if (mPayEvent.getType()==0){
            ToastUtil.showToast("支付成功");
            mPresenter.getRechargeList();
        }
       }


    /**
     * Tells BaseActivity that this screen takes part in the event bus, which refreshWexin needs in
     * order to receive events.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
