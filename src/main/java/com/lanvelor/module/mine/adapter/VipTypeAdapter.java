/*
 * Builds a membership page as a list of typed rows: a user header with a trial-card button, a
 * banner, a plan and payment section, notice rows with an agreement link, and a member info row.
 * While binding, it keeps references to views from these rows in fields. The refresh methods later
 * write server data into those fields, so each refresh only reaches the screen once the matching
 * row has been bound. The plan and payment section hosts two nested grids whose adapters read the
 * shared pricesList and payChannelList, and all user actions go out through one listener
 * interface.
 */
package com.lanvelor.module.mine.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.bean.person.VipInfoBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.decoration.DividerGridItemDecoration;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.lanvelor.module.mine.bean.VipTypeBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipTypeAdapter extends HBaseMultiItemQuickAdapter<VipTypeBean, BaseViewHolder> {


    private VipTypeAdapterLisenter mVipTypeAdapterLisenter;

    /**
     * Owner callbacks for the chosen plan, the chosen payment channel, the commit button, the
     * agreement link and the trial-card button.
     */
    public interface VipTypeAdapterLisenter {
        void onSelectedVip(VipInfoBean.Prices prices);

        void onSelectedChannel(VipInfoBean.PayChannel prices);

        void onOpenVip();

        void onLinkClick();

        void onReceiveCard();
    }

    public void setmVipTypeAdapterLisenter(VipTypeAdapterLisenter mVipTypeAdapterLisenter) {
        this.mVipTypeAdapterLisenter = mVipTypeAdapterLisenter;
    }


    private RecyclerView mRecycleView, mPayRecycleView;
    private VipPriceAdapter mVipPriceAdapter;
    private VipPayAdapter mVipPayAdapter;
    /**
     * Owned by this adapter and handed to the nested adapters as their data. This lets
     * refreshPriceView clear them and refill them through addData, while rebinds of the row keep
     * the same contents.
     */
    private List<VipInfoBean.Prices> pricesList = new ArrayList<>();
    private List<VipInfoBean.PayChannel> payChannelList = new ArrayList<>();
    private TextView cardBtnView, cardTipView;

    public VipTypeAdapter(List<VipTypeBean> data) {
        super(data);
        // Row type keys map to layouts; types 3 and 6 share the notice layout and are bound the
        // same way.
        addItemType(1, R.layout.item_vip_before_1);
        addItemType(2, R.layout.item_vip_before_2);
        addItemType(3, R.layout.item_vip_notice);
        addItemType(4, R.layout.item_vip_after_1);
        addItemType(6, R.layout.item_vip_notice);
        addItemType(7, R.layout.item_vip_before_info);
    }

    private ImageView vip_banner_view;
    private TextView vip_commit_btn;
    private TextView timeView;
    /**
     * Expiry text kept by refreshTimeView, so a type 4 row bound later still shows it.
     */
    private String endTime;
    private TextView payTipView;

    @Override
    protected void convert(BaseViewHolder helper, VipTypeBean item) {
        switch (item.getItemType()) {
            case 7:
                ImageView headImageView = helper.getView(R.id.vip_head_image);
                TextView userNameView = helper.getView(R.id.vip_user_name);
                infoImgView = helper.getView(R.id.vip_info_img);
                markView = helper.getView(R.id.vip_mark);
                // Stored together with infoImgView and markView; refreshInfo writes into all three
                // once infoImgView is non-null.
                cardBtnView = helper.getView(R.id.vip_card_btn);
                cardTipView = helper.getView(R.id.vip_card_tip);


                if (StringUtils.isEmpty(UserStorage.getInstance().getHeaderImg())) {
                    headImageView.setImageResource(R.mipmap.touxiang);
                } else {
                    GlideUtils.getInstance().LoadContextCircleBitmap(mContext, UserStorage.getInstance().getHeaderImg(), headImageView, R.mipmap.touxiang, R.mipmap.touxiang);
                }
                userNameView.setText(UserStorage.getInstance().getNickName());

                cardBtnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVipTypeAdapterLisenter != null) {
                            mVipTypeAdapterLisenter.onReceiveCard();
                        }
                    }
                });

                break;


            case 1:
                vip_banner_view = helper.getView(R.id.vip_banner_view);
                break;
            case 2:
                mRecycleView = helper.getView(R.id.vip_money_recycle_view);
                mPayRecycleView = helper.getView(R.id.vip_pay_recycle_view);
                payTipView = helper.getView(R.id.tv_pay_tip);
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                manager.setSmoothScrollbarEnabled(true);
                manager.setAutoMeasureEnabled(true);
                mRecycleView.setLayoutManager(manager);
                // A recycled RecyclerView keeps its decorations across binds, so the count check
                // stops the 8dp spacing from being added again on each rebind.
                if (mRecycleView.getItemDecorationCount() == 0) {
                    RecyclerView.ItemDecoration decor = new DividerGridItemDecoration(3,
                            ScreenUtils.dip2px(mContext, 8), ScreenUtils.dip2px(mContext, 8), false);

                    mRecycleView.addItemDecoration(decor);
                }
                // A new price adapter is made on each bind of this row, but it wraps the same
                // pricesList, so the items and their selected flags survive.
                mVipPriceAdapter = new VipPriceAdapter(R.layout.item_vip_price, pricesList);
                mRecycleView.setAdapter(mVipPriceAdapter);
                mVipPriceAdapter.setmVipPriceAdapterLisenser(new VipPriceAdapter.VipPriceAdapterLisenser() {
                    @Override
                    public void onSelected(VipInfoBean.Prices prices) {
                        // Makes the tapped plan the only selected one by matching ids.
                        // notifyDataSetChanged then rebinds the grid, and the row for the selected
                        // item calls onSetSelectedData, which updates the pay tip text. The outer
                        // listener is called without a null check, so it must be set before a tap.
                        for (VipInfoBean.Prices prices1 : mVipPriceAdapter.getData()) {
                            if (prices1.getId() == prices.getId()) {
                                prices1.setSelected(true);
                            } else {
                                prices1.setSelected(false);
                            }
                        }
                        mVipPriceAdapter.notifyDataSetChanged();
                        mVipTypeAdapterLisenter.onSelectedVip(prices);
                    }

                    @Override
                    public void onSetSelectedData(VipInfoBean.Prices prices) {
                        // Shows the message of whichever price row was last bound as selected.
                        payTipView.setText(prices.getPaircard_msg());
                    }
                });

                GridLayoutManager payManager = new GridLayoutManager(mContext, 3);
                payManager.setSmoothScrollbarEnabled(true);
                payManager.setAutoMeasureEnabled(true);
                mPayRecycleView.setLayoutManager(payManager);
                if (mPayRecycleView.getItemDecorationCount() == 0) {
                    RecyclerView.ItemDecoration decor1 = new DividerGridItemDecoration(3,
                            ScreenUtils.dip2px(mContext, 20), ScreenUtils.dip2px(mContext, 20), false);
                    mPayRecycleView.addItemDecoration(decor1);
                }
                mVipPayAdapter = new VipPayAdapter(R.layout.item_vip_pay_type, payChannelList);
                mPayRecycleView.setAdapter(mVipPayAdapter);
                mVipPayAdapter.setmVipPriceAdapterLisenser(new VipPayAdapter.VipPriceAdapterLisenser() {
                    @Override
                    public void onSelected(VipInfoBean.PayChannel channel) {
                        // Same single-choice rule for payment channels, matched by type instead of
                        // id.
                        for (VipInfoBean.PayChannel channel1 : mVipPayAdapter.getData()) {
                            if (channel1.getType() == channel.getType()) {
                                channel1.setSelect(true);
                            } else {
                                channel1.setSelect(false);
                            }
                        }
                        mVipPayAdapter.notifyDataSetChanged();
                        mVipTypeAdapterLisenter.onSelectedChannel(channel);
                    }
                });

                vip_commit_btn = helper.getView(R.id.vip_commit_btn);
                vip_commit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called without a null check, so the outer listener must be set before
                        // this button can be tapped.
                        mVipTypeAdapterLisenter.onOpenVip();
                    }
                });

                break;
            case 3:

                TextView linkTextView = helper.getView(R.id.vip_link);
                linkTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AsyncBaseLogs.makeLog(this.getClass(), "点击VIP协议item");
                        if (mVipTypeAdapterLisenter != null) {
                            mVipTypeAdapterLisenter.onLinkClick();
                        }
                    }
                });
                break;
            case 4:
                RoundedImageView userImageView = helper.getView(R.id.vip_user_image_view);
                TextView userNameView4 = helper.getView(R.id.vip_user_name_view);
                timeView = helper.getView(R.id.vip_time_view);


                if (StringUtils.isEmpty(UserStorage.getInstance().getHeaderImg())) {
                    userImageView.setImageResource(R.mipmap.touxiang);
                } else {
                    GlideUtils.getInstance().LoadContextCircleBitmap(mContext, UserStorage.getInstance().getHeaderImg(), userImageView, R.mipmap.touxiang, R.mipmap.touxiang);
                }
                userNameView4.setText(UserStorage.getInstance().getNickName());
                // Covers the case where refreshTimeView ran before this row was first bound.
                if (endTime != null) {
                    timeView.setText("到期时间：" + endTime);
                }
                break;
            case 6:
                TextView linkTextView6 = helper.getView(R.id.vip_link);
                linkTextView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AsyncBaseLogs.makeLog(this.getClass(), "点击VIP协议item");
                        if (mVipTypeAdapterLisenter != null) {
                            mVipTypeAdapterLisenter.onLinkClick();
                        }
                    }
                });
                break;
        }
    }

    private ImageView infoImgView;
    private TextView markView;

    /**
     * Replaces both nested lists and loads the banner image. It needs a bound type 2 row for the
     * two adapters and a bound type 1 row for the banner view, because those are only created in
     * convert. Clearing the shared lists first means addData appends to an empty list rather than
     * to the old contents.
     */
    public void refreshPriceView(List<VipInfoBean.Prices> list, List<VipInfoBean.PayChannel> payChannels, String url) {
        pricesList.clear();
        payChannelList.clear();

        mVipPriceAdapter.addData(list);
        mVipPayAdapter.addData(payChannels);
        GlideUtils.getInstance().LoadContextBitmap(mContext, url, vip_banner_view, 0, 0);

    }

    /**
     * Skips the shake when the commit button has not been bound yet.
     */
    public void startCommitAnimation() {
        if (vip_commit_btn != null && mContext != null) {
            AsyncBaseLogs.makeELog("startCommitAnimation--->");
            // Three swings within the 500 ms set in shakeAnimation.
            vip_commit_btn.startAnimation(shakeAnimation(3));

        }
    }

    public static Animation shakeAnimation(int counts) {
        // Moves the view up to 10 pixels to the right. CycleInterpolator turns the single move
        // into counts back-and-forth swings within the 500 ms duration; counts 3 gives three
        // shakes.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * Stores the end time and, if the type 4 row has already been bound, updates its text at once.
     */
    public void refreshTimeView(String endTime) {
        this.endTime = endTime;
        if (timeView != null) {
            timeView.setText("到期时间：" + endTime);
        }
    }

    private VipInfoBean infoBean;

    public void refreshInfo(VipInfoBean bean) {
        infoBean = bean;
        // Does nothing until a type 7 row has been bound, since infoImgView is only set there.
        // cardBtnView is set in the same case, so it is non-null whenever this block runs.
        if (infoImgView != null && infoBean.getData() != null) {
            // Status 0 shows an active membership with its end date and a renewal label on the
            // commit button, 1 shows not yet a member, and any other value shows expired.
            if (bean.getData().getVip_info().getStatus() == 0) {
                infoImgView.setImageResource(R.mipmap.vip_info_selected);
                markView.setText(GetTimeUtil.getVipTime(infoBean.getData().getVip_info().getVip().getVip_end_date()) + " 到期");
                if (vip_commit_btn != null) {
                    vip_commit_btn.setText("续费会员（" + GetTimeUtil.getVipTime(infoBean.getData().getVip_info().getVip().getVip_end_date()) + " 到期）");
                }
            } else if (bean.getData().getVip_info().getStatus() == 1) {
                infoImgView.setImageResource(R.mipmap.vip_info_normal);
                markView.setText("你还不是会员");
                if (vip_commit_btn != null) {
                    vip_commit_btn.setText("马上开通");
                }
            } else {
                infoImgView.setImageResource(R.mipmap.vip_info_normal);
                markView.setText("会员已过期");
                if (vip_commit_btn != null) {
                    vip_commit_btn.setText("马上开通");
                }
            }

            // Pair-card status 2 marks the trial card as already received; any other value offers
            // it.
            if (bean.getData().getVip_pair_card_status() == 2) {
                cardBtnView.setText("已领取");
            } else {
                cardBtnView.setText("领取体验卡");
            }
        }
    }

}
