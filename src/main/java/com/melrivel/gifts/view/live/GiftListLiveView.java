/*
 * Shows the live-room gift panel: three tabs (all gifts, gifts with both head-frame strings set,
 * backpack gifts) fill mDataList, which refreshValues splits into grid pages inside a ViewPager
 * with one dot per page. tabType picks the source list. mBagGiftList keeps the backpack separately
 * so its counts can change while another tab is showing. Selection is stored on the gift objects,
 * so every page adapter reads the same flags, and changes go to the inherited listener as gift,
 * count, tab, send, recharge and data-card events.
 */
package com.melrivel.gifts.view.live;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.widget.common.NoScrollGridView;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.common.entity.gifts.GiftBagBean;
import com.melrivel.gifts.R;
import com.melrivel.gifts.view.GiftListBaseView;
import com.melrivel.gifts.view.single.adapter.GiftViewAdapter;
import com.melrivel.gifts.view.single.adapter.GiftViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles both the tab and data-card clicks and the control bar's callbacks, turning each into
 * updates of the inherited tabType, giftCount and listener calls.
 */
public class GiftListLiveView extends GiftListBaseView implements View.OnClickListener,
        GiftListLiveControlView.GiftListLiveControlListener
{

      private RoundedImageView headImageView;
      private TextView         userNameView;
      private TextView         dataCardView;
      private TextView         tabAllView, tabLoveView, tabBackpackView;
      private ViewPager        viewPager;
      private TextView         emptyView;
      private ProgressBar      loadingView;
      private LinearLayout     dotContentView;
      /**
       * Control bar that holds the count presets and the price text; refreshValues and item clicks
       * switch its preset.
       */
      private GiftListLiveControlView controlView;
      /**
       * Kept so setOvalLayout can remove the previous listener before adding a new one, which
       * stops listeners from piling up across rebuilds.
       */
      private ViewPager.OnPageChangeListener pageChangeListener;

      public GiftListLiveView(@NonNull Context context)
      {
            super(context);
            // The layout is attached to this view, and every findViewById lookup in initUI depends
            // on it.
            LayoutInflater.from(context).inflate(R.layout.layout_gift_live_list, this);
            LinearLayout rootView = findViewById(R.id.gl_root_view);
            rootView.setOnClickListener(new OnClickListener()
            {
                  @Override
                  public void onClick(View v)
                  {
                        // 消费点击事件，不向下传递
                  }
            });
      }

      @Override
      public void initUI()
      {
            // These lookups need the layout inflated by the constructor; the other methods use the
            // fields without null checks, so initUI must run first.
            headImageView = findViewById(R.id.gl_user_image_view);
            userNameView = findViewById(R.id.gl_name_view);
            dataCardView = findViewById(R.id.gl_data_view);
            dataCardView.setOnClickListener(this);
            tabAllView = findViewById(R.id.gl_tab_all);
            tabAllView.setOnClickListener(this);
            tabLoveView = findViewById(R.id.gl_tab_love);
            tabLoveView.setOnClickListener(this);
            tabBackpackView = findViewById(R.id.gl_tab_knapsack);
            tabBackpackView.setOnClickListener(this);
            viewPager = findViewById(R.id.gl_viewpager);
            emptyView = findViewById(R.id.gl_empty);
            loadingView = findViewById(R.id.gl_progress);
            dotContentView = findViewById(R.id.gl_dot);
            controlView = findViewById(R.id.gl_control);
            // Registers this view for control-bar callbacks, then fills the price text straight
            // away.
            controlView.setControlListener(this);
            controlView.refreshPriceText();
      }

      @Override
      public void showLoading()
      {
            loadingView.setVisibility(VISIBLE);
      }

      @Override
      public void hiddenLoading()
      {
            loadingView.setVisibility(GONE);
      }

      @Override
      public void refreshValues(boolean selected)
      {
            // All three lists are rebuilt together: giftArray holds one adapter per page and
            // mPagerList one grid per page, and both must stay index-aligned with the dots.
            giftArray.clear();
            mPagerList.clear();
            mDataList.clear();
            // Tab 0 shows every gift with the first count preset; tab 1 shows the filtered love
            // gifts, and any other value shows the backpack, both with the other preset.
            if (tabType == 0)
            {
                  controlView.initFirstCount();
                  mDataList.addAll(giftBean.getData());
            } else if (tabType == 1)
            {
                  controlView.initOtherCount();
                  mDataList.addAll(getLoveGift());
            } else
            {
                  controlView.initOtherCount();
                  mDataList.addAll(mBagGiftList);
            }
            // With selected false, flags set earlier on these shared gift objects are kept, as
            // refreshBagValues does.
            if (selected)
            {
                  for (int i = 0; i < mDataList.size(); i++)
                  {
                        mDataList.get(i).setRefreshImage(false);
                        mDataList.get(i).setSelected(false);
                  }
            }
            // The first item is always auto-selected and reported. An empty list reports null so
            // the listener drops its old selection.
            if (mDataList.size() > 0)
            {
                  emptyView.setVisibility(GONE);
                  GiftBean.Data curBean = mDataList.get(0);
                  curBean.setSelected(true);
                  if (listener != null)
                  {
                        listener.onGiftSelectedGiftBean(curBean);
                  }
            } else
            {
                  emptyView.setVisibility(VISIBLE);
                  if (listener != null)
                  {
                        listener.onGiftSelectedGiftBean(null);
                  }
            }
            // Multiplying by 1.0 forces floating division: with 17 items and a pageSize of 8,
            // 2.125 rounds up to 3 pages, where integer division would give 2 and lose the last
            // partial page. An empty list gives 0 pages.
            pageCount = (int) Math.ceil(mDataList.size() * 1.0 / pageSize);
            for (int i = 0; i < pageCount; i++)
            {
                  // The pager is passed only for layout params (attach is false); the pager
                  // adapter adds the grid itself.
                  final NoScrollGridView gridView = (NoScrollGridView) mLayoutInflater.inflate(R.layout
                          .bottom_gift_gridview, viewPager, false);
                  // Each adapter gets the whole list plus its page index, so the selected flags
                  // are shared across pages.
                  final GiftViewAdapter adapter = new GiftViewAdapter(getContext(), mDataList, i);
                  gridView.setAdapter(adapter);
                  giftArray.add(adapter);
                  //设置Item点击监听事件
                  gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                  {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                              // Marks as selected only the item whose index in mDataList equals
                              // the row id the adapter reports, and clears all the others.
                              for (int i = 0; i < mDataList.size(); i++)
                              {
                                    GiftBean.Data curBean = mDataList.get(i);
                                    if (i == id)
                                    {
                                          curBean.setSelected(true);
                                          if (i == 0)
                                          {//全部列表第一项，礼物数量要变为10
                                                // Only tab 0 gets the count of 10; the first item on
                                                // the other tabs falls back to 1.
                                                if (tabType == 0)
                                                {
                                                      giftCount = 10;
                                                      controlView.initFirstCount();
                                                } else
                                                {
                                                      giftCount = 1;
                                                      controlView.initOtherCount();
                                                }
                                          } else
                                          {
                                                giftCount = 1;
                                                controlView.initOtherCount();
                                          }
                                          // The listener gets the bean first, then the count.
                                          if (listener != null)
                                          {
                                                listener.onGiftSelectedGiftBean(curBean);
                                                listener.onGiftSelectedCount(giftCount);
                                          }
                                    } else
                                    {
                                          curBean.setSelected(false);
                                    }
                              }
                              // Only this page's grid redraws now; the other pages redraw when
                              // onPageSelected notifies their adapters.
                              adapter.notifyDataSetChanged();
                        }
                  });
                  mPagerList.add(gridView);
            }
            //设置ViewPager适配器
            viewPager.setAdapter(new GiftViewPagerAdapter(mPagerList, getContext()));
            // Dots are rebuilt after the pages because both are built from pageCount.
            setOvalLayout();
      }

      @Override
      public void refreshBagValues(GiftBagBean bagBean)
      {
            mBagGiftList.clear();
            // A missing data block or gift list leaves the backpack empty.
            if (bagBean.getData() != null && bagBean.getData().getGifts() != null)
            {
                  GiftBagBean.Gift bagGift;
                  for (int i = 0; i < bagBean.getData().getGifts().size(); i++)
                  {
                        bagGift = bagBean.getData().getGifts().get(i);
                        // Copies the bag's count onto the gift object, so the grid and
                        // refreshGiftBagCount read it from the gift itself.
                        bagGift.getGift().setCount(bagGift.getCount());
                        mBagGiftList.add(bagGift.getGift());
                  }
            }
            // Rebuilds only while the backpack tab is showing, and keeps the existing selection
            // flags.
            if (tabType == 2)
            {
                  refreshValues(false);
            }
      }

      @Override
      public void refreshGiftBagCount(GiftBean.Data giftBean, int subCount)
      {
            // On the backpack tab, mDataList holds the same gift objects as mBagGiftList, so
            // setCount below updates both lists.
            if (tabType == 2)
            {
                  if (mDataList != null && mDataList.size() > 0)
                  {
                        int pos = -1;
                        for (int i = 0; i < mDataList.size(); i++)
                        {
                              if (mDataList.get(i).getId() == giftBean.getId())
                              {
                                    // For example, a count of 3 with a subCount of 1 leaves 2 and
                                    // keeps the gift; a count of 1 removes it.
                                    int count = mDataList.get(i).getCount() - subCount;
                                    if (count <= 0)
                                    {//该礼物为最后一个
                                          pos = i;
                                          mDataList.remove(i);
                                          break;
                                    } else
                                    {
                                          mDataList.get(i).setCount(count);
                                          break;
                                    }
                              }
                        }
                        if (pos != -1)
                        {
                              // mDataList was filled from mBagGiftList in the same order, so the
                              // same index is removed from the bag. The size check guards that
                              // index.
                              if (mBagGiftList.size() > pos)
                              {
                                    mBagGiftList.remove(pos);
                              }
                              // A removal rebuilds pages and dots and resets the selection to the
                              // first gift.
                              refreshValues(true);
                        } else
                        {
                              // A count change only redraws the page the user is on; curIndex is
                              // kept by setOvalLayout.
                              giftArray.get(curIndex).notifyDataSetChanged();
                        }
                  }
            } else
            {
                  // While another tab is showing, only the backpack list is updated, with no
                  // redraw, so the next switch to the backpack shows the new counts.
                  if (mBagGiftList != null && mBagGiftList.size() > 0)
                  {
                        for (int i = 0; i < mBagGiftList.size(); i++)
                        {
                              if (mBagGiftList.get(i).getId() == giftBean.getId())
                              {
                                    int count = mBagGiftList.get(i).getCount() - subCount;
                                    if (count <= 0)
                                    {
                                          mBagGiftList.remove(i);
                                          break;
                                    } else
                                    {
                                          mBagGiftList.get(i).setCount(count);
                                          break;
                                    }
                              }
                        }
                  }
            }
      }

      @Override
      public void refreshBalance()
      {
            controlView.refreshPriceText();
      }

      @Override
      public void refreshUserInfo(String userName, String imageUrl)
      {
            // An empty or null name skips both the name and the avatar update. The same mipmap is
            // passed for both trailing resource arguments.
            if (userName != null && userName.length() > 0)
            {
                  userNameView.setText(userName);
                  GlideUtils.getInstance().LoadContextCircleBitmap(BaseApplication
                                  .getInstance(), imageUrl, headImageView, R.mipmap.touxiang2,
                          R.mipmap.touxiang2);
            }
      }

      @Override
      public void refreshTab(int index)
      {
            // Resets all three tabs to the normal style and then highlights one. An index outside
            // 0–2 leaves none highlighted, though tabType still takes it.
            tabType = index;
            tabAllView.setTextColor(Color.parseColor("#FFFBFBFB"));
            tabAllView.getPaint().setFakeBoldText(false);
            tabLoveView.setTextColor(Color.parseColor("#FFFBFBFB"));
            tabLoveView.getPaint().setFakeBoldText(false);
            tabBackpackView.setTextColor(Color.parseColor("#FFFBFBFB"));
            tabBackpackView.getPaint().setFakeBoldText(false);
            if (index == 0)
            {
                  tabAllView.setTextColor(Color.parseColor("#FFFFDC4D"));
                  tabAllView.getPaint().setFakeBoldText(true);
            } else if (index == 1)
            {
                  tabLoveView.setTextColor(Color.parseColor("#FFFFDC4D"));
                  tabLoveView.getPaint().setFakeBoldText(true);
            } else if (index == 2)
            {
                  tabBackpackView.setTextColor(Color.parseColor("#FFFFDC4D"));
                  tabBackpackView.getPaint().setFakeBoldText(true);
            }
      }

      @Override
      public void onClick(View v)
      {
            int id = v.getId();
            if (id == R.id.gl_tab_all)
            {
                  // Order matters: restyle the tab, rebuild with the selection reset, then notify
                  // the listener with the new tab.
                  refreshTab(0);
                  tabType = 0;
                  refreshValues(true);
                  if (listener != null)
                  {
                        listener.onGiftChangeTab(tabType);
                  }
            } else if (id == R.id.gl_tab_love)
            {
                  refreshTab(1);
                  tabType = 1;
                  refreshValues(true);
                  if (listener != null)
                  {
                        listener.onGiftChangeTab(tabType);
                  }
            } else if (id == R.id.gl_tab_knapsack)
            {
                  refreshTab(2);
                  tabType = 2;
                  refreshValues(true);
                  if (listener != null)
                  {
                        listener.onGiftChangeTab(tabType);
                  }
            } else if (id == R.id.gl_data_view)
            {
                  // The data card only forwards to the listener and does not touch the gift state.
                  if (listener != null)
                  {
                        listener.onGiftOpenDataCard();
                  }
            }
      }

      public void setOvalLayout()
      {
            // Starts on the first page to match the dot highlighted below.
            curIndex = 0;
            dotContentView.removeAllViews();
            for (int i = 0; i < pageCount; i++)
            {
                  // One dot view is inflated per page and appended, so the dot indexes line up
                  // with the page indexes.
                  View view = mLayoutInflater.inflate(R.layout.gift_dot, null);
                  dotContentView.addView(view);
            }
            if (dotContentView.getChildCount() > 0)
            {
                  dotContentView.getChildAt(0).findViewById(R.id.v_dot)
                          .setBackgroundResource(R.drawable.gift_dot_selected);
            }
            // Without this removal, each rebuild would add another listener on the same pager.
            if (pageChangeListener != null)
            {
                  viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener()
            {
                  @Override
                  public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels)
                  {
                  }

                  @Override
                  public void onPageSelected(int position)
                  {
                        // Redraws the page being shown so that selection changes made on another
                        // page appear. It relies on giftArray having one adapter per page.
                        giftArray.get(position).notifyDataSetChanged();
                        // Un-highlights the previous dot before highlighting the new one, then
                        // records the page for refreshGiftBagCount.
                        dotContentView.getChildAt(curIndex).findViewById(R.id.v_dot)
                                .setBackgroundResource(R.drawable.gift_dot_normal);
                        dotContentView.getChildAt(position).findViewById(R.id.v_dot)
                                .setBackgroundResource(R.drawable.gift_dot_selected);
                        curIndex = position;
                  }

                  @Override
                  public void onPageScrollStateChanged(int state)
                  {
                  }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
      }

      /**
       * 获取爱心礼物
       */
      private List<GiftBean.Data> getLoveGift()
      {
            // Returns a new list on each call, keeping only gifts whose user and girl head-frame
            // strings are both non-empty.
            List<GiftBean.Data> loveData = new ArrayList<>();
            for (int i = 0; i < giftBean.getData().size(); i++)
            {
                  if (!TextUtils.isEmpty(giftBean.getData().get(i).getUserHeadFrame()) &&
                          (!TextUtils.isEmpty(giftBean.getData().get(i).getGirlHeadFrame())))
                  {
                        loveData.add(giftBean.getData().get(i));
                  }
            }
            AsyncBaseLogs.makeELog("getLoveGift--->" + loveData.size());
            return loveData;
      }

      /**
       * 跳转充值界面
       */
      @Override
      public void onGiftToRechargePage()
      {
            if (listener != null)
            {
                  listener.onGiftPageToRecharge();
            }
      }

      /**
       * 选择礼物数量
       */
      @Override
      public void onGiftSelectedNum(int count)
      {
            // The chosen count is stored before forwarding, so a later item click can overwrite it
            // with 1 or 10.
            giftCount = count;
            if (listener != null)
            {
                  listener.onGiftSelectedCount(giftCount);
            }
      }

      /***
       * 送礼
       **/
      @Override
      public void onGiftSend()
      {
            // Vibration and the analytics event happen on every press, even when there is nothing
            // to send.
            startVibrator();
            MobclickAgent.onEvent(getContext(), "match_gift_send_click");
            // An empty list shows a backpack-specific message on tab 2 and a general one
            // otherwise, and returns before the listener is called.
            if (mDataList.size() == 0)
            {
                  if (tabType == 2)
                  {
                        ToastUtil.showToast("背包没有礼物哦");
                  } else
                  {
                        ToastUtil.showToast("没有赠送的礼物哦");
                  }
                  return;
            }
            if (listener != null)
            {
                  listener.onGiftToSend();
            }
      }
}
