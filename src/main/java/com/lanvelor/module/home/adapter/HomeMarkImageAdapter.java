/*
 * Feeds a GridView with one tile per image record. A tile's view is inflated once and reused
 * through a holder kept in its tag; each call to getView sets the image height from the screen
 * width, loads the image with Glide and shows a video marker for non-zero types. Any tile tap goes
 * to a single OnImageClickListener carrying only the tapped view.
 */
package com.lanvelor.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.lanvelor.R;
import com.melrivel.common.entity.home.UserListImageBean;

import java.util.ArrayList;
import java.util.List;

public class HomeMarkImageAdapter extends BaseAdapter {

    private List<UserListImageBean> imageBeans = new ArrayList<>();
    /**
     * Points at whichever holder getView handled last; it is reassigned on every call and carries
     * no state between tiles.
     */
    private ViewHodler hodler;
    private int imageSize;
    private Context mContext;


    public HomeMarkImageAdapter(Context mContext) {
        this.imageSize = 0;
        this.mContext = mContext;
        // Screen width less 117 dp, split three ways; e.g. a 1080 px screen at density 3 gives
        // (1080 - 351) / 3 = 243 px.
        imageSize = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 117)) / 3;
    }

    /**
     * Stores the given list reference without copying; a null list makes getCount throw on the
     * next layout pass.
     */
    public void setData(List<UserListImageBean> list) {
        this.imageBeans = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return imageBeans.size();
    }

    /**
     * getItem and getItemId carry no data; getView reads imageBeans by position directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mark_active_image, null);
            hodler = new ViewHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        // The cast requires the image view's parent in item_mark_active_image to be a
        // RelativeLayout; only the height is overridden, the width comes from the layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hodler.imageView.getLayoutParams();
        params.height = imageSize;
        hodler.imageView.setLayoutParams(params);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imageBeans.get(position).getImg_url(),
                hodler.imageView, R.mipmap.image_default, R.mipmap.image_default);

        // Type 0 hides the video marker and any other type shows it; both cases are set so a
        // reused tile does not keep the previous state.
        if (imageBeans.get(position).getType() == 0) {
            hodler.videoView.setVisibility(View.GONE);
        } else {
            hodler.videoView.setVisibility(View.VISIBLE);
        }

        // Replaced on every call; the callback gets only the view, so the row that owns this
        // adapter supplies position and item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v);
                }
            }
        });

        return convertView;
    }

    public class ViewHodler {
        private ImageView imageView;
        private ImageView videoView;

        public ViewHodler(View view) {
            imageView = view.findViewById(R.id.list_image_view);
            videoView = view.findViewById(R.id.iv_video);
        }
    }

    public interface OnImageClickListener{

        void onImageClick(View v);
    }

    private OnImageClickListener listener;

    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }
}
