/*
 * Binds each post row of a feed list: the author's avatar and name, a gender icon, like state and
 * count, the post time, the comment count, the text, the topic and one media layout. convert runs
 * the per-row steps in order. It first hides every media container through hiddenAllImages, then
 * shows at most one layout: a video cover, a single image, a two-image row, a two-by-two block or
 * a grid, chosen by whether a video URL exists and by how many images there are. Single images and
 * video covers are sized before they load, using dimensions embedded after '@' in the URL or,
 * failing that, the decoded drawable. The computed sizes are cached per post id in two maps that
 * both paths share. A third map remembers which image URLs were judged long, so the tip can be set
 * at once on later binds. Views and tips are tagged with their URL so that late Glide callbacks
 * only touch a view that still shows that URL.
 */
package com.melrivel.callkit.module.video.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.home.HomeMarkAnimationView;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.callkit.R;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:动态列表适配器
 */
public class SingleProDynamicAdapter extends HBaseQuickAdapter<DynamicBean.ListData, BaseViewHolder> {

    /**
     * Display height per post id, both stored as strings, written only by setImageViewSize. Its
     * presence for an id is what lets the video and single-image paths skip the listener-based
     * load and size the view immediately.
     */
    private Map<String,String> oneImgHeights = new HashMap<>();
    /**
     * Display width per post id, written alongside oneImgHeights. It holds either the raw width, a
     * minimum width in px or the maximum width in px, depending on the branch taken in
     * setImageViewSize.
     */
    private Map<String,String> oneImgWidths = new HashMap<>();
    /**
     * Image URLs already classified as long, used as a set: key and value are the same URL.
     * Entries are only ever added, so a classification lasts for the adapter's lifetime and is
     * reused on every later bind of the same URL.
     */
    private Map<String,String> imageLong = new HashMap<>();



    /**
     * layoutResId is the row layout; it must contain every view id looked up in convert and its
     * helpers, or getView lookups will fail.
     */
    public SingleProDynamicAdapter(int layoutResId, @Nullable List<DynamicBean.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicBean.ListData item) {
        super.convert(helper, item);
        setHeadAndName(helper,item);
        setMarkStatus(helper,item);
        ImageView dynamic_sex_img = helper.getView(R.id.dynamic_sex_img);
        // Type 0 selects the first gender icon; any other value, not just 1, selects the second.
        if (item.getType() == 0){
            dynamic_sex_img.setImageResource(R.mipmap.nan_d);
        }else {
            dynamic_sex_img.setImageResource(R.mipmap.nv_d);  //女
        }
        //点赞逻辑
        setZan(helper,item);
        //发布时间
        TextView dynamic_time = helper.getView(R.id.dynamic_time);
        // The timestamp is passed as its string form; formatting into a relative or absolute time
        // happens in GetTimeUtil.
        dynamic_time.setText(GetTimeUtil.getDynamicTime(String.valueOf(item.getCreateTime())));
        //评论总数
        TextView dynamic_ping_text = helper.getView(R.id.dynamic_ping_text);
        // The comment count comes from UserStorage keyed by the post id as a string, not from a
        // field on the item. Counts stored locally for that id are what the row shows.
        dynamic_ping_text.setText(UserStorage.getInstance().pingCount(item.getId()+""));

        TextView dynamic_content_text = helper.getView(R.id.dynamic_content_text);
        // Both null and empty text hide the view, so an empty post does not leave a blank gap.
        if (item.getInfo()!=null&&item.getInfo().length()>0){
            dynamic_content_text.setVisibility(View.VISIBLE);
            dynamic_content_text.setText(item.getInfo());
        }else {
            dynamic_content_text.setVisibility(View.GONE);
        }
        //话题
        TextView tv_topic = helper.getView(R.id.tv_topic);
        // A topic id of 0 means no topic. The text is also cleared in that case so a recycled row
        // never keeps an old topic string.
        if (item.getTopicId() !=0){
            tv_topic.setText("#"+item.getTopic());
            tv_topic.setVisibility(View.VISIBLE);
        }else {
            tv_topic.setText("");
            tv_topic.setVisibility(View.GONE);
        }

        //底部
        View view_bottom = helper.getView(R.id.view_bottom);

        // The bottom spacer appears only on the last row, and only when the list has at least two
        // rows. For a list of 5, only position 4 shows it; for a list of 1 it stays hidden. If
        // getAdapterPosition returns -1 because the row is detached, the spacer is hidden.
        if(helper.getAdapterPosition() == getData().size()-1&&getData().size()>1){
            view_bottom.setVisibility(View.VISIBLE);
        }else {
            view_bottom.setVisibility(View.GONE);
        }
        //图片逻辑
        //先隐藏所有的图片控件
        hiddenAllImages(helper,item);
        RelativeLayout dynamic_cover_back = helper.getView(R.id.dynamic_cover_back);
        // A video takes priority over images: any non-empty video URL selects the video layout,
        // even if the post also has images.
        if (item.getVideo_cover()!= null&&item.getVideo_cover().getVideoUrl()!=null&&item.getVideo_cover().getVideoUrl().length()>0){
            //视频逻辑
            setVideoImageView(helper,item);
        }else {
            //没有视频的时候，先隐藏
            dynamic_cover_back.setVisibility(View.GONE);
            //图片逻辑
            if (item.getImgs() != null && item.getImgs().size()>0){
                // Counts of 1, 2 and 4 have dedicated layouts; 3 and 5 or more fall to the grid.
                // An empty list matches neither the branch above nor any case, so no image layout
                // is shown.
                switch (item.getImgs().size()){
                    case 1://一张图片显示
                        setOneImageView(helper,item);
                        break;
                    case 2://两张图片显示
                        setTwoImageView(helper,item);
                        break;
                    case 4://四张图片显示
                        setFourImageView(helper,item);
                        break;
                    default://gridview
                        setMoreImageView(helper,item);
                        break;
                }
            }
        }

        //空图占位

        if (item.getImgs() == null){
            // These resets run after the chosen layout is filled. They put the default picture and
            // a 135×190 dp size back into a hidden image view that may still hold a previous
            // post's bitmap or layout params. For posts with one image or a video, the view in use
            // is not touched.
            ImageView one_img = helper.getView(R.id.one_img);
            one_img.setImageResource(R.mipmap.touxiang);
            int width = ScreenUtils.dip2px(mContext, 135);
            float height = ScreenUtils.dip2px(mContext, 190);
            one_img.setLayoutParams(new FrameLayout.LayoutParams(width, (int) height));
        }
        // Resets the video cover view only when the post has no cover object at all. A cover with
        // an empty video URL leaves it untouched, though hiddenAllImages has already hidden its
        // container.
        if (item.getVideo_cover() == null){
            ImageView video_img = helper.getView(R.id.video_img);
            video_img.setImageResource(R.mipmap.touxiang);
            int width = ScreenUtils.dip2px(mContext, 135);
            float height = ScreenUtils.dip2px(mContext, 190);
            video_img.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));
        }
        // With two or more images the single-image view is unused, so it is reset to the default
        // picture and size. This covers the two, four and grid layouts.
        if (item.getImgs()!=null&&item.getImgs().size()>1){
            ImageView one_img = helper.getView(R.id.one_img);
            one_img.setImageResource(R.mipmap.touxiang);
            int width = ScreenUtils.dip2px(mContext, 135);
            float height = ScreenUtils.dip2px(mContext, 190);
            one_img.setLayoutParams(new FrameLayout.LayoutParams(width, (int) height));
        }

        TextView dynamic_chat_btn = helper.getView(R.id.dynamic_chat_btn);
            // The chat button is hidden unconditionally for every row.
            dynamic_chat_btn.setVisibility(View.GONE);
    }

    /**
     * Containers are set to GONE so they take no space. The individual image views inside the two-
     * and four-image blocks are set to INVISIBLE, and setTwoImageView and setFourImageView turn
     * them VISIBLE again. The video cover's outer container dynamic_cover_back is not handled
     * here; convert hides it separately when there is no video.
     */
    private void hiddenAllImages(BaseViewHolder helper,DynamicBean.ListData item) {
        FrameLayout one_img_back = helper.getView(R.id.one_img_back);
        ImageView one_img = helper.getView(R.id.one_img);;
        RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        LinearLayout two_img_back = helper.getView(R.id.two_img_back);
        ImageView two_img_1 = helper.getView(R.id.two_img_1);
        ImageView two_img_2 = helper.getView(R.id.two_img_2);
        LinearLayout four_img_back = helper.getView(R.id.four_img_back);
        ImageView four_img_1 = helper.getView(R.id.four_img_1);
        ImageView four_img_2 = helper.getView(R.id.four_img_2);
        GridView gv_image = helper.getView(R.id.gv_image);

        video_img_back.setVisibility(View.GONE);
        one_img_back.setVisibility(View.GONE);
        two_img_back.setVisibility(View.GONE);
        four_img_back.setVisibility(View.GONE);
        gv_image.setVisibility(View.GONE);
        two_img_1.setVisibility(View.INVISIBLE);
        two_img_2.setVisibility(View.INVISIBLE);
        four_img_1.setVisibility(View.INVISIBLE);
        four_img_2.setVisibility(View.INVISIBLE);
    }

    /**
     * 点赞逻辑
     *
     * @param helper
     * @param item
     */
    public void setZan(BaseViewHolder helper, DynamicBean.ListData item) {
        AsyncBaseLogs.makeELog("setZan====="+helper.getAdapterPosition());
        TextView dynamic_zan_text = helper.getView(R.id.dynamic_zan_text);
        //点赞总数
        dynamic_zan_text.setText(UserStorage.getInstance().zanCount(item.getId()+""));
        ImageView dynamic_zan_img = helper.getView(R.id.dynamic_zan_img);
        // The id is converted with String.valueOf here and with string concatenation in the count
        // lookup above; both yield the same key for an int id.
        if (UserStorage.getInstance().isZan(String.valueOf(item.getId()))){
            dynamic_zan_text.setTextColor(Color.parseColor("#A4A4A4"));
            dynamic_zan_img.setImageResource(R.mipmap.yidianzan);

        }else {
            dynamic_zan_text.setTextColor(Color.parseColor("#A4A4A4"));
            dynamic_zan_img.setImageResource(R.mipmap.dianzan);
        }
    }

    /**
     * 設置头像名字
     *
     * @param helper
     * @param item
     */
    private void setHeadAndName(BaseViewHolder helper, DynamicBean.ListData item) {
        RoundedImageView dynamic_header = helper.getView(R.id.dynamic_header);
        TextView dynamic_name = helper.getView(R.id.dynamic_name);
        RelativeLayout dynamic_name_back = helper.getView(R.id.dynamic_name_back);
        //头像
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext,item.getHead_img(), dynamic_header , R.mipmap.touxiang, R.mipmap.touxiang);
        dynamic_name.setText(item.getName());

    }


    /**
     * 设置标记状态
     *
     * @param helper
     * @param item
     */
    private void setMarkStatus(BaseViewHolder helper,DynamicBean.ListData item) {
        // Every bind hides the mark label and the animation view and stops the animation. A
        // recycled row that was animating therefore stops, and no mark is ever shown by this
        // adapter.
        TextView tvMarkStatus = helper.getView(R.id.tv_mark_status);
        HomeMarkAnimationView animationView = helper.getView(R.id.animation_view);
        animationView.setVisibility(View.GONE);
        animationView.stopAnimation();
        tvMarkStatus.setVisibility(View.GONE);

    }




    /**
     * 视频图片逻辑
     *
     * @param helper
     * @param item
     */
    private void setVideoImageView(final BaseViewHolder helper , final DynamicBean.ListData item) {
        RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        final ImageView video_img = helper.getView(R.id.video_img);
        video_img_back.setVisibility(View.VISIBLE);
        //1*n 获取图片尺寸，提前设置image宽高，防止闪屏
            if (item.getVideo_cover().getVideoImg().contains("@") && !oneImgHeights.containsKey(item.getId()+"")){
                try{
                    // The text between the first '@' and the last '.' is split on '_'. The second
                    // part is passed as the width and the first as the height. For a cover URL
                    // ending in "@600_400.jpg", width 400 and height 600 are passed. Any malformed
                    // form (no '.', too few parts, non-numeric text) throws and is swallowed,
                    // which simply falls through to the decode-based path below.
                    String img_info = item.getVideo_cover().getVideoImg().substring(item.getVideo_cover().getVideoImg().indexOf("@")+1,item.getVideo_cover().getVideoImg().lastIndexOf("."));
                    String[] split = img_info.split("_");
                    setImageViewSize(item.getId(),Integer.valueOf(split[1]),Integer.valueOf(split[0]));
                }catch (Exception e){

                }
            }

        // If the view was used for another image before, its pending Glide request is cleared
        // first, so an older load cannot finish into this view after the new one starts.
        if (video_img.getTag(R.id.image_uri)!=null){
            GlideUtils.getInstance().clear(mContext,video_img);
        }
        video_img.setTag(R.id.image_uri,item.getVideo_cover().getVideoImg());
        if (oneImgHeights.containsKey(item.getId()+"")){
            if (video_img.getTag(R.id.image_uri) != null && video_img.getTag(R.id.image_uri).equals(item.getVideo_cover().getVideoImg())){
                float parseFloat =Float.parseFloat(oneImgWidths.get(""+item.getId()));
                float parseFloat1 = Float.parseFloat(oneImgHeights.get(""+item.getId()));
                // Heights are capped at 220 dp. The cached height goes through dip2px before the
                // comparison and in the params, while the cached width is used as a pixel value as
                // is.
                if (ScreenUtils.dip2px(mContext,parseFloat1)>ScreenUtils.dip2px(mContext,220f)){
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) parseFloat,ScreenUtils.dip2px(mContext,220f));
                    video_img.setLayoutParams(layoutParams);
                }else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) parseFloat,ScreenUtils.dip2px(mContext,parseFloat1));
                    video_img.setLayoutParams(layoutParams);
                }
                // The load waits until the view is about to draw with its new layout params. The
                // listener removes itself, so the load starts only once, and returning true lets
                // that draw go ahead.
                video_img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext,item.getVideo_cover().getVideoImg(),video_img,R.mipmap.touxiang,R.mipmap.touxiang);
                        video_img.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

            }
        }else {
            if (mContext != null){
                // Activity.isDestroyed exists only from API 17. On older versions the check is
                // skipped, and on newer ones no Glide load is started for a destroyed Activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                        return ;
                    }
                }
                if (video_img.getTag(R.id.image_uri)!=null){
                    GlideUtils.getInstance().clear(mContext,video_img);
                }else {
                    video_img.setTag(R.id.image_uri,item.getVideo_cover().getVideoImg());
                }
                GlideUtils.getInstance().LoadContextDrawableListener(mContext, item.getVideo_cover().getVideoImg(), R.mipmap.touxiang, R.mipmap.touxiang, new DrawableImageViewTarget(video_img){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        try {
                            // setImageViewSize both returns the display size and fills the cache
                            // for this post id. The next bind of the same post therefore takes the
                            // cached branch above.
                            int[] size = setImageViewSize(item.getId(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                            // Same 220 dp cap as the cached branch. size[1] is passed through
                            // dip2px, and size[0] is used directly as the width.
                            if (ScreenUtils.dip2px(mContext,size[1])>ScreenUtils.dip2px(mContext,220f)){
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size[0],ScreenUtils.dip2px(mContext,220f));
                                video_img.setLayoutParams(layoutParams);
                            }else {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size[0],ScreenUtils.dip2px(mContext,size[1]));
                                video_img.setLayoutParams(layoutParams);
                            }
                            video_img.setImageDrawable(resource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }


    /**
     * 一张图片显示
    */
    private void setOneImageView(final BaseViewHolder helper,final DynamicBean.ListData item) {
        FrameLayout one_img_back = helper.getView(R.id.one_img_back);
        final ImageView one_img = helper.getView(R.id.one_img);
        // Only the first image is used; convert calls this only when the list has exactly one
        // entry.
        final DynamicBean.ImgData imgData = item.getImgs().get(0);
        final TextView one_img_tip = helper.getView(R.id.one_img_tip);
        one_img_back.setVisibility(View.VISIBLE);
        //1*n 获取图片尺寸，提前设置image宽高，防止闪屏

        if (imgData.getImg_url().contains("@") && !oneImgHeights.containsKey(item.getId()+"")){
            try{
                String imageInfo = imgData.getImg_url().substring(imgData.getImg_url().indexOf("@")+1,imgData.getImg_url().lastIndexOf("."));
                String[] split1 = imageInfo.split("_");
                //提前设置image宽高，防止闪屏
                setImageViewSize(item.getId(),Integer.valueOf(split1[1]),Integer.valueOf(split1[0]));

                // Long-picture detection from the URL uses the same swapped order as the size
                // call: the second part is the width and the first is the height. For
                // "@300_2000.png", a width of 300 and a height of 2000 are tested.
                if (!imageLong.containsKey(imgData.getImg_url()) && isLongPic(Integer.valueOf(split1[1]), Integer.valueOf(split1[0]))){
                    //添加到长图数据中
                    imageLong.put(imgData.getImg_url(),imgData.getImg_url());
                }
            }catch (Exception e){

            }
        }
        if (one_img.getTag(R.id.image_uri)!=null){
            GlideUtils.getInstance().clear(mContext,one_img);

        }
        one_img.setTag(R.id.image_uri,imgData.getImg_url());
        if (oneImgHeights.containsKey(item.getId()+"")){
            // This equality check keeps the sizing and loading tied to the URL just stored in the
            // view's tag.
            if (one_img.getTag(R.id.image_uri) != null && one_img.getTag(R.id.image_uri).equals(imgData.getImg_url())){
                float parseFloat =Float.parseFloat(oneImgWidths.get(""+item.getId()));
                float parseFloat1 = Float.parseFloat(oneImgHeights.get(""+item.getId()));
                if (ScreenUtils.dip2px(mContext,parseFloat1)>ScreenUtils.dip2px(mContext,220f)){
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) parseFloat,ScreenUtils.dip2px(mContext,220f));
                    one_img.setLayoutParams(layoutParams);
                }else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) parseFloat,ScreenUtils.dip2px(mContext,parseFloat1));
                    one_img.setLayoutParams(layoutParams);
                }

                one_img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        AsyncBaseLogs.makeELog("LoadImage---"+helper.getAdapterPosition());
                        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext,imgData.getImg_url(),one_img,R.mipmap.touxiang,R.mipmap.touxiang);
                        one_img.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
                // The tip is decided from the long-image map as it stands now. An image recognised
                // as long only later, in the decode callback, gets its tip there instead.
                if (imageLong.get(imgData.getImg_url())!=null){
                    //长图
                    showImageTip(imgData.getImg_url(),one_img_tip,true);
                }else {
                    showImageTip(imgData.getImg_url(),one_img_tip,false);
                }
            }

        }else {
            if (mContext != null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                        return ;
                    }
                }
                if (one_img.getTag(R.id.image_uri)!=null){
                    GlideUtils.getInstance().clear(mContext,one_img);
                }else {
                    one_img.setTag(R.id.image_uri,imgData.getImg_url());
                }
                GlideUtils.getInstance().LoadContextDrawableListener(mContext, imgData.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new DrawableImageViewTarget(one_img){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        try {
                            int[] size = setImageViewSize(item.getId(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                            // Because the view may be rebound to another post before the decode
                            // finishes, the size, the picture and the tip are applied only if the
                            // view's tag still holds this URL.
                            if (one_img.getTag(R.id.image_uri) != null && one_img.getTag(R.id.image_uri).equals(imgData.getImg_url())){
                                if (ScreenUtils.dip2px(mContext,size[1])>ScreenUtils.dip2px(mContext,220f)){
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size[0],ScreenUtils.dip2px(mContext,220f));
                                    one_img.setLayoutParams(layoutParams);
                                }else {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size[0],ScreenUtils.dip2px(mContext,size[1]));
                                    one_img.setLayoutParams(layoutParams);
                                }

                                one_img.setImageDrawable(resource);
                                // The tip is updated here only when the URL was not already
                                // classified. For a URL already in imageLong, this callback leaves
                                // the tip as it was.
                                if (!imageLong.containsKey(imgData.getImg_url())){
                                    if (isLongPic(resource.getIntrinsicWidth(),resource.getIntrinsicHeight())){
                                        //添加到长图数据中
                                        imageLong.put(imgData.getImg_url(),imgData.getImg_url());
                                        //长图
                                        showImageTip(imgData.getImg_url(),one_img_tip,true);
                                    }else {
                                        showImageTip(imgData.getImg_url(),one_img_tip,false);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }

    /**
     * Lays out the first two images side by side, each with its own tip. For each image, it checks
     * the URL dimensions for long-picture status, tags the tip view with the URL and starts a
     * bitmap load. It sets the tip from the current imageLong state immediately, and the load
     * callback may update it once the real bitmap size is known. Unlike the single-image path, no
     * sizes are cached or applied here.
     */
    private void setTwoImageView(BaseViewHolder helper,DynamicBean.ListData item) {
        LinearLayout two_img_back = helper.getView(R.id.two_img_back);
        ImageView two_img_1 = helper.getView(R.id.two_img_1);
        final TextView two_img_1_tip = helper.getView(R.id.two_img_1_tip);
        ImageView two_img_2 = helper.getView(R.id.two_img_2);
        TextView two_img_2_tip = helper.getView(R.id.two_img_2_tip);
        two_img_back.setVisibility(View.VISIBLE);
        two_img_1.setVisibility(View.VISIBLE);
        // Tips start hidden; showImageTip below turns them back on for GIF or long images.
        two_img_1_tip.setVisibility(View.GONE);
        two_img_2.setVisibility(View.VISIBLE);
        two_img_2_tip.setVisibility(View.GONE);

        final DynamicBean.ImgData imgData1 = item.getImgs().get(0);
        final DynamicBean.ImgData imgData2 = item.getImgs().get(1);
        // This parse only feeds long-picture detection. Unlike the single-image path, it runs on
        // every bind, but the containsKey check keeps each URL from being added twice.
        if (imgData1.getImg_url().contains("@")){
            try{
                String imageInfo = imgData1.getImg_url().substring(imgData1.getImg_url().indexOf("@")+1,imgData1.getImg_url().lastIndexOf("."));
                String[] split1 = imageInfo.split("_");
                if (!imageLong.containsKey(imgData1.getImg_url()) && isLongPic(Integer.valueOf(split1[1]), Integer.valueOf(split1[0]))){
                    //添加到长图数据中
                    imageLong.put(imgData1.getImg_url(),imgData1.getImg_url());
                }
            }catch (Exception e){

            }
        }
        if (imgData2.getImg_url().contains("@")){
            try{
                String imageInfo = imgData2.getImg_url().substring(imgData2.getImg_url().indexOf("@")+1,imgData2.getImg_url().lastIndexOf("."));
                String[] split1 = imageInfo.split("_");
                if (!imageLong.containsKey(imgData2.getImg_url()) && isLongPic(Integer.valueOf(split1[1]), Integer.valueOf(split1[0]))){
                    //添加到长图数据中
                    imageLong.put(imgData2.getImg_url(),imgData2.getImg_url());
                }
            }catch (Exception e){

            }
        }
        // The tags let each asynchronous callback confirm its tip view still belongs to the same
        // URL. A recycled row bound to other images by then is left alone.
        two_img_1_tip.setTag(R.id.image_uri,imgData1.getImg_url());
        two_img_2_tip.setTag(R.id.image_uri,imgData2.getImg_url());
        //加载图片
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData1.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(two_img_1){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The superclass call puts the bitmap into the image view before the long-picture
                // check runs.
                super.onResourceReady(resource, transition);
                try {
                    if (!imageLong.containsKey(imgData1.getImg_url())){
                        if (isLongPic(resource.getWidth(),resource.getHeight())){
                            //添加到长图数据中
                            imageLong.put(imgData1.getImg_url(),imgData1.getImg_url());
                            //长图
                            if (two_img_1_tip.getTag(R.id.image_uri)!=null && two_img_1_tip.getTag(R.id.image_uri).equals(imgData1.getImg_url())){
                                showImageTip(imgData1.getImg_url(),two_img_1_tip,true);
                            }

                        }else {
                            if (two_img_1_tip.getTag(R.id.image_uri)!=null && two_img_1_tip.getTag(R.id.image_uri).equals(imgData1.getImg_url()))
                                showImageTip(imgData1.getImg_url(),two_img_1_tip,false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs right after the load is started, so the tip reflects whatever was known before this
        // load. A URL classified on an earlier bind shows the long tip at once.
        if (imageLong.get(imgData1.getImg_url())!=null){
            //长图
            showImageTip(imgData1.getImg_url(),two_img_1_tip,true);
        }else {
            showImageTip(imgData1.getImg_url(),two_img_1_tip,false);
        }

        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData2.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(two_img_2){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                try {
                    if (!imageLong.containsKey(imgData2.getImg_url())){
                        if (isLongPic(resource.getWidth(),resource.getHeight())){
                            //添加到长图数据中
                            imageLong.put(imgData2.getImg_url(),imgData2.getImg_url());
                            //长图
                            if (two_img_2_tip.getTag(R.id.image_uri)!=null && two_img_2_tip.getTag(R.id.image_uri).equals(imgData2.getImg_url()))
                                showImageTip(imgData2.getImg_url(),two_img_2_tip,true);
                        }else {
                            if (two_img_2_tip.getTag(R.id.image_uri)!=null && two_img_2_tip.getTag(R.id.image_uri).equals(imgData2.getImg_url()))
                            showImageTip(imgData2.getImg_url(),two_img_2_tip,false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (imageLong.get(imgData2.getImg_url())!=null){
            //长图
            showImageTip(imgData2.getImg_url(),two_img_2_tip,true);
        }else {
            showImageTip(imgData2.getImg_url(),two_img_2_tip,false);
        }
    }

    /**
     * Reuses setTwoImageView for images 0 and 1 in the upper row, then fills the lower row with
     * images 2 and 3 using the same parse, tag, load and tip steps. It must only run with at least
     * four images; convert calls it only when there are exactly four.
     */
    private void setFourImageView(BaseViewHolder helper,DynamicBean.ListData item) {
        setTwoImageView(helper,item);
        LinearLayout four_img_back = helper.getView(R.id.four_img_back);
        ImageView four_img_1 = helper.getView(R.id.four_img_1);
        TextView four_img_1_tip = helper.getView(R.id.four_img_1_tip);
        ImageView four_img_2 = helper.getView(R.id.four_img_2);
        TextView four_img_2_tip = helper.getView(R.id.four_img_2_tip);
        four_img_back.setVisibility(View.VISIBLE);
        four_img_1.setVisibility(View.VISIBLE);
        four_img_1_tip.setVisibility(View.GONE);
        four_img_2.setVisibility(View.VISIBLE);
        four_img_2_tip.setVisibility(View.GONE);


        // The names imgData1 and imgData2 are reused here but refer to the third and fourth
        // images.
        final DynamicBean.ImgData imgData1 = item.getImgs().get(2);
        final DynamicBean.ImgData imgData2 = item.getImgs().get(3);
        if (imgData1.getImg_url().contains("@")){
            try{
                String imageInfo = imgData1.getImg_url().substring(imgData1.getImg_url().indexOf("@")+1,imgData1.getImg_url().lastIndexOf("."));
                String[] split1 = imageInfo.split("_");
                if (!imageLong.containsKey(imgData1.getImg_url()) && isLongPic(Integer.valueOf(split1[1]), Integer.valueOf(split1[0]))){
                    //添加到长图数据中
                    imageLong.put(imgData1.getImg_url(),imgData1.getImg_url());
                }
            }catch (Exception e){

            }
        }
        if (imgData2.getImg_url().contains("@")){
            try{
                String imageInfo = imgData2.getImg_url().substring(imgData2.getImg_url().indexOf("@")+1,imgData2.getImg_url().lastIndexOf("."));
                String[] split1 = imageInfo.split("_");
                if (!imageLong.containsKey(imgData2.getImg_url()) && isLongPic(Integer.valueOf(split1[1]), Integer.valueOf(split1[0]))){
                    //添加到长图数据中
                    imageLong.put(imgData2.getImg_url(),imgData2.getImg_url());
                }
            }catch (Exception e){

            }
        }
        four_img_1_tip.setTag(R.id.image_uri,imgData1.getImg_url());
        four_img_2_tip.setTag(R.id.image_uri,imgData2.getImg_url());
        //加载图片
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData1.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(four_img_1){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                try {
                    if (!imageLong.containsKey(imgData1.getImg_url())){
                        if (isLongPic(resource.getWidth(),resource.getHeight())){
                            //添加到长图数据中
                            imageLong.put(imgData1.getImg_url(),imgData1.getImg_url());
                            //长图
                            if (four_img_1_tip.getTag(R.id.image_uri)!=null && four_img_1_tip.getTag(R.id.image_uri).equals(imgData1.getImg_url())){
                                showImageTip(imgData1.getImg_url(),four_img_1_tip,true);
                            }

                        }else {
                            if (four_img_1_tip.getTag(R.id.image_uri)!=null &&four_img_1_tip.getTag(R.id.image_uri).equals(imgData1.getImg_url()))
                            showImageTip(imgData1.getImg_url(),four_img_1_tip,false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (imageLong.get(imgData1.getImg_url())!=null){
            //长图
            showImageTip(imgData1.getImg_url(),four_img_1_tip,true);
        }else {
            showImageTip(imgData1.getImg_url(),four_img_1_tip,false);
        }
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData2.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(four_img_2){
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                try {
                    if (!imageLong.containsKey(imgData2.getImg_url())){
                        if (isLongPic(resource.getWidth(),resource.getHeight())){
                            //添加到长图数据中
                            imageLong.put(imgData2.getImg_url(),imgData2.getImg_url());
                            //长图
                            if (four_img_2_tip.getTag(R.id.image_uri)!=null &&four_img_2_tip.getTag(R.id.image_uri).equals(imgData2.getImg_url()))
                                showImageTip(imgData2.getImg_url(),four_img_2_tip,true);
                        }else {
                            if (four_img_2_tip.getTag(R.id.image_uri)!=null && four_img_2_tip.getTag(R.id.image_uri).equals(imgData2.getImg_url()))
                            showImageTip(imgData2.getImg_url(),four_img_2_tip,false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (imageLong.get(imgData2.getImg_url())!=null){
            //长图
            showImageTip(imgData2.getImg_url(),four_img_2_tip,true);
        }else {
            showImageTip(imgData2.getImg_url(),four_img_2_tip,false);
        }

    }

    /**
     * Shows images in a GridView backed by a fresh SingleProDynamicImageAdapter built from the
     * post's image list on every bind. The click listener is set but does nothing, so tapping a
     * grid image has no effect from this adapter.
     */
    private void setMoreImageView(BaseViewHolder helper,DynamicBean.ListData item) {
        GridView gv_image = helper.getView(R.id.gv_image);
        gv_image.setVisibility(View.VISIBLE);
        SingleProDynamicImageAdapter singleProDynamicImageAdapter =
                new SingleProDynamicImageAdapter(mContext,item.getImgs());
        singleProDynamicImageAdapter.setOnImageClickListener(new SingleProDynamicImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                //动态图片放大不做处理
            }
        });
        gv_image.setAdapter(singleProDynamicImageAdapter);
    }


    //设置imageView宽高
    private int[] setImageViewSize(int id,int imageWidth,int imageHeight) {
        int[] imageSize = new int[2];
        float set_width = ScreenUtils.dip2px(mContext,135);  //每张图显示的最大宽度
        float min_width = ScreenUtils.dip2px(mContext,110);  //每张图显示的最小宽度
        float set_height = 0;                                //每张图显示的对应高度

        // The image's width converted as if it were in dp; every branch below compares against
        // this value.
        float currentImgWidth = ScreenUtils.dip2px(mContext,imageWidth);  //当前的图片px

        // Example, taking dip2px(135) = 270 and dip2px(400) = 800: an image 400 wide and 600 tall
        // goes to the else branch, giving a height of 270 / 800 × 600 = 202 and a width of 270.
        if (currentImgWidth<=set_width){
            set_height = imageWidth/currentImgWidth*imageHeight;
            oneImgWidths.put(id+"",imageWidth+"");
            imageSize[0] = imageWidth;

            if (imageWidth<min_width && ScreenUtils.dip2px(mContext,imageHeight)<min_width){
                set_height = min_width/currentImgWidth*imageHeight; //整体放大之后的高度
                oneImgWidths.put(id+"",min_width+""); //整体放大之后的宽度
                imageSize[0] = (int) min_width;
            }
        }else {
            set_height = set_width/currentImgWidth*imageHeight;    //直接设置成最大宽度，整体缩小比例
            oneImgWidths.put(id+"",(int) set_width+"");
            imageSize[0] = (int) set_width;
        }
        // The height is truncated to int before it is returned and cached, so fractional results
        // lose their remainder.
        imageSize[1] = (int)set_height;
        oneImgHeights.put(id+"",(int)set_height+"");

        return imageSize;
    }



    //是否长图、超过屏幕高度1.5即为长图
    private boolean isLongPic(int imageWidth,int imageHeight){
        if (imageWidth<imageHeight){
            // Casting the screen width to float makes the whole expression floating-point, so
            // narrow images do not lose precision to integer division.
            float scaleHeight = (float) ScreenUtils.getScreenWidth(mContext)/imageWidth*imageHeight;
            if (scaleHeight>ScreenUtils.getScreenHeight(mContext)*1.5){
                AsyncBaseLogs.makeELog("isLongPic--->" + ScreenUtils.getScreenWidth(mContext)+"---"+scaleHeight);
                return true;
            }
        }
        return false;
    }

    /**
     * A GIF URL takes precedence: it always gets the '动图' label, even when isLongPic is true.
     * Otherwise the long flag selects the '长图' label, and anything else hides the tip. The GIF
     * test is a case-sensitive suffix match on the URL.
     */
    private void showImageTip(String img_url,TextView one_img_tip,boolean isLongPic){
      if (img_url.endsWith(".gif")){
          one_img_tip.setText("动图");
          one_img_tip.setVisibility(View.VISIBLE);
      }else if (isLongPic){
          one_img_tip.setText("长图");
          one_img_tip.setVisibility(View.VISIBLE);
      }else {
          one_img_tip.setVisibility(View.GONE);
      }
    }
}
