/*
 * Builds a self-scrolling banner strip inside the call screen's root view and fills it with items
 * that a presenter loads. createComponent inflates the layout, places it for the current call
 * mode, attaches it, wires the pager and indicator, and then asks the presenter for the list. The
 * presenter answers through refreshBannerData, which feeds the adapter and indicator and restarts
 * auto-play, or hides the strip when the list is null or empty. Item clicks are forwarded to the
 * component listener, and auto-play is stopped when the component is destroyed.
 */
package com.melrivel.match.livekit.common.component.banner;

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
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.banner.iview.IMatchBannerView;
import com.melrivel.match.livekit.common.component.banner.presenter.MatchBannerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 邀约滚动广告
 */

public class LiveBannerComponent extends LiveBaseComponent<LiveBannerParam,LiveBannerComponentListener> implements IMatchBannerView{
    private BannerIndicator indicator;
    private BannerPagerAdapter adapter;
    private View mainRootView;

    private AutoScrollViewPager viewPager;
    private MatchBannerPresenter matchBannerPresenter;
    /**
     * Starts empty so the indicator can be bound before any data arrives; refreshBannerData
     * replaces it with the presenter's list, which may be null.
     */
    private List<MatchBannerInfo> bannerList = new ArrayList<>();

    public LiveBannerComponent(ViewGroup rootView, Context context, LiveBannerComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    @Override
    protected void createComponent(boolean isRecreate, LiveBannerParam params) {
        // Created first because it reports back to this view, and getBannerList at the end of this
        // method needs the pager and adapter to be ready by then.
        matchBannerPresenter = new MatchBannerPresenter(this);
        // Inflated with attachToRoot false so it can be placed for the call mode before it is
        // added to rootView below.
        mainRootView = LayoutInflater.from(context).inflate(R.layout.match_banner_view,rootView,false);
        RelativeLayout bannerRootView = mainRootView.findViewById(R.id.match_banner_root_view);
        LinearLayout bannerView =  mainRootView.findViewById(R.id.view_banner);
        // The video-style modes make the whole banner root full width and put it under the view
        // whose id comes from LiveBannerParam.
        if (modeType == CallEnums.CallModeType.MATCH_MODEL || modeType == CallEnums.CallModeType.EXCLUSIVE_MODEL || modeType == CallEnums.CallModeType.PARTY_MODE) {
            // 视频模式
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW,params.getBelowId());
            if(modeType == CallEnums.CallModeType.PARTY_MODE){
                // Party mode pulls the banner up by 20dp, so it overlaps the bottom of the anchor
                // view.
                layoutParams.topMargin = -ScreenUtils.dip2px(context,20);
            }
            bannerRootView.setLayoutParams(layoutParams);
        }else if(modeType == CallEnums.CallModeType.AUDIO_MODE){
            // 语音模式
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            // Audio mode keeps the inner banner's inflated params and pins it bottom-right, 100dp
            // above the bottom. Any other mode keeps the layout as inflated.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = ScreenUtils.dip2px(context,100);
            bannerView.setLayoutParams(layoutParams);
        }

        rootView.addView(mainRootView);
        viewPager = mainRootView.findViewById(R.id.auto_scroll_viewpager);
        indicator = mainRootView.findViewById(R.id.indicator);
        // Must run before getBannerList, because refreshBannerData writes into the adapter and
        // indicator that this creates.
        initViewPager();
        matchBannerPresenter.getBannerList();
    }

    @Override
    public View componentView() {
        return mainRootView;
    }

    private void initViewPager() {
        adapter = new BannerPagerAdapter(context);
        adapter.setOnBannerClickListener(new BannerPagerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, MatchBannerInfo item) {
                // The listener may be null, and then the click is dropped.
                if (null != listener) listener.onBannerComponentClick(item);
            }
        });
        viewPager.setAdapter(adapter);
        // Bound to the still-empty list here; refreshBannerData binds it again with the real data.
        indicator.setUpWidthViewPager(viewPager, bannerList);
    }

    @Override
    public void refreshBannerData(List<MatchBannerInfo> data) {
        // Stored even when null or empty; the else branch then only hides the strip and leaves the
        // adapter holding its previous items.
        this.bannerList = data;
        if (bannerList != null && bannerList.size() > 0) {
            adapter.setBannerData(data);
            indicator.setUpWidthViewPager(viewPager, data);
            // A running auto-play is stopped first, so every successful refresh restarts it from a
            // stopped state with the new items.
            if (viewPager.isStart()) {
                viewPager.stopAutoPlay();
            }
            viewPager.startAutoPlay();
            mainRootView.setVisibility(View.VISIBLE);
        } else {
            mainRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Only toggles visibility and does not check the banner data, unlike refreshBannerData.
     */
    public void showBanner(boolean show) {
        if (show) {
            mainRootView.setVisibility(View.VISIBLE);
        } else {
            mainRootView.setVisibility(View.GONE);
        }
    }

    /**
     * The lifecycle hooks are empty, so auto-play keeps its state across pause and resume.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroyComponent() {
        // viewPager is only set in createComponent, so the null check covers a destroy before
        // creation.
        if (viewPager != null && viewPager.isStart()) {
            viewPager.stopAutoPlay();
        }
    }

}
