/*
 * Feeds a banner ViewPager with one ImageView per page, loading each MatchBannerInfo image with
 * Glide. With two or more items the page count is four times the list size, and every page maps
 * back to an item by position modulo list size, so the pager can keep moving past the list end; a
 * single item shows one page. Views removed in destroyItem go into a cache that instantiateItem
 * reuses before creating new ones. Clicks pass both the raw page position and the mapped item to
 * an optional listener.
 */
package com.garsatix.mediator.centercall.banner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrivel.common.entity.match.info.MatchBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:适配器，以列表长度*4的模式呈现
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<MatchBannerInfo> bannerList = new ArrayList<>();   //数据
    private OnBannerClickListener listener;  //点击监听
    /**
     * Views taken out of the pager and waiting for reuse; reused views keep the scale type set
     * when they were first created.
     */
    private List<ImageView> mCache;   //添加缓存

    public BannerPagerAdapter(Context context){
        this.mContext = context;
        this.mCache = new ArrayList<>();
    }

    //设置banner数据源
    public void setBannerData(List<MatchBannerInfo> list){
        this.bannerList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 3 banners the pager has 12 pages, and page 7 shows banner 7 % 3 = 1.
        if(bannerList.size() > 1 ){
           return bannerList.size() * 4;   //这里如果是数据源大于一条，显示为数据源大小*4，达到循环效果
        }else {
            //等于数据源数量一条的时候，采用直接显示的模式
            return bannerList.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged,
        // so new banner data replaces the old images.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        if(bannerList!=null && bannerList.size()>0){
            ImageView mImage;
            if(mCache.isEmpty()){
                mImage =new ImageView(mContext);
                mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else {
                mImage = mCache.remove(0);
            }

            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        // The first argument is the raw page position, which can reach four times
                        // the list size; the second is the item actually shown.
                        listener.onBannerClick(position,bannerList.get(position % bannerList.size()));
                    }
                }
            });
            Glide.with(mContext)
                .load(bannerList.get(position % bannerList.size())
                .getPair_image_path()).into(mImage);

            container.addView(mImage);
            return mImage;
        }else {
            return null;
        }

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ImageView iv = (ImageView) object;
        container.removeView(iv);
        // The removed view is kept here so the next instantiateItem call can reuse it instead of
        // creating another ImageView.
        mCache.add(iv);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.listener = listener;
    }

    public interface OnBannerClickListener{
        void onBannerClick(int currPosition, MatchBannerInfo matchBannerInfo);
    }
}
