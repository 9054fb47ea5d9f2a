/*
 * Bottom bar of five tab views, inflated from one layout, with one unread badge. A tap goes to
 * onClick, which finds the view's index in TAB_IDS. A tap on the selected index reports
 * onTabClickAgain. Any other tap goes through reSetCurrentTabAtIndex, which stores currSel,
 * restyles every tab and reports onTabClick. setCurrSel moves currSel without restyling, and
 * changeRadioButtonStatu restyles without moving it. The host sets the listener, onRelease clears
 * it, and each callback checks it for null.
 */
package com.lanvelor.module.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;

/**
 * 首页底部五个标签: 首页、相亲、动态、消息、我的; 消息标签带未读数
 */
public class MainTabView extends LinearLayout implements View.OnClickListener {

    /**
     * The id passed here is the tab's index, 0 to 4 in TAB_IDS order, not a view id.
     */
    public interface MainTabViewOnClickLisenter {
        void onTabClick(int id);

        void onTabClickAgain(int id);
    }

    /**
     * An id's position in this array is the index used by currSel and both callbacks, and each id
     * must exist in view_main_tab.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_match, R.id.main_tab_dynamic,
            R.id.main_tab_chat, R.id.main_tab_mine};

    /**
     * Filled in TAB_IDS order by initView, so tabs[i] and TAB_IDS[i] are the same tab.
     */
    private TextView[] tabs = new TextView[TAB_IDS.length];
    private TextView unreadView;
    /**
     * Starts at 0, and onClick compares a tap against it to tell a repeat from a switch.
     */
    private int currSel = 0;
    private MainTabViewOnClickLisenter lisenter;

    public MainTabView(Context context) {
        super(context);
        initView(context);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_tab, this);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        unreadView = findViewById(R.id.main_tab_unread);
    }

    public void setMainTabViewOnClickLisenter(MainTabViewOnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * 首次显示: 选中首页
     */
    public void bottomTabInt(Bundle savedInstanceState) {
        currSel = 0;
        changeRadioButtonStatu(currSel);
    }

    public int getCurrSel() {
        return currSel;
    }

    /**
     * Only moves the index and leaves the selected styles as they were; the next tap on this index
     * then counts as a repeat.
     */
    public void setCurrSel(int currSel) {
        this.currSel = currSel;
    }

    /**
     * 只改标签的选中样式
     */
    public void changeRadioButtonStatu(int index) {
        // An index from 0 to 4 leaves exactly one tab selected; any other index leaves none
        // selected.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * 切换到某个标签, 和点击一样通知首页
     */
    public void reSetCurrentTabAtIndex(int index) {
        // The index is stored before the listener runs, so a listener that calls getCurrSel
        // already sees the new tab.
        currSel = index;
        changeRadioButtonStatu(index);
        if (lisenter != null) {
            lisenter.onTabClick(index);
        }
    }

    public void onCountChanged(int count) {
        // Example: 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
        if (count > 0) {
            unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    public void hiddenRedPoint() {
        unreadView.setVisibility(View.GONE);
    }

    public void onRelease() {
        lisenter = null;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                // Example: with currSel 2, a tap on index 3 selects it and calls onTabClick(3); a
                // second tap on it calls onTabClickAgain(3).
                if (i == currSel) {
                    if (lisenter != null) {
                        lisenter.onTabClickAgain(i);
                    }
                } else {
                    reSetCurrentTabAtIndex(i);
                }
                return;
            }
        }
    }
}
