/*
 * Supplies feed images (DynamicBean.ImgData) to a BaseAdapter-backed view, with rows reused
 * through a ViewHodler kept in the row tag. getView requests each bitmap through
 * GlideUtils.LoadContextBitmapListener into a BitmapImageViewTarget. When a bitmap is ready, the
 * target measures whether the image is long and records long URLs in imageLong. The tip label
 * reads "动图" for .gif URLs, "长图" for long images, and is hidden otherwise. Image taps report the
 * row position to an optional OnImageClickListener.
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
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.app.dynamic.R;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicImageAdapter extends BaseAdapter{

    private Context mContext;
    private List<DynamicBean.ImgData> imgData = new ArrayList<>();
    /**
     * Overwritten on every getView call, so the load callback must not read it later; rowHodler
     * keeps the row it was bound for.
     */
    private ViewHodler hodler = null;
    /**
     * Used as a set of URLs already found long; only long results are stored, so short images are
     * measured on each load.
     */
    private Map<String,String> imageLong = new HashMap<>();


    /**
     * Replaces the list reference and redraws every row.
     */
    public void setImgData(List<DynamicBean.ImgData> imgData) {
        this.imgData = imgData;
        this.notifyDataSetChanged();
    }

    public DynamicImageAdapter(Context context, List<DynamicBean.ImgData> imgData) {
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
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });
        // The URL is stored under the imageloader_uri key rather than as the plain tag. A late
        // callback then compares it and updates the label only if the row still shows that URL.
        hodler.imgTip.setTag(R.id.imageloader_uri, imgData.get(position).getImg_url());
        // Captures this row's holder, because by the time the bitmap arrives the shared field may
        // point at another row.
        final ViewHodler rowHodler = hodler;
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData.get(position).getImg_url(), R.mipmap.touxiang,
                R.mipmap.touxiang, new BitmapImageViewTarget(hodler.imageView){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                try {
                    // Known long URLs are skipped; the synchronous call below already shows their
                    // label on bind.
                    if(imageLong.containsKey(imgData.get(position).getImg_url())){

                    }else {
                        if(isLongPic(resource.getWidth(),resource.getHeight())){
                            imageLong.put(imgData.get(position).getImg_url(),imgData.get(position).getImg_url());
                            if(rowHodler.imgTip.getTag(R.id.imageloader_uri) != null && rowHodler.imgTip.getTag(R.id.imageloader_uri).equals(imgData.get(position).getImg_url())){
                                showImageTip(imgData.get(position).getImg_url(),rowHodler.imgTip,true);
                            }
                        }else {
                            if(rowHodler.imgTip.getTag(R.id.imageloader_uri) != null && rowHodler.imgTip.getTag(R.id.imageloader_uri).equals(imgData.get(position).getImg_url())){
                                showImageTip(imgData.get(position).getImg_url(),rowHodler.imgTip,false);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });





        // Sets the label before the image arrives, from the cache for known long URLs. It also
        // hides a label left over from a recycled row; gif URLs are still labelled.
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

        // Only portrait images qualify. On a 1080x1920 screen, a 400x1200 image scales to
        // 1080/400*1200 = 3240 px, above 2880, so it is long. A 400x900 image scales to 2430 px
        // and is not.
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
     * The gif check wins over the long check, so a long gif shows the animated label.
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
    /**
     * Optional; the click handler does nothing while it is null.
     */
    private OnImageClickListener listener;
    public void setOnImageClickListener(OnImageClickListener l) {
        this.listener = l;
    }
    public interface OnImageClickListener {
        void onImageClick(int poi);
    }

}
