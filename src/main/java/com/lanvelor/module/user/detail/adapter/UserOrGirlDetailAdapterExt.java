/*
 * Binds the post rows of a user or girl detail list. For rows of item type 2 it fills in the
 * author, time, text, topic, like count and delete button, plus one media area: a video cover, a
 * sized single image, a two- or four-image layout, or a grid. Image sizes come from two
 * underscore-separated numbers between an '@' and the last dot of the URL when present, otherwise
 * from the decoded image. They are cached per post id in oneImgWidths and oneImgHeights, so a
 * rebound row is sized before its image arrives. imageLong remembers long-image URLs so their tip
 * survives rebinding, and most clicks are forwarded to the listeners set through the two setters,
 * each skipped while its listener is null.
 */
package com.lanvelor.module.user.detail.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.app.dynamic.adapter.DynamicImageAdapter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.mediator.centercall.bean.UserOrGirlDetailTypeBean;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view id read below must be present in the type 2 item layout, since the views returned by
 * getView are used without null checks.
 */
public class UserOrGirlDetailAdapterExt extends UserOrGirlDetailAdapter {
    /**
     * Receives the post to delete; it is only wired up for posts whose typeId equals the signed-in
     * uid, as checked in convert.
     */
    private DynamicAdapterDeleteLisenter mDynamicAdapterDeleteLisenter;
    /**
     * Per post id, the height computed by setImageViewSize, stored as a string. A present key
     * sends setVideoImageView and setOneImageView down the path that sizes the view at once. The
     * map is shared by video covers and single images because convert binds only one of the two
     * per post.
     */
    private Map<String, String> oneImgHeights = new HashMap<>();
    /**
     * Per post id, the display width as a string, always written together with oneImgHeights so
     * both maps hold the same keys. It holds an int string, or a float string such as "220.0" in
     * the minimum-width case, which is why readers use Float.parseFloat.
     */
    private Map<String, String> oneImgWidths = new HashMap<>();
    /**
     * Set of image URLs judged long by isLongPic, stored as URL mapped to itself. Entries are only
     * ever added in this class, so once a URL is marked it keeps its long tip for the life of the
     * adapter.
     */
    private Map<String, String> imageLong = new HashMap<>();
    /**
     * Receives like, unlike, topic, detail and big-image clicks; while it is null those clicks do
     * nothing.
     */
    private UserDetailDynamicListener iUserDetailDynamicListener;

    /**
     * Optional. While it is unset, the delete button still shows on the user's own posts, but
     * clicking it does nothing.
     */
    public void setmDynamicAdapterDeleteLisenter(DynamicAdapterDeleteLisenter mDynamicAdapterDeleteLisenter) {
        this.mDynamicAdapterDeleteLisenter = mDynamicAdapterDeleteLisenter;
    }

    public void setIUserDetailDynamicListener(UserDetailDynamicListener iUserDetailDynamicListener) {
        this.iUserDetailDynamicListener = iUserDetailDynamicListener;
    }

    public UserOrGirlDetailAdapterExt(List<UserOrGirlDetailTypeBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        // The parent binds first. Everything below only touches post views, so other row types
        // keep just the parent's binding.
        super.convert(helper, item);
        DynamicBean.ListData itemData = item.getDynamicItem();
        // Only type 2 rows are posts; getDynamicItem is read for every row but used only inside
        // this block.
        if (item.getItemType() == 2) {
            setHeadAndName(helper, itemData);
            setMarkStatus(helper, itemData);

            ImageView dynamic_sex_img = helper.getView(R.id.dynamic_sex_img);
            // Type 0 selects the first sex icon, and any other value, not only 1, selects the
            // second.
            if (itemData.getType() == 0) {
                dynamic_sex_img.setImageResource(R.mipmap.nan_d);
            } else {
                dynamic_sex_img.setImageResource(R.mipmap.nv_d);
            }

            setZan(helper, itemData);
            TextView dynamic_time = helper.getView(R.id.dynamic_time);
            // The formatted time goes to both time views, but only dynamic_top_time is left
            // visible on this screen.
            dynamic_time.setText(GetTimeUtil.getDynamicTime(itemData.getCreateTime() + ""));
            dynamic_time.setVisibility(View.GONE);

            TextView dynamic_top_time = helper.getView(R.id.dynamic_top_time);
            dynamic_top_time.setText(GetTimeUtil.getDynamicTime(itemData.getCreateTime() + ""));
            dynamic_top_time.setVisibility(View.VISIBLE);

            TextView dynamic_ping_text = helper.getView(R.id.dynamic_ping_text);
            // The ping count text comes from UserStorage, keyed by the post id as a string, rather
            // than from the post object.
            dynamic_ping_text.setText(UserStorage.getInstance().pingCount(itemData.getId() + ""));
            TextView dynamic_content_text = helper.getView(R.id.dynamic_content_text);
            // Null or empty text hides the content view. VISIBLE must be set explicitly in the
            // other branch because a recycled row may have hidden it.
            if (itemData.getInfo() != null && itemData.getInfo().length() > 0) {
                dynamic_content_text.setVisibility(View.VISIBLE);
                dynamic_content_text.setText(itemData.getInfo());
            } else {
                dynamic_content_text.setVisibility(View.GONE);
            }
            TextView tvTopic = helper.getView(R.id.tv_topic);
            // A topicId of 0 means no topic. The text is cleared as well as hidden because the
            // topic click handler reads whatever text is displayed.
            if (itemData.getTopicId() != 0) {
                tvTopic.setText("#" + itemData.getTopic());
                tvTopic.setVisibility(View.VISIBLE);
            } else {
                tvTopic.setText("");
                tvTopic.setVisibility(View.GONE);
            }
            View viewBottom = helper.getView(R.id.view_bottom);
            // The bottom spacer shows only on the last row, and only when the list holds more than
            // one item. With 5 rows only position 4 shows it; with a single row none does. getData
            // counts every row type, not just posts.
            if (helper.getAdapterPosition() == getData().size() - 1 && getData().size() > 1) {
                viewBottom.setVisibility(View.VISIBLE);
            } else {
                viewBottom.setVisibility(View.GONE);
            }
            // Every media container is hidden first so a recycled row never keeps the layout of
            // its previous post; at most one branch below then reveals what this post needs.
            hiddenAllImages(helper, itemData);
            RelativeLayout dynamic_cover_back = helper.getView(R.id.dynamic_cover_back);
            // A non-empty video URL wins over any images. A video cover with a null or empty URL
            // falls through to the image layouts.
            if (itemData.getVideo_cover() != null && itemData.getVideo_cover().getVideoUrl() != null && itemData.getVideo_cover().getVideoUrl().length() > 0) {
                setVideoImageView(helper, itemData);
            } else {
                dynamic_cover_back.setVisibility(View.GONE);
                if (itemData.getImgs() != null && itemData.getImgs().size() > 0) {
                    // Counts map to layouts: 1 to the single view, 2 to the two-image row, 4 to
                    // two rows of two. Every other count, including 3 and 5 or more, goes to the
                    // grid.
                    switch (itemData.getImgs().size()) {
                        case 1:
                            setOneImageView(helper, itemData);
                            break;
                        case 2:
                            setTwoImageView(helper, itemData);
                            break;
                        case 4:
                            setFourImageView(helper, itemData);
                            break;
                        default:
                            setMoreImageView(helper, itemData);
                            break;
                    }
                }
            }
            // With no image list, the single-image view is reset to the placeholder at dip2px of
            // 135 by 190. These resets run after the layout branch and only touch views that
            // branch left hidden.
            if (itemData.getImgs() == null) {
                ImageView one_img = helper.getView(R.id.one_img);
                one_img.setImageResource(R.mipmap.touxiang);
                int width = ScreenUtils.dip2px(mContext, 135);
                float height = ScreenUtils.dip2px(mContext, 190);
                //设置  属性
                one_img.setLayoutParams(new FrameLayout.LayoutParams(width, (int) height));
            }
            if (itemData.getVideo_cover() == null) {
                ImageView video_img = helper.getView(R.id.video_img);
                video_img.setImageResource(R.mipmap.touxiang);
                int width = ScreenUtils.dip2px(mContext, 135);
                float height = ScreenUtils.dip2px(mContext, 190);
                //设置  属性
                video_img.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));
            }
            // More than one image means the single-image view is unused, so it is reset the same
            // way. A list of exactly one keeps the size set by setOneImageView.
            if (itemData.getImgs() != null && itemData.getImgs().size() > 1) {
                ImageView one_img = helper.getView(R.id.one_img);
                one_img.setImageResource(R.mipmap.touxiang);
                int width = ScreenUtils.dip2px(mContext, 135);
                float height = ScreenUtils.dip2px(mContext, 190);
                //设置  属性
                one_img.setLayoutParams(new FrameLayout.LayoutParams(width, (int) height));
            }
            // Click handlers are rebound on each bind so they capture this row's post rather than
            // the one a recycled view showed before.
            addAction(helper, itemData);

            RelativeLayout dynamic_list_delete_btn = helper.getView(R.id.dynamic_list_delete_btn);
            TextView dynamic_chat_btn = helper.getView(R.id.dynamic_chat_btn);
            // The chat button is always hidden on this screen.
            dynamic_chat_btn.setVisibility(View.GONE);

            // The delete button appears only when the post's typeId equals the signed-in uid from
            // UserStorage.
            if (itemData.getTypeId() == UserStorage.getInstance().getUid()) {
                dynamic_list_delete_btn.setVisibility(View.VISIBLE);
                dynamic_list_delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDynamicAdapterDeleteLisenter != null) {
                            AsyncBaseLogs.makeELog(UserOrGirlDetailAdapterExt.this.getClass(), "删除动态：" + itemData.getId());
                            mDynamicAdapterDeleteLisenter.delete(itemData);
                        }
                    }
                });
            } else {
                // Clearing the listener as well as hiding the button stops a recycled row from
                // keeping the delete action of an earlier own post.
                dynamic_list_delete_btn.setOnClickListener(null);
                dynamic_list_delete_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the avatar as a circle, using the same placeholder for loading and for failure, then
     * sets the name.
     */
    private void setHeadAndName(BaseViewHolder helper, DynamicBean.ListData item) {
        RoundedImageView header = helper.getView(R.id.dynamic_header);
        TextView name = helper.getView(R.id.dynamic_name);
        RelativeLayout nameBack = helper.getView(R.id.dynamic_name_back);
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHead_img(), header, R.mipmap.touxiang, R.mipmap.touxiang);
        name.setText(item.getName());
    }

    /**
     * Always hides the mark text and the animation view and stops the animation, whatever the post
     * holds. No mark state shows here, and an animation from a recycled row does not keep running.
     */
    private void setMarkStatus(BaseViewHolder helper, DynamicBean.ListData item) {
        TextView tvMarkStatus = helper.getView(R.id.tv_mark_status);
        HomeMarkAnimationView animationView = helper.getView(R.id.animation_view);
        animationView.setVisibility(View.GONE);
        animationView.stopAnimation();
        tvMarkStatus.setVisibility(View.GONE);

    }

    /**
     * Wires the like button, video cover, topic label and whole row. Each handler reads the
     * listener field at click time, so a listener set after binding is still used.
     */
    private void addAction(final BaseViewHolder helper, final DynamicBean.ListData item) {
        RelativeLayout dynamic_zan_btn = helper.getView(R.id.dynamic_zan_btn);
        dynamic_zan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether a click likes or unlikes is decided from UserStorage when clicked, not
                // when bound. The position is read then too, so a moved row reports its current
                // position. This handler changes no views itself.
                if (UserStorage.getInstance().isZan(item.getId() + "")) {
                    if (iUserDetailDynamicListener != null) {
                        iUserDetailDynamicListener.unZan(item, helper.getAdapterPosition());
                    }
                } else {
                    if (iUserDetailDynamicListener != null) {
                        iUserDetailDynamicListener.zan(item, helper.getAdapterPosition());
                    }
                }
            }
        });

        RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        video_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the video route only when a video URL exists. Both the URL and the cover
                // path go through Uri.encode, so characters such as & or ? inside them cannot
                // break the query string.
                if (item.getVideo_cover() != null && item.getVideo_cover().getVideoUrl() != null) {
                    RouterUtil.openActivityByRouter(mContext, "huhuspeed://dynamic/dynamic_video_activity?path=" + Uri.encode(item.getVideo_cover().getVideoUrl()) + "&image_path=" + Uri.encode(item.getVideo_cover().getVideoImg()));

                }
            }
        });

        TextView tvTopic = helper.getView(R.id.tv_topic);
        tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic name passed on is the displayed text, which includes the leading #
                // added in convert.
                if (iUserDetailDynamicListener != null)
                    iUserDetailDynamicListener.gotoTopic(item, tvTopic.getText().toString());
            }
        });
        // A click anywhere else on the row opens the post detail; child views with their own click
        // listeners handle their own clicks.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserDetailDynamicListener != null)
                    iUserDetailDynamicListener.gotoDynamicDetail(item);
            }
        });
    }

    /**
     * Reads both the like count and the liked state from UserStorage by post id, so rebinding a
     * row shows whatever UserStorage holds now. The text colour is the same grey in both branches;
     * only the icon tells the states apart.
     */
    public void setZan(final BaseViewHolder helper, DynamicBean.ListData item) {
        AsyncBaseLogs.makeELog("setZan=====" + helper.getAdapterPosition());
        TextView dynamic_zan_text = helper.getView(R.id.dynamic_zan_text);
        dynamic_zan_text.setText(UserStorage.getInstance().zanCount(item.getId() + ""));
        ImageView dynamic_zan_img = helper.getView(R.id.dynamic_zan_img);
        if (UserStorage.getInstance().isZan(item.getId() + "")) {
            dynamic_zan_text.setTextColor(Color.parseColor("#A4A4A4"));
            dynamic_zan_img.setImageResource(R.mipmap.yidianzan);
        } else {
            dynamic_zan_text.setTextColor(Color.parseColor("#A4A4A4"));
            dynamic_zan_img.setImageResource(R.mipmap.dianzan);
        }
    }

    /**
     * Sizes and loads the video cover. getVideo_cover() must be non-null, which convert ensures,
     * and getVideoImg() must be non-null or the contains call throws outside any try. If this post
     * id has a cached size, the view is sized at once and the load waits for the next pre-draw.
     * Otherwise the image is loaded first and the view is sized from its intrinsic size.
     */
    private void setVideoImageView(final BaseViewHolder helper, final DynamicBean.ListData item) {
        final RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        final ImageView video_img = helper.getView(R.id.video_img);
        video_img_back.setVisibility(View.VISIBLE);
        // For a URL ending in "@800_600.jpg", the part between the first @ and the last dot is
        // split on _; the first number is passed as height and the second as width, giving height
        // 800 and width 600. Parsing is skipped when a size is already cached. Failures such as no
        // dot after the @ or fewer than two numbers are swallowed, so the slow path measures the
        // loaded image instead.
        if (item.getVideo_cover().getVideoImg().contains("@") && !oneImgHeights.containsKey(item.getId() + "")) {
            try {
                String[] s = item.getVideo_cover().getVideoImg().substring(item.getVideo_cover().getVideoImg().indexOf("@") + 1, item.getVideo_cover().getVideoImg().lastIndexOf(".")).split("_");
                setImageViewSize(item.getId(), Integer.valueOf(s[1]), Integer.valueOf(s[0]));
            } catch (Exception e) {
            }
        }
        // A view already carrying an imageloader_uri tag is passed to GlideUtils.clear before
        // being retagged; the tag records which URL the view was last bound to.
        if (video_img.getTag(R.id.imageloader_uri) != null) {
            GlideUtils.getInstance().clear(mContext, video_img);
        }
        video_img.setTag(R.id.imageloader_uri, item.getVideo_cover().getVideoImg());
        if (oneImgHeights.containsKey(item.getId() + "")) {
            if (video_img.getTag(R.id.imageloader_uri) != null
                    && video_img.getTag(R.id.imageloader_uri).equals(item.getVideo_cover().getVideoImg())) {
                // The cached width is used as pixels directly, while the cached height goes
                // through dip2px and is capped at dip2px(220). Taking dip2px as doubling: a cached
                // 180 becomes 360, under the 440 cap, while 300 would give 600 and be cut to 440.
                float width = Float.parseFloat(oneImgWidths.get(item.getId() + ""));
                float height = Float.parseFloat(oneImgHeights.get(item.getId() + ""));
                //设置  属性
                if (ScreenUtils.dip2px(mContext, height) > ScreenUtils.dip2px(mContext, 220)) {
                    video_img.setLayoutParams(new RelativeLayout.LayoutParams((int) width, ScreenUtils.dip2px(mContext, 220)));
                } else {
                    video_img.setLayoutParams(new RelativeLayout.LayoutParams((int) width, ScreenUtils.dip2px(mContext, height)));
                }
                // The load waits for the next pre-draw pass, after the new layout params are
                // applied. The listener removes itself so it loads only once per bind.
                video_img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext, item.getVideo_cover().getVideoImg(), video_img, R.mipmap.touxiang, R.mipmap.touxiang);
                        video_img.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        } else {
            if (mContext != null) {
                // Stops before starting a load when the context is an Activity that is already
                // destroyed. isDestroyed exists only from API 17, so older versions skip this
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                    return;
                }
                if (video_img.getTag(R.id.imageloader_uri) != null) {
                    GlideUtils.getInstance().clear(mContext, video_img);
                } else {
                    video_img.setTag(R.id.imageloader_uri, item.getVideo_cover().getVideoImg());
                }
                // Loads into a target whose callback sizes the view itself from the drawable's
                // intrinsic width and height.
                GlideUtils.getInstance().LoadContextDrawableListener(mContext, item.getVideo_cover().getVideoImg(), R.mipmap.touxiang, R.mipmap.touxiang, new DrawableImageViewTarget(video_img) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        try {
                            // Caches the computed size under this post id, so the next bind of the
                            // same post takes the fast path above. The same 220 cap is then
                            // applied. Any exception is printed and swallowed.
                            int[] params = setImageViewSize(item.getId(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                            if (ScreenUtils.dip2px(mContext, params[1]) > ScreenUtils.dip2px(mContext, 220)) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params[0], ScreenUtils.dip2px(mContext, 220));
                                video_img.setLayoutParams(layoutParams);
                            } else {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params[0], ScreenUtils.dip2px(mContext, params[1]));
                                video_img.setLayoutParams(layoutParams);
                            }
                            // The drawable is set directly because this override does not call the
                            // parent target's onResourceReady.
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
     * Uses the same two-path scheme as setVideoImageView for a post with one image, plus the
     * long-image tip. getImgs() must hold at least one entry with a non-null URL; convert calls
     * this only when the size is exactly 1.
     */
    private void setOneImageView(final BaseViewHolder helper, final DynamicBean.ListData item) {
        FrameLayout one_img_back = helper.getView(R.id.one_img_back);
        final ImageView one_img = helper.getView(R.id.one_img);
        final DynamicBean.ImgData imgData = item.getImgs().get(0);
        final TextView one_img_tip = helper.getView(R.id.one_img_tip);
        one_img_back.setVisibility(View.VISIBLE);
        if (imgData.getImg_url().contains("@") && !oneImgHeights.containsKey(item.getId() + "")) {
            try {
                String[] s = imgData.getImg_url().substring(imgData.getImg_url().indexOf("@") + 1, imgData.getImg_url().lastIndexOf(".")).split("_");
                setImageViewSize(item.getId(), Integer.valueOf(s[1]), Integer.valueOf(s[0]));
                // The size parsed from the URL also decides the long flag, so a cached post can
                // show its tip without loading the image.
                if (!imageLong.containsKey(imgData.getImg_url()) && isLongPic(Integer.valueOf(s[1]), Integer.valueOf(s[0]))) {
                    imageLong.put(imgData.getImg_url(), imgData.getImg_url());
                }
            } catch (Exception e) {
            }
        }

        if (one_img.getTag(R.id.imageloader_uri) != null) {
            GlideUtils.getInstance().clear(mContext, one_img);
        }
        one_img.setTag(R.id.imageloader_uri, imgData.getImg_url());
        // Fast path: the tip is shown right away from imageLong. A .gif URL gets the animated
        // label regardless, see showImageTip.
        if (oneImgHeights.containsKey(item.getId() + "")) {
            if (one_img.getTag(R.id.imageloader_uri) != null
                    && one_img.getTag(R.id.imageloader_uri).equals(imgData.getImg_url())) {
                float width = Float.parseFloat(oneImgWidths.get(item.getId() + ""));
                float height = Float.parseFloat(oneImgHeights.get(item.getId() + ""));
                //设置  属性
                if (ScreenUtils.dip2px(mContext, height) > ScreenUtils.dip2px(mContext, 220)) {
                    one_img.setLayoutParams(new FrameLayout.LayoutParams((int) width, ScreenUtils.dip2px(mContext, 220)));
                } else {
                    one_img.setLayoutParams(new FrameLayout.LayoutParams((int) width, ScreenUtils.dip2px(mContext, height)));

                }
                one_img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        AsyncBaseLogs.makeELog("LoadImage---" + helper.getAdapterPosition());
                        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext, imgData.getImg_url(), one_img, R.mipmap.touxiang, R.mipmap.touxiang);
                        one_img.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
                if (imageLong.get(imgData.getImg_url()) != null) {
                    showImageTip(imgData.getImg_url(), one_img_tip, true);
                } else {
                    showImageTip(imgData.getImg_url(), one_img_tip, false);
                }
            }
        } else {
            if (mContext != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                    return;
                }
                if (one_img.getTag(R.id.imageloader_uri) != null) {
                    GlideUtils.getInstance().clear(mContext, one_img);
                } else {
                    one_img.setTag(R.id.imageloader_uri, imgData.getImg_url());
                }
                // Slow path: the tip is left unchanged until the image arrives.
                GlideUtils.getInstance().LoadContextDrawableListener(mContext, imgData.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new DrawableImageViewTarget(one_img) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        String imgUrl = imgData.getImg_url();
                        try {
                            int[] param = setImageViewSize(item.getId(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                            // The tag is checked again because the view may have been rebound to
                            // another URL while this image loaded. A stale result still caches its
                            // size under its own post id but does not touch the view.
                            if (one_img.getTag(R.id.imageloader_uri) != null
                                    && one_img.getTag(R.id.imageloader_uri).equals(imgUrl)) {
                                if (ScreenUtils.dip2px(mContext, param[1]) > ScreenUtils.dip2px(mContext, 220)) {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(param[0], ScreenUtils.dip2px(mContext, 220));
                                    one_img.setLayoutParams(layoutParams);
                                } else {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(param[0], ScreenUtils.dip2px(mContext, param[1]));
                                    one_img.setLayoutParams(layoutParams);

                                }
                                one_img.setImageDrawable(resource);

                                // The long decision and tip update happen only for URLs not yet in
                                // imageLong, using the drawable's intrinsic size in place of a URL
                                // size.
                                if (!imageLong.containsKey(imgData.getImg_url())) {
                                    if (isLongPic(resource.getIntrinsicWidth(), resource.getIntrinsicHeight())) {
                                        imageLong.put(imgData.getImg_url(), imgData.getImg_url());
                                        showImageTip(imgData.getImg_url(), one_img_tip, true);
                                    } else {
                                        showImageTip(imgData.getImg_url(), one_img_tip, false);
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
     * Shows entries 0 and 1 of getImgs(), which must hold at least two. Views are not resized
     * here; URL sizes only feed the long flag. Each tip starts hidden, is set from imageLong once
     * the load is started, and may be updated again when the bitmap arrives.
     */
    private void setTwoImageView(BaseViewHolder helper, DynamicBean.ListData item) {

        LinearLayout two_img_back = helper.getView(R.id.two_img_back);
        ImageView two_img_1 = helper.getView(R.id.two_img_1);
        final TextView two_img_1_tip = helper.getView(R.id.two_img_1_tip);
        ImageView two_img_2 = helper.getView(R.id.two_img_2);
        final TextView two_img_2_tip = helper.getView(R.id.two_img_2_tip);
        two_img_back.setVisibility(View.VISIBLE);
        // Visibility is set explicitly because hiddenAllImages left these image views INVISIBLE
        // and their container GONE.
        two_img_1.setVisibility(View.VISIBLE);
        two_img_1_tip.setVisibility(View.GONE);
        two_img_2.setVisibility(View.VISIBLE);
        two_img_2_tip.setVisibility(View.GONE);
        final DynamicBean.ImgData imgData1 = item.getImgs().get(0);
        final DynamicBean.ImgData imgData2 = item.getImgs().get(1);
        if (imgData1.getImg_url().contains("@")) {
            try {
                String[] s = imgData1.getImg_url().substring(imgData1.getImg_url().indexOf("@") + 1, imgData1.getImg_url().lastIndexOf(".")).split("_");
                if (!imageLong.containsKey(imgData1.getImg_url()) && isLongPic(Integer.valueOf(s[1]), Integer.valueOf(s[0]))) {
                    imageLong.put(imgData1.getImg_url(), imgData1.getImg_url());
                }
            } catch (Exception e) {
            }
        }
        if (imgData2.getImg_url().contains("@")) {
            try {
                String[] s = imgData2.getImg_url().substring(imgData2.getImg_url().indexOf("@") + 1, imgData2.getImg_url().lastIndexOf(".")).split("_");
                if (!imageLong.containsKey(imgData2.getImg_url()) && isLongPic(Integer.valueOf(s[1]), Integer.valueOf(s[0]))) {
                    imageLong.put(imgData2.getImg_url(), imgData2.getImg_url());
                }
            } catch (Exception e) {
            }
        }

        // Each tip view is tagged with its URL so a bitmap callback updates the tip only if the
        // view still belongs to that URL after recycling.
        two_img_1_tip.setTag(R.id.imageloader_uri, imgData1.getImg_url());
        two_img_2_tip.setTag(R.id.imageloader_uri, imgData2.getImg_url());
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData1.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(two_img_1) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // super.onResourceReady puts the bitmap into the view; the rest of the callback
                // only decides the tip.
                super.onResourceReady(resource, transition);
                try {
                    // Only a URL not yet marked is measured, using the decoded bitmap's width and
                    // height for isLongPic.
                    if (!imageLong.containsKey(imgData1.getImg_url())) {
                        if (isLongPic(resource.getWidth(), resource.getHeight())) {
                            imageLong.put(imgData1.getImg_url(), imgData1.getImg_url());
                            if (two_img_1_tip.getTag(R.id.imageloader_uri) != null
                                    && two_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                showImageTip(imgData1.getImg_url(), two_img_1_tip, true);
                            }
                        } else {
                            if (two_img_1_tip.getTag(R.id.imageloader_uri) != null
                                    && two_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                showImageTip(imgData1.getImg_url(), two_img_1_tip, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sets the tip from imageLong as it stands once the load is started, so a URL already
        // marked shows its tip without waiting for the bitmap.
        if (imageLong.get(imgData1.getImg_url()) != null) {
            showImageTip(imgData1.getImg_url(), two_img_1_tip, true);
        } else {
            showImageTip(imgData1.getImg_url(), two_img_1_tip, false);
        }
        // The second image, entry 1, gets the same load and tip handling as the first.
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData2.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(two_img_2) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                try {
                    if (!imageLong.containsKey(imgData2.getImg_url())) {
                        if (isLongPic(resource.getWidth(), resource.getHeight())) {
                            imageLong.put(imgData2.getImg_url(), imgData2.getImg_url());
                            if (two_img_2_tip.getTag(R.id.imageloader_uri) != null
                                    && two_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                showImageTip(imgData2.getImg_url(), two_img_2_tip, true);
                            }
                        } else {
                            if (two_img_2_tip.getTag(R.id.imageloader_uri) != null
                                    && two_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                showImageTip(imgData2.getImg_url(), two_img_2_tip, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (imageLong.get(imgData2.getImg_url()) != null) {
            showImageTip(imgData2.getImg_url(), two_img_2_tip, true);
        } else {
            showImageTip(imgData2.getImg_url(), two_img_2_tip, false);
        }
    }

    /**
     * For exactly four images: the first pair goes through setTwoImageView, and entries 2 and 3
     * fill the second row with the same tip handling. getImgs() must therefore hold at least four
     * entries.
     */
    private void setFourImageView(BaseViewHolder helper, DynamicBean.ListData item) {
        setTwoImageView(helper, item);
        LinearLayout four_img_back = helper.getView(R.id.four_img_back);
        ImageView four_img_1 = helper.getView(R.id.four_img_1);
        final TextView four_img_1_tip = helper.getView(R.id.four_img_1_tip);
        ImageView four_img_2 = helper.getView(R.id.four_img_2);
        final TextView four_img_2_tip = helper.getView(R.id.four_img_2_tip);
        four_img_back.setVisibility(View.VISIBLE);
        four_img_1.setVisibility(View.VISIBLE);
        four_img_1_tip.setVisibility(View.GONE);
        four_img_2.setVisibility(View.VISIBLE);
        four_img_2_tip.setVisibility(View.GONE);
        final DynamicBean.ImgData imgData1 = item.getImgs().get(2);
        final DynamicBean.ImgData imgData2 = item.getImgs().get(3);
        if (imgData1.getImg_url().contains("@")) {
            try {
                String[] s = imgData1.getImg_url().substring(imgData1.getImg_url().indexOf("@") + 1, imgData1.getImg_url().lastIndexOf(".")).split("_");
                if (!imageLong.containsKey(imgData1.getImg_url()) && isLongPic(Integer.valueOf(s[1]), Integer.valueOf(s[0]))) {
                    imageLong.put(imgData1.getImg_url(), imgData1.getImg_url());
                }
            } catch (Exception e) {
            }
        }
        if (imgData2.getImg_url().contains("@")) {
            try {
                String[] s = imgData2.getImg_url().substring(imgData2.getImg_url().indexOf("@") + 1, imgData2.getImg_url().lastIndexOf(".")).split("_");
                if (!imageLong.containsKey(imgData2.getImg_url()) && isLongPic(Integer.valueOf(s[1]), Integer.valueOf(s[0]))) {
                    imageLong.put(imgData2.getImg_url(), imgData2.getImg_url());
                }
            } catch (Exception e) {
            }
        }

        four_img_1_tip.setTag(R.id.imageloader_uri, imgData1.getImg_url());
        four_img_2_tip.setTag(R.id.imageloader_uri, imgData2.getImg_url());
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData1.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(four_img_1) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                try {
                    if (!imageLong.containsKey(imgData1.getImg_url())) {
                        if (isLongPic(resource.getWidth(), resource.getHeight())) {
                            imageLong.put(imgData1.getImg_url(), imgData1.getImg_url());
                            if (four_img_1_tip.getTag(R.id.imageloader_uri) != null
                                    && four_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                showImageTip(imgData1.getImg_url(), four_img_1_tip, true);
                            }
                        } else {
                            if (four_img_1_tip.getTag(R.id.imageloader_uri) != null
                                    && four_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                showImageTip(imgData1.getImg_url(), four_img_1_tip, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (imageLong.get(imgData1.getImg_url()) != null) {
            showImageTip(imgData1.getImg_url(), four_img_1_tip, true);
        } else {
            showImageTip(imgData1.getImg_url(), four_img_1_tip, false);
        }
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData2.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(four_img_2) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                try {
                    if (!imageLong.containsKey(imgData2.getImg_url())) {
                        if (isLongPic(resource.getWidth(), resource.getHeight())) {
                            imageLong.put(imgData2.getImg_url(), imgData2.getImg_url());
                            if (four_img_2_tip.getTag(R.id.imageloader_uri) != null
                                    && four_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                showImageTip(imgData2.getImg_url(), four_img_2_tip, true);
                            }
                        } else {
                            if (four_img_2_tip.getTag(R.id.imageloader_uri) != null
                                    && four_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                showImageTip(imgData2.getImg_url(), four_img_2_tip, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (imageLong.get(imgData2.getImg_url()) != null) {
            showImageTip(imgData2.getImg_url(), four_img_2_tip, true);
        } else {
            showImageTip(imgData2.getImg_url(), four_img_2_tip, false);
        }
    }

    /**
     * Any count other than 1, 2 or 4 lands here. A new DynamicImageAdapter is built on every bind,
     * and the position it reports is forwarded unchanged to gotoBigImage.
     */
    private void setMoreImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        GridView gridView = helper.getView(R.id.gv_image);
        gridView.setVisibility(View.VISIBLE);
        DynamicImageAdapter adapter = new DynamicImageAdapter(mContext, item.getImgs());
        adapter.setOnImageClickListener(new DynamicImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                if (iUserDetailDynamicListener != null) {
                    iUserDetailDynamicListener.gotoBigImage(item, position);
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    /**
     * Resets the media area to show nothing: containers and grid are GONE and the inner image
     * views INVISIBLE, which setTwoImageView and setFourImageView undo. Also rebinds the image
     * click handlers for this post.
     */
    private void hiddenAllImages(BaseViewHolder helper, final DynamicBean.ListData item) {
        FrameLayout one_img_back = helper.getView(R.id.one_img_back);
        final ImageView one_img = helper.getView(R.id.one_img);
        RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        LinearLayout two_img_back = helper.getView(R.id.two_img_back);
        ImageView two_img_1 = helper.getView(R.id.two_img_1);
        ImageView two_img_2 = helper.getView(R.id.two_img_2);
        LinearLayout four_img_back = helper.getView(R.id.four_img_back);
        ImageView four_img_1 = helper.getView(R.id.four_img_1);
        ImageView four_img_2 = helper.getView(R.id.four_img_2);
        GridView gridView = helper.getView(R.id.gv_image);
        video_img_back.setVisibility(View.GONE);
        one_img_back.setVisibility(View.GONE);
        two_img_back.setVisibility(View.GONE);
        four_img_back.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        two_img_1.setVisibility(View.INVISIBLE);
        two_img_2.setVisibility(View.INVISIBLE);
        four_img_1.setVisibility(View.INVISIBLE);
        four_img_2.setVisibility(View.INVISIBLE);

        // Indices are fixed by layout. The single view and the first image of the two-image row
        // open image 0, the second opens 1, and the second row opens 2 and 3, matching the entries
        // setFourImageView loads there.
        one_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserDetailDynamicListener != null) {
                    iUserDetailDynamicListener.gotoBigImage(item, 0);
                }
            }
        });
        two_img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserDetailDynamicListener != null) {
                    iUserDetailDynamicListener.gotoBigImage(item, 0);
                }
            }
        });
        two_img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserDetailDynamicListener != null) {
                    iUserDetailDynamicListener.gotoBigImage(item, 1);
                }
            }
        });
        four_img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserDetailDynamicListener != null) {
                    iUserDetailDynamicListener.gotoBigImage(item, 2);
                }
            }
        });
        four_img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserDetailDynamicListener != null) {
                    iUserDetailDynamicListener.gotoBigImage(item, 3);
                }
            }
        });
    }

    /**
     * A URL ending in .gif (the check is case-sensitive) always gets the 动图 label, whatever isLong
     * says. Otherwise the 长图 label shows only when isLong is true, and the tip is hidden in every
     * other case.
     */
    private void showImageTip(String url, TextView tipView, boolean isLong) {
        if (url.endsWith(".gif")) {
            tipView.setText("动图");
            tipView.setVisibility(View.VISIBLE);
        } else if (isLong) {
            tipView.setText("长图");
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

    }

    /**
     * Works out the display size of a single image or video cover from its width and height,
     * caches it under the post id, and returns {width, height}. The width is clamped to at most
     * dip2px(135), and small images are widened to dip2px(110). Callers pass the returned height
     * through dip2px again and cap it there.
     */
    private int[] setImageViewSize(int id, int width, int height) {
        int[] params = new int[2];
        float maxWidth = ScreenUtils.dip2px(mContext, 135);
        float minWidth = ScreenUtils.dip2px(mContext, 110);
        // currentWidth, the width run through dip2px, is what is compared against the limits; the
        // raw width is what gets stored when no clamp applies.
        float currentWidth = ScreenUtils.dip2px(mContext, Integer.valueOf(width));
        float currentHeight = height;
        if (currentWidth <= maxWidth) {
            // Scales the height by width/currentWidth. Taking dip2px as doubling: width 100 and
            // height 80 give currentWidth 200, within the 270 maximum, so the height becomes
            // 100/200*80 = 40.
            currentHeight = (float) width / currentWidth * (float) height;
            oneImgWidths.put(id + "", width + "");
            params[0] = width;
            // Widens only when both the raw width and dip2px(height) are under minWidth.
            // Continuing the example: 100 < 220 and 160 < 220, so the height becomes 220/200*80 =
            // 88 and the width 220, stored as "220.0".
            if ((float) width < minWidth && ScreenUtils.dip2px(mContext, height) < minWidth) {
                currentHeight = minWidth / currentWidth * height;
                oneImgWidths.put(id + "", minWidth + "");
                params[0] = (int) minWidth;
            }
        } else {
            // Too wide: the width becomes maxWidth and the height scales with it. With dip2px
            // doubling, 600 by 800 gives currentWidth 1200, over 270, so the width is 270 and the
            // height 270/1200*800 = 180.
            oneImgWidths.put(id + "", (int) maxWidth + "");
            params[0] = (int) maxWidth;
            currentHeight = maxWidth / currentWidth * height;
        }
        // The height is truncated to an int both in the returned array and in the cache.
        params[1] = (int) currentHeight;
        oneImgHeights.put(id + "", (int) currentHeight + "");
        return params;
    }

    /**
     * True only for portrait images (width less than height) whose height, scaled to the screen
     * width, exceeds 1.5 screen heights. On a 1080 by 1920 screen, 1000 by 3000 scales to 3240,
     * over 2880, so it is long; 1000 by 2000 scales to 2160 and is not. Square or landscape images
     * are never long. A zero width with a positive height divides to infinity and counts as long.
     */
    private boolean isLongPic(int width, int height) {
        if (width < height) {
            float h = (float) ScreenUtils.getScreenWidth(mContext) / width * height;
            if (h > ScreenUtils.getScreenHeight(mContext) * 1.5) {
                AsyncBaseLogs.makeELog("isLongPic--->" + ScreenUtils.getScreenWidth(mContext) + "---" + h);
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Implemented by the host to delete a post. It is called only from the delete button, which
     * shows only on the signed-in user's own posts.
     */
    public interface DynamicAdapterDeleteLisenter {
        public void delete(DynamicBean.ListData listData);
    }

    /**
     * Implemented by the host to act on post clicks; this adapter only reports them and does not
     * change like state itself.
     */
    public interface UserDetailDynamicListener {
        /**
         * position is the adapter position read at click time, for both zan and unZan.
         */
        public void zan(DynamicBean.ListData listData, int position);

        public void unZan(DynamicBean.ListData listData, int position);

        public void gotoDynamicDetail(DynamicBean.ListData listData);

        /**
         * topicName includes the leading # added in convert.
         */
        public void gotoTopic(DynamicBean.ListData listData, String topicName);

        /**
         * postion is the index into getImgs(): 0 to 3 from the fixed image views, or the grid's
         * reported position.
         */
        public void gotoBigImage(DynamicBean.ListData listData, int postion);
    }



}
