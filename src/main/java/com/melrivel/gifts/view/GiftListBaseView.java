/*
 * Abstract FrameLayout that holds the paging state, data lists, listener and vibrator shared by
 * concrete gift list pages. Subclasses build their layout in initUI, which initData invokes only
 * after storing viewType, tabType and listener, so initUI can read them. setGiftBean only keeps
 * the bean for later use, and startVibrator gives a short haptic pulse when a vibrator is
 * available.
 */
package com.melrivel.gifts.view;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.melrivel.gifts.view.single.adapter.GiftViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 礼物弹窗基类
 */

public abstract class GiftListBaseView extends FrameLayout implements IGiftListViewProtocol {

    protected int pageSize = 8;//每页默认大小
    protected int curIndex = 0;//当前礼物下标
    protected int giftCount = 10;//选中的礼物个数
    protected int pageCount;//页面总数

    protected int viewType;
    protected int tabType;
    protected LayoutInflater mLayoutInflater;
    protected IGiftListViewListener listener;
    protected GiftBean giftBean;
    protected List<View> mPagerList  = new ArrayList<>(); // 显示礼物的数据页
    protected List<GiftBean.Data> mDataList = new ArrayList<>();// 全部数据列表
    protected List<GiftBean.Data> mBagGiftList = new ArrayList<>();// 背包礼物列表
    protected List<GiftViewAdapter> giftArray = new ArrayList<>();// 礼物列表

    private Vibrator vibrator;

    public GiftListBaseView(@NonNull Context context) {
        super(context);
        // getSystemService can return null here, which is why startVibrator checks before use.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void initData(int viewType, int tabType, IGiftListViewListener listener) {
        this.viewType = viewType;
        this.tabType = tabType;
        this.listener = listener;
        initUI();
    }

    @Override
    public void setGiftBean(GiftBean bean) {
        this.giftBean = bean;
    }

    protected void startVibrator() {
        if (vibrator != null) {
            // Vibrates for 30 milliseconds.
            vibrator.vibrate(30);
        }
    }

    @Override
    public void onDestroy() {
    }

    public abstract void initUI();
}
