/*
 * Shows a right-aligned, auto-scrolling banner strip over the call screen. initUI inflates the
 * overlay and pins the banner container 200dp from the top and 10dp from the right. Only for VIDEO
 * calls, it then attaches the overlay hidden and wires up the pager, adapter and indicator.
 * refreshBanner asks SingleBannerPresenter for banners, and the presenter calls back
 * refreshBannerData, which loads the adapter and indicator, restarts auto-play and shows the
 * overlay. Banner clicks go to the ISingleBannerModule listener, and after onRecycle late data is
 * dropped and auto-play is stopped.
 */
package com.melrivel.callkit.module.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.baselibrary.util.ScreenUtils;
import com.garsatix.mediator.centercall.banner.adapter.BannerPagerAdapter;
import com.garsatix.mediator.centercall.banner.ui.AutoScrollViewPager;
import com.garsatix.mediator.centercall.banner.ui.BannerIndicator;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.banner.iview.ISingleBannerView;
import com.melrivel.callkit.module.banner.presenter.SingleBannerPresenter;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单人模式横幅
 */

public class SingleBannerModule extends SingleBaseModule implements ISingleBannerView{
    /**
     * The loading and error hooks of the view interface do nothing here; the presenter shown
     * reports back only through refreshBannerData.
     */
    @Override
    public void showDialogLoading(String content) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showNetError(String errorMessage, int errorCode) {

    }
    /**
     * Inflated without attaching, so it appears in rootView only when added at construction (video
     * calls) or through addBannerView.
     */
    private View                  mainRootView;
    private LinearLayout           view_banner;
    private BannerPagerAdapter    adapter;                        //viewpager的adapter
    /**
     * Replaced wholesale by refreshBannerData, so it may hold the list the presenter passed,
     * including null.
     */
    private List<MatchBannerInfo> bannerList      = new ArrayList<>();//广告的数据源
    private AutoScrollViewPager   viewPager;                      //展示广告用的ViewPager，封装自动轮播功能
    private BannerIndicator       indicator;                      //广告标记指示器
    private ISingleBannerModule   iSingleBannerModule;
    private SingleBannerPresenter singleBannerPresenter;

    private boolean isShowBannerView = false;
    /**
     * Set by onRecycle; once true, refreshBannerData ignores responses that arrive after the
     * module was released.
     */
    private boolean isRecycled = false;

    /**
     * initUI runs inside the constructor, so the base fields must already be set by super for
     * context(), rootView() and mediaType() to work.
     */
    public SingleBannerModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType){
        super(context, rootView, mediaType);
        initUI();
    }

    public void initUI() {
        singleBannerPresenter = new SingleBannerPresenter();
        singleBannerPresenter.setIView(this);
        mainRootView = LayoutInflater.from(context()).inflate(R.layout.single_banner_view, rootView(), false);
        RelativeLayout singleBannerRootView = mainRootView.findViewById(R.id.single_banner_root_view);
        view_banner = mainRootView.findViewById(R.id.view_banner);
        // The cast requires view_banner's parent in the layout to be a RelativeLayout, otherwise
        // it throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view_banner.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // dip2px converts dp to pixels, so the 200dp and 10dp offsets keep the same physical size
        // on every screen density.
        params.topMargin = ScreenUtils.dip2px(context(),200);
        params.rightMargin = ScreenUtils.dip2px(context(),10);
        view_banner.setLayoutParams(params);
            // 横幅只在视频通话中加入
            if (mediaType() == CallEnums.CallMediaType.VIDEO) {

                rootView().addView(mainRootView);
                // Starts hidden; it becomes visible through non-empty banner data,
                // showBanner(true) or showNetView(true).
                showBanner(false);
                viewPager = mainRootView.findViewById(R.id.auto_scroll_viewpager);
                indicator = mainRootView.findViewById(R.id.indicator);
                // viewPager, indicator and adapter are created only in this video branch and stay
                // null for other media types, which the null checks in refreshBannerData and
                // onRecycle account for.
                initViewPager();
            }

    }
    /**
     * Sets the top margin in raw pixels, replacing the 200dp value from initUI; the right margin
     * is kept.
     */
    public void setTopMargin(int marginTop){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view_banner.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = marginTop;
        view_banner.setLayoutParams(params);
    }
    /**
     * Removing before re-adding moves the overlay to the last child, so it is drawn above its
     * siblings, and avoids addView throwing for a view that already has this parent.
     */
    public void addBannerView(){
        if (mainRootView != null){
            for (int i = 0; i < rootView().getChildCount(); i++) {
                if (rootView().getChildAt(i) == mainRootView) {
                    rootView().removeView(mainRootView);
                    break;
                }
            }
            rootView().addView(mainRootView);
            showBanner(true);
        }

    }
    public boolean hasBannerView(){
        boolean isExist = false;
        if (mainRootView != null){

            for (int i = 0; i < rootView().getChildCount(); i++) {
                if (rootView().getChildAt(i) == mainRootView) {
                    isExist = true;
                    return isExist;
                }
            }
        }
        return isExist;
    }

    /**
     * 根据网络情况展示横幅广告
     */
    public void showNetView(boolean isNetError){
        isShowBannerView = isNetError;
        if (isNetError){
            mainRootView.setVisibility(View.VISIBLE);
        }else {
            mainRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Asynchronous: the result arrives later through refreshBannerData.
     */
    public void refreshBanner(int MatchObjectType) {
        singleBannerPresenter.getBannerList(MatchObjectType);
    }
    public void setISingleBannerModule (ISingleBannerModule ISingleBannerModule){
        this.iSingleBannerModule = ISingleBannerModule;
    }
    private void initViewPager(){

        adapter = new BannerPagerAdapter(context());
        adapter.setOnBannerClickListener(new BannerPagerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, MatchBannerInfo matchBannerInfo) {
                if (iSingleBannerModule != null){
                    iSingleBannerModule.onBannerClick(matchBannerInfo);
                }
            }
        });
        viewPager.setAdapter(adapter);
        indicator.setUpWidthViewPager(viewPager,bannerList);
    }

    @Override
    public void refreshBannerData(List<MatchBannerInfo> data) {
        if (isRecycled) {
            return;
        }
        bannerList = data;
        // A null or empty list hides the whole overlay rather than showing an empty pager.
        if (bannerList == null || bannerList.size() <= 0) {
            mainRootView.setVisibility(View.GONE);
        }else if (adapter != null) {
            adapter.setBannerData(bannerList);
            indicator.setUpWidthViewPager(viewPager, bannerList);
            // Auto-play is stopped first if running and then started, so each refresh restarts it
            // with the new list.
            if (viewPager.isStart()) {
                viewPager.stopAutoPlay();
            }
            viewPager.startAutoPlay();
            mainRootView.setVisibility(View.VISIBLE);
        }
    }

    public void showBanner(boolean isShow) {
        if (isShow){
            mainRootView.setVisibility(View.VISIBLE);
        }else {
            mainRootView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onRecycle() {
        super.onRecycle();
        isRecycled = true;
        // viewPager is null for non-video modules, hence the check.
        if (viewPager != null && viewPager.isStart()) {
            viewPager.stopAutoPlay();
        }

    }
}
