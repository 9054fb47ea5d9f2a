/*
 * Supplies detail images to a BaseAdapter-backed view and reuses rows through a ViewHodler stored
 * in each row's tag. getView loads each URL as a bitmap with Glide and sets a small tip label:
 * "动图" for URLs ending in .gif, "长图" for portrait images that would be taller than 1.5 screen
 * heights at full screen width, and hidden otherwise. Long results are cached per URL in
 * imageLong, so later binds can show the label before the image arrives. Taps report the row
 * position to an optional OnImageClickListener.
 */
package com.app.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ScreenUtils;
import com.app.dynamic.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrivel.common.entity.dynamic.DynamicDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicDetailImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<DynamicDetailBean.ImgData> imgData = new ArrayList<>();
    /**
     * Shared field that each getView call overwrites; the Glide callback therefore uses the
     * captured local imgTip and never reads this field.
     */
    private ViewHodler hodler = null;
    /**
     * Used as a set of URLs already found long, with the URL as both key and value. Only long
     * results are stored, so short images are measured again on every load.
     */
    private Map<String,String> imageLong = new HashMap<>();
    private OnImageClickListener listener;
    public interface OnImageClickListener {
        void onImageClick(int poi);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setImgData(List<DynamicDetailBean.ImgData> imgData) {
        this.imgData = imgData;
        this.notifyDataSetChanged();
    }

    public DynamicDetailImageAdapter(Context context, List<DynamicDetailBean.ImgData> imgData) {
        mContext = context;
        this.imgData = imgData;
    }

    @Override
    public int getCount() {
        return imgData.size();
    }

    @Override
    public Object getItem(int position) {
        return imgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_dynamic_image, null);
            hodler = new ViewHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (DynamicDetailImageAdapter.ViewHodler) convertView.getTag();
        }
        // A new click listener is set on every bind, so a recycled row reports its current
        // position.
        hodler.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });
        final TextView imgTip = hodler.imgTip;
        // The tag records which URL the row currently shows. A late Glide callback for an earlier
        // URL then finds a different tag and leaves the label alone.
        imgTip.setTag(imgData.get(position).getImg_url());
        //长图
        Glide.with(mContext).asBitmap()
                .load( imgData.get(position).getImg_url())
                .placeholder(com.app.dynamic.R.mipmap.touxiang)
                .skipMemoryCache(false)
                .dontAnimate()
                .error(com.app.dynamic.R.mipmap.touxiang)
                .into(new BitmapImageViewTarget(hodler.imageView){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            // URLs already known to be long are skipped here, because the
                            // synchronous call after the load request has already shown their
                            // label.
                            if(imageLong.containsKey(imgData.get(position).getImg_url())){

                            }else {
                                if(isLongPic(resource.getWidth(),resource.getHeight())){
                                    imageLong.put(imgData.get(position).getImg_url(),imgData.get(position).getImg_url());
                                    if(imgTip.getTag() != null && imgTip.getTag().equals(imgData.get(position).getImg_url())){
                                        showImageTip(imgData.get(position).getImg_url(),imgTip,true);
                                    }
                                }else {
                                    if(imgTip.getTag() != null && imgTip.getTag().equals(imgData.get(position).getImg_url())){
                                        showImageTip(imgData.get(position).getImg_url(),imgTip,false);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Runs before the image arrives. It shows the cached result for known long URLs and
        // otherwise hides any label left over from a recycled row; gif URLs still get their label.
        if (imageLong.get(imgData.get(position).getImg_url()) != null) {
            showImageTip(imgData.get(position).getImg_url(), hodler.imgTip, true);
        } else {
            showImageTip(imgData.get(position).getImg_url(), hodler.imgTip, false);
        }
        return convertView;
    }

    /**
     * 判断是否是长图
     */
    private boolean isLongPic(int width,int height){

        // Only portrait images can qualify. On a 1080x1920 screen, a 500x2000 image scales to
        // 1080/500*2000 = 4320 px, which is above 1920*1.5 = 2880, so it is long. A 500x1000 image
        // scales to 2160 px and is not.
        if(width < height){             //说明是竖着的图
            float screenWidth = ScreenUtils.getScreenWidth(mContext);
            float imageWidth = width;
            float scaledHeight = screenWidth/imageWidth*height;
            AsyncBaseLogs.makeELog("isLongPic--->" + ScreenUtils.getScreenWidth(mContext) + "---" + scaledHeight);
            if (scaledHeight > ScreenUtils.getScreenHeight(mContext) * 1.5) {
                return true;
            }
        }
        return false;
    }
    /**
     * The gif check comes first, so a gif gets the animated label even when it is also long.
     */
    private void showImageTip(String imageUrl, TextView textView, boolean isLong){
        if (imageUrl.endsWith(".gif")) {
            textView.setText("动图");
            textView.setVisibility(View.VISIBLE);
        } else if (isLong) {
            textView.setText("长图");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the image view and tip label, looked up once when the row is inflated.
     */
    public class ViewHodler {
        private ImageView imageView ;
        private TextView imgTip;
        public ViewHodler(View itemView){
            imageView = (ImageView) itemView
                    .findViewById(R.id.iv_image);
            imgTip = (TextView) itemView
                    .findViewById(R.id.tv_img_tip);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }
}
