/*
 * Supplies image cells for an AdapterView. Each cell loads its picture with Glide and shows a
 * small badge marking animated or long images. Long-image detection needs the decoded bitmap, so
 * known long URLs are kept in imageLong. getView sets the badge from that map at once, and the
 * load callback corrects it when the bitmap's size is known. Clicks are reported by position
 * through OnImageClickListener, set with setOnImageClickListener.
 */
package com.melrivel.callkit.module.video.adapter;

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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrivel.callkit.R;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleProDynamicImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor and setImgData replace this reference rather than copying the list. getCount
     * reads its size, so it must not be null.
     */
    private List<DynamicBean.ImgData> imgData = new ArrayList<>();
    private ViewHodler hodler = null;
    private OnImageClickListener listener;
    /**
     * Holds URLs measured as long images, with the same URL as key and value, so only presence
     * matters. Entries are never removed, so a URL stays marked across data changes.
     */
    private Map<String,String> imageLong = new HashMap<>();

    public SingleProDynamicImageAdapter(Context context, List<DynamicBean.ImgData> imgData) {
        this.mContext = context;
        this.imgData = imgData;
    }

    /**
     * Swaps the list and asks the view to redraw. Cached long-image results stay valid because
     * they are keyed by URL, not by position.
     */
    public void setImgData(List<DynamicBean.ImgData> imgData) {
        this.imgData = imgData;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_dynamic_image, null);
            hodler = new ViewHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // The listener is set again on every bind so that a recycled cell reports its new
        // position, not the one it was inflated for.
        hodler.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });
        // Tagging the badge with the URL lets the asynchronous callback below check that the
        // recycled cell still shows this image before it changes the badge.
        hodler.imgTip.setTag(R.id.image_uri, imgData.get(position).getImg_url());
        final TextView tipView = hodler.imgTip;
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData.get(position).getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(hodler.imageView) {
             @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                try {
                    // Only the first decode of a long URL stores it; once stored, later loads rely
                    // on the badge set synchronously below. Non-long results are never stored, so
                    // those URLs are measured again on every load.
                    if (!imageLong.containsKey(imgData.get(position).getImg_url())) {
                    if (isLongPic(resource.getWidth(), resource.getHeight())) {
                        imageLong.put(imgData.get(position).getImg_url(), imgData.get(position).getImg_url());
                        // If the cell was rebound to another URL while loading, the tag no longer
                        // matches and the badge is left alone.
                        if (tipView.getTag(R.id.image_uri) != null && tipView.getTag(R.id.image_uri).equals(imgData.get(position).getImg_url())) {
                                showImageTip(imgData.get(position).getImg_url(), tipView, true);
                        }
                    } else {
                        if (tipView.getTag(R.id.image_uri) != null && tipView.getTag(R.id.image_uri).equals(imgData.get(position).getImg_url())) {
                                showImageTip(imgData.get(position).getImg_url(), tipView, false);
                        }
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sets the badge immediately from what is already known, so a recycled cell does not keep
        // the previous image's badge while the new image loads.
        if (imageLong.get(imgData.get(position).getImg_url()) != null) {
            showImageTip(imgData.get(position).getImg_url(), hodler.imgTip, true);
        } else {
            showImageTip(imgData.get(position).getImg_url(), hodler.imgTip, false);
        }
        return convertView;
    }

    /**
     * Only portrait images can be long. The height is scaled to fill the screen width and compared
     * with 1.5 screen heights. On a 1080x1920 screen, a 500x2000 image scales to 4320, which is
     * over 2880, so it is long. A 1000x1500 image scales to 1620, so it is not.
     */
    private boolean isLongPic(int width, int height) {
        if (width < height) {
            float heightZoom = (ScreenUtils.getScreenWidth(mContext) / (float) width) * height;
            AsyncBaseLogs.makeELog("isLongPic--->" + ScreenUtils.getScreenWidth(mContext) + "---" + heightZoom);
            if (heightZoom > ScreenUtils.getScreenHeight(mContext) * 1.5) {
                return true;
            }
        }
        return false;
    }


    private void showImageTip(String imgUrl, TextView imgTip, boolean isLong) {
        // The .gif suffix check comes first and is case-sensitive, so a long GIF is labeled as
        // animated rather than long.
        if (imgUrl.endsWith(".gif")) {
            imgTip.setText("动图");
            imgTip.setVisibility(View.VISIBLE);
        } else if (isLong) {
            imgTip.setText("长图");
            imgTip.setVisibility(View.VISIBLE);
        } else {
            imgTip.setVisibility(View.GONE);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public class ViewHodler {
        private ImageView imageView;
        private TextView imgTip;

        public ViewHodler(View view) {
            imageView = view.findViewById(R.id.iv_image);
            imgTip = view.findViewById(R.id.tv_img_tip);
        }
    }


    public interface OnImageClickListener {
        void onImageClick(int position);
    }
}
