/*
 * Bottom-anchored gift dialog that pages gifts into grids of eight and offers a gift tab and a bag
 * tab. rebuildPages is the central step. It copies either the full gift list or the bag list into
 * the shared mDataList, resets the selection to the first gift, and builds one GiftViewAdapter per
 * page, all reading that same list by offset. It then rebuilds the page dots. The selected gift
 * and count go out through GiftBottomViewLisener, recharge and send clicks are forwarded there,
 * and dismissal is forwarded to GiftDismissListener. refreshValues loads the data and shows the
 * dialog; refreshBagValues and refreshGiftBagCount keep the bag list up to date.
 */
package com.melrivel.gifts.view.single;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.widget.common.NoScrollGridView;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.gifts.GiftBagBean;
import com.melrivel.gifts.R;
import com.melrivel.gifts.view.single.adapter.GiftViewAdapter;
import com.melrivel.gifts.view.single.adapter.GiftViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊(1v1)礼物面板: 底部弹出, "礼物"(current 0)和"背包"(current 2)两个标签, 每页8个,
 * 数量 1 或 10, 显示余额; 赠送、充值交给 GiftBottomViewLisener
 */
public class GiftBottomView extends Dialog implements View.OnClickListener {

    /**
     * TAB_BAG equals the value 2 that callers pass as current to refreshValues; any other value
     * falls back to TAB_ALL.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_BAG = 2;

    private LayoutInflater mLayoutInflater;
    private GiftBottomViewLisener mLisener;
    private GiftDismissListener mDismissListener;

    private TextView tabAllView;
    private TextView tabBagView;
    private ViewPager viewPager;
    private TextView emptyView;
    private LinearLayout dotContentView;
    private TextView balanceView;
    private TextView countOneView;
    private TextView countTenView;

    /**
     * Decides which source list rebuildPages copies into mDataList.
     */
    private int tabType = TAB_ALL;
    /**
     * Index of the page whose dot is highlighted; selectDot reads it to reset the previous dot
     * before moving the highlight.
     */
    private int curIndex = 0;
    private GiftBean giftBean;
    /**
     * Page grid views, in the same order as giftArray, handed to GiftViewPagerAdapter.
     */
    private List<View> mPagerList = new ArrayList<>();
    /**
     * The one list that every page adapter reads; each page shows an eight-item window of it.
     */
    private List<GiftBean.Data> mDataList = new ArrayList<>();
    /**
     * Bag gifts with their counts, kept between tab switches so the bag tab can be rebuilt without
     * new data.
     */
    private List<GiftBean.Data> mBagGiftList = new ArrayList<>();
    /**
     * Page adapters indexed by page number, used to redraw a single page.
     */
    private List<GiftViewAdapter> giftArray = new ArrayList<>();

    public GiftBottomView(Context context) {
        super(context, R.style.GiftDialog);
        mLayoutInflater = LayoutInflater.from(context);
        View layout = mLayoutInflater.inflate(R.layout.dialog_gift_bottom, null);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // Full screen width with content height, pinned to the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tabAllView = layout.findViewById(R.id.gift_bottom_tab_all);
        tabBagView = layout.findViewById(R.id.gift_bottom_tab_bag);
        viewPager = layout.findViewById(R.id.gift_bottom_viewpager);
        emptyView = layout.findViewById(R.id.gift_bottom_empty);
        dotContentView = layout.findViewById(R.id.gift_bottom_dot);
        balanceView = layout.findViewById(R.id.gift_bottom_balance);
        countOneView = layout.findViewById(R.id.gift_bottom_count_one);
        countTenView = layout.findViewById(R.id.gift_bottom_count_ten);
        tabAllView.setOnClickListener(this);
        tabBagView.setOnClickListener(this);
        countOneView.setOnClickListener(this);
        countTenView.setOnClickListener(this);
        layout.findViewById(R.id.gift_bottom_recharge).setOnClickListener(this);
        layout.findViewById(R.id.gift_bottom_send).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages share mDataList, so the page shown is redrawn with the current selection.
                giftArray.get(position).notifyDataSetChanged();
                // Moves the dot highlight and updates curIndex to the new page.
                selectDot(position);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    // The listener is looked up at dismiss time, so one set after construction
                    // still applies.
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    public void setGiftBottomViewLisener(GiftBottomViewLisener lisener) {
        this.mLisener = lisener;
    }

    public void setGiftDismissListener(GiftDismissListener listener) {
        this.mDismissListener = listener;
    }

    /**
     * 填充礼物列表并打开面板
     *
     * @param current  0 礼物, 2 背包
     * @param selected true 时清除之前的选中状态
     */
    public void refreshValues(GiftBean respBean, int current, boolean selected) {
        this.giftBean = respBean;
        // Example: current 2 gives the bag tab, while 0, 1 or any other value gives the gift tab.
        this.tabType = current == TAB_BAG ? TAB_BAG : TAB_ALL;
        // selected only decides whether refreshImage flags are reset; selection flags are cleared
        // and the first gift is reselected either way.
        rebuildPages(selected);
        refreshPriceText();
        // Repeated calls refresh an open dialog in place instead of showing it again.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 背包礼物(各自带数量), 背包标签正在显示时重建页面
     */
    public void refreshBagValues(GiftBean respBean, GiftBagBean bagBean, int current) {
        this.giftBean = respBean;
        mBagGiftList.clear();
        // Null data or a null gift list leaves the bag empty, which shows the empty view on the
        // bag tab.
        if (bagBean.getData() != null && bagBean.getData().getGifts() != null) {
            for (GiftBagBean.Gift bagGift : bagBean.getData().getGifts()) {
                // Copies the bag entry's count onto its gift object, which is what gets stored, so
                // GiftViewAdapter shows "xN" for it.
                bagGift.getGift().setCount(bagGift.getCount());
                mBagGiftList.add(bagGift.getGift());
            }
        }
        // On the gift tab the bag list is only stored; it appears when the user switches to the
        // bag tab.
        if (tabType == TAB_BAG) {
            rebuildPages(false);
        }
    }

    /**
     * 刷新余额
     */
    public void refreshPriceText() {
        // Example: a balance of 100001 shows "10万+", while exactly 100000 shows "100000".
        if (UserStorage.getInstance().getBlance() > 100000) {
            balanceView.setText("10万+");
        } else {
            balanceView.setText(String.valueOf(UserStorage.getInstance().getBlance()));
        }
    }

    /**
     * 送出背包礼物后减少数量, 送完的从背包移除
     */
    public void refreshGiftBagCount(GiftBean.Data sentGift, int subCount) {
        // Matches by id and handles only the first match, then returns; if the gift is not in the
        // bag, nothing changes.
        for (int i = 0; i < mBagGiftList.size(); i++) {
            GiftBean.Data bagGift = mBagGiftList.get(i);
            if (bagGift.getId() == sentGift.getId()) {
                // Example: a count of 10 minus 10 gives 0 and the gift is removed, while 10 minus
                // 1 leaves 9.
                int count = bagGift.getCount() - subCount;
                if (count <= 0) {
                    mBagGiftList.remove(i);
                    if (tabType == TAB_BAG) {
                        // A full rebuild is needed because removing an item shifts every later
                        // index and can change the page count. It also reselects the first gift,
                        // resets the count to 1 and returns the dots to page 0.
                        rebuildPages(true);
                    }
                } else {
                    bagGift.setCount(count);
                    // Only the visible page is redrawn, and other pages redraw when selected. The
                    // bound check covers a curIndex with no matching adapter, such as when there
                    // are no pages.
                    if (tabType == TAB_BAG && curIndex < giftArray.size()) {
                        giftArray.get(curIndex).notifyDataSetChanged();
                    }
                }
                return;
            }
        }
    }

    private void rebuildPages(boolean clearSelected) {
        giftArray.clear();
        mPagerList.clear();
        // The lists are cleared in place, so the same mDataList object is handed to every new
        // adapter below.
        mDataList.clear();
        if (tabType == TAB_BAG) {
            mDataList.addAll(mBagGiftList);
        } else if (giftBean != null && giftBean.getData() != null) {
            mDataList.addAll(giftBean.getData());
        }
        tabAllView.setSelected(tabType == TAB_ALL);
        tabBagView.setSelected(tabType == TAB_BAG);
        for (GiftBean.Data data : mDataList) {
            // Resets refreshImage only when the caller asks to clear, while the selection flag is
            // always cleared.
            if (clearSelected) {
                data.setRefreshImage(false);
            }
            data.setSelected(false);
        }
        // The first gift is selected after every rebuild; an empty list clears the selection.
        if (mDataList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            mDataList.get(0).setSelected(true);
            if (mLisener != null) {
                mLisener.selectedGiftBean(mDataList.get(0));
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            if (mLisener != null) {
                mLisener.selectedGiftBean(null);
            }
        }
        // Every rebuild resets the count to 1 and reports it to the listener.
        selectCount(1);

        // Example: 17 gifts give ceil(17 / 8.0) = 3 pages holding 8, 8 and 1, and 0 gifts give 0
        // pages.
        int pageCount = (int) Math.ceil(mDataList.size() * 1.0 / GiftViewAdapter.PAGE_SIZE);
        for (int i = 0; i < pageCount; i++) {
            NoScrollGridView gridView = (NoScrollGridView) mLayoutInflater.inflate(R.layout.bottom_gift_gridview, viewPager, false);
            // Every adapter shares mDataList and differs only in its page index.
            final GiftViewAdapter adapter = new GiftViewAdapter(getContext(), mDataList, i);
            gridView.setAdapter(adapter);
            giftArray.add(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // id is the item's index in the whole list (GiftViewAdapter.getItemId), not
                    // its position on the page. For example, position 2 on page 1 has id 10, so
                    // exactly one gift across all pages stays selected.
                    for (int j = 0; j < mDataList.size(); j++) {
                        mDataList.get(j).setSelected(j == id);
                    }
                    if (mLisener != null) {
                        mLisener.selectedGiftBean(mDataList.get((int) id));
                    }
                    // Picking a different gift resets the count back to 1.
                    selectCount(1);
                    // Only this page is redrawn; other pages pick up the cleared flags through
                    // onPageSelected.
                    adapter.notifyDataSetChanged();
                }
            });
            mPagerList.add(gridView);
        }
        viewPager.setAdapter(new GiftViewPagerAdapter(mPagerList, getContext()));
        // One dot per page, so an empty list shows no dots.
        dotContentView.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            dotContentView.addView(mLayoutInflater.inflate(R.layout.gift_dot, dotContentView, false));
        }
        // Set before selectDot(0) because the old curIndex may point past the new, possibly
        // shorter, dot row.
        curIndex = 0;
        selectDot(0);
    }

    private void selectDot(int position) {
        // The bound checks skip dots that do not exist, such as when there are no pages.
        if (curIndex < dotContentView.getChildCount()) {
            dotContentView.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.gift_dot_normal);
        }
        if (position < dotContentView.getChildCount()) {
            dotContentView.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.gift_dot_selected);
        }
        curIndex = position;
    }

    private void selectCount(int count) {
        // Only 1 and 10 get a highlight, and each call reports the count to the listener.
        countOneView.setBackgroundResource(count == 1 ? R.drawable.gift_selected_corners : R.drawable.gift_nomal_corners);
        countTenView.setBackgroundResource(count == 10 ? R.drawable.gift_selected_corners : R.drawable.gift_nomal_corners);
        if (mLisener != null) {
            mLisener.selectedCount(count);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gift_bottom_tab_all) {
            // Tapping the tab already shown does nothing; switching tabs rebuilds with
            // refreshImage reset.
            if (tabType != TAB_ALL) {
                tabType = TAB_ALL;
                rebuildPages(true);
            }
        } else if (id == R.id.gift_bottom_tab_bag) {
            if (tabType != TAB_BAG) {
                tabType = TAB_BAG;
                rebuildPages(true);
            }
        } else if (id == R.id.gift_bottom_count_one) {
            selectCount(1);
        } else if (id == R.id.gift_bottom_count_ten) {
            selectCount(10);
        } else if (id == R.id.gift_bottom_recharge) {
            // Recharge and send are only forwarded, and the dialog stays open.
            if (mLisener != null) {
                mLisener.gotoRecharge();
            }
        } else if (id == R.id.gift_bottom_send) {
            if (mLisener != null) {
                mLisener.sendToGift();
            }
        }
    }
}
