/*
 * Supplies a pager with a page count set by setMaxSize. Each page inflates a video_pro_item
 * layout. Every live page view is kept in a list that callers read through getViewList. Each view
 * carries its position as its id, so the pager's destroy call can find it again.
 */
package com.melrivel.match.livekit.mode.video.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrivel.callkit.R;

import java.util.ArrayList;
import java.util.List;

public class MatchLiveAdapter extends PagerAdapter {

    private int maxSize = 1;
    private List<View> list = new ArrayList<>();

    public MatchLiveAdapter() {
    }

    /**
     * 设置最大数量
     */
    public void setMaxSize(int maxSize){
        this.maxSize = maxSize;
        this.notifyDataSetChanged();
    }

    public List<View> getViewList(){
        return this.list;
    }




    @Override
    public int getCount() {
        return maxSize;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.video_pro_item, null);
        // The id equals the position, and destroyItem relies on that to find this view in both the
        // container and the list.
        view.setId(position);
        container.addView(view);
        list.add(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        list.remove(container.findViewById(position));
        container.removeView(container.findViewById(position));
    }


}
