/*
 * Renders the sections of a person-detail screen as a multi-type list. The constructor maps item
 * types 1 to 7 to layouts, and convert sends types 1, 3, 4 and 5 to render methods that read
 * profile objects held in fields, not data from the row item. Callers supply that state through
 * setmDetailPersonInfo, setmSingleGirlInfo and setmSingleUserInfo, and each of these calls
 * notifyDataSetChanged so every bound row redraws. renderDynamic lays out a moment as a video
 * cover, one sized image or a grid of two to nine images, and caches measured sizes per moment id.
 * setMomentCount updates the moment counter through view references kept from the last bind.
 */
package com.lanvelor.module.user.detail.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.mediator.centercall.bean.UserOrGirlDetailTypeBean;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows carry only their item type. Everything drawn comes from the adapter's own fields, so one
 * profile object can feed several rows at once.
 */
public class UserOrGirlDetailAdapter extends HBaseMultiItemQuickAdapter<UserOrGirlDetailTypeBean, BaseViewHolder> {

    /**
     * Source for the condition, group and moment sections. It is null until setmDetailPersonInfo
     * runs, and those sections then show their fallback or hide.
     */
    private DetailPersonInfo mDetailPersonInfo;

    /**
     * Signature source used only when the logged-in user's type is UserType.NOMAL_USER.
     */
    private SingleGirlInfo mSingleGirlInfo;

    /**
     * Signature source used for every logged-in user type other than UserType.NOMAL_USER.
     */
    private SingleUserInfo mSingleUserInfo;

    /**
     * Entries for the three-column base-data grid. A null or empty list hides that section.
     */
    private List<DetailPersonBean> personBeanList;

    /**
     * Optional receiver for group joins. The click handler null-checks it at click time, so it may
     * be set before or after binding.
     */
    private UserOrGirlDetailAdapterLisenter iUserOrGirlDetailAdapterLisenter;

    /**
     * Kept so that a moment row bound after setMomentCount still shows the latest value.
     */
    private int momentCount = 0;
    /**
     * Captured from whichever holder renderDynamic bound last, so setMomentCount can change the
     * counter without a rebind. It stays null until such a bind happens.
     */
    private RelativeLayout momentBackView;
    private TextView momentTextView;

    /**
     * The type numbers must match what UserOrGirlDetailTypeBean.getItemType returns. A type that
     * is not registered here has no layout for the base adapter to inflate.
     */
    public UserOrGirlDetailAdapter(List<UserOrGirlDetailTypeBean> data) {
        super(data);

        addItemType(1, R.layout.item_person_sign);
        addItemType(2, R.layout.dynamic_user_item_layout);
        addItemType(3, R.layout.item_person_basedata);
        addItemType(4, R.layout.item_person_condition);
        addItemType(5, R.layout.match_item_person_group);
        addItemType(6, R.layout.item_person_bottom);
        addItemType(7, R.layout.item_person_dynamic_empty);
    }

    /**
     * Only stores the reference. The join click reads the field when it fires, so replacing the
     * listener takes effect without a rebind.
     */
    public void setiUserOrGirlDetailAdapterLisenter(UserOrGirlDetailAdapterLisenter iUserOrGirlDetailAdapterLisenter) {
        this.iUserOrGirlDetailAdapterLisenter = iUserOrGirlDetailAdapterLisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {

        switch (item.getItemType()) {

            case 1:
                renderSign(helper, item);
                break;

            case 3:
                renderBaseInfo(helper, item);
                break;

            case 4:
                renderCondition(helper, item);
                break;
            case 5:
                renderGroup(helper, item);
                break;
        }

    }

    /**
     * Sets both fields together and redraws every row. The condition, group, base-data and moment
     * sections all read these two fields.
     */
    public void setmDetailPersonInfo(DetailPersonInfo mDetailPersonInfo, List<DetailPersonBean> personBeanList) {
        this.mDetailPersonInfo = mDetailPersonInfo;
        this.personBeanList = personBeanList;
        notifyDataSetChanged();
    }

    /**
     * Affects only the signature row, but notifyDataSetChanged rebinds every row.
     */
    public void setmSingleGirlInfo(SingleGirlInfo mSingleGirlInfo) {
        this.mSingleGirlInfo = mSingleGirlInfo;
        notifyDataSetChanged();
    }

    /**
     * Counterpart of setmSingleGirlInfo for users who are not NOMAL_USER. It also rebinds the
     * whole list.
     */
    public void setmSingleUserInfo(SingleUserInfo mSingleUserInfo) {
        this.mSingleUserInfo = mSingleUserInfo;
        notifyDataSetChanged();
    }

    /**
     * getData() is dereferenced without a check, so a profile object that is set must have
     * non-null data. A null or zero-length info hides the container and fills the placeholder
     * text.
     */
    private void renderSign(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {

        LinearLayout detail_sign_content_view = helper.getView(R.id.detail_sign_content_view);
        TextView detail_sign_view = helper.getView(R.id.detail_sign_view);

        // The branch depends on who is viewing, not on whose profile this is. A NOMAL_USER sees
        // mSingleGirlInfo, and everyone else sees mSingleUserInfo.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (mSingleGirlInfo != null && mSingleGirlInfo.getData().getInfo() != null && mSingleGirlInfo.getData().getInfo().length() > 0) {
                detail_sign_content_view.setVisibility(View.VISIBLE);
                detail_sign_view.setText(mSingleGirlInfo.getData().getInfo());
            } else {
                detail_sign_content_view.setVisibility(View.GONE);
                detail_sign_view.setText("暂无");
            }
        } else {
            if (mSingleUserInfo != null && mSingleUserInfo.getData().getInfo() != null && mSingleUserInfo.getData().getInfo().length() > 0) {
                detail_sign_content_view.setVisibility(View.VISIBLE);
                detail_sign_view.setText(mSingleUserInfo.getData().getInfo());
            } else {
                detail_sign_content_view.setVisibility(View.GONE);
                detail_sign_view.setText("暂无");
            }
        }

    }

    /**
     * Shows the block only when mDetailPersonInfo and its moment exist. getData() must be non-null
     * here, since it is not checked before getMoment().
     */
    private void renderDynamic(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        LinearLayout detail_item_dynamic = helper.getView(R.id.detail_item_dynamic);

        if (mDetailPersonInfo != null && mDetailPersonInfo.getData().getMoment() != null) {
            detail_item_dynamic.setVisibility(View.VISIBLE);

            DynamicBean.ListData moment = mDetailPersonInfo.getData().getMoment();

            // These references are stored in fields so that setMomentCount can reach this row's
            // counter later.
            momentBackView = helper.getView(R.id.detail_right_back);
            momentTextView = helper.getView(R.id.detail_moment_count_view);
            // A count of zero or less uses INVISIBLE rather than GONE, so the counter keeps its
            // space in the row.
            if (momentCount > 0) {
                momentBackView.setVisibility(View.VISIBLE);
                momentTextView.setText("" + momentCount);
            } else {
                momentBackView.setVisibility(View.INVISIBLE);
            }

            momentBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            //动态内容
            TextView detail_dynamic_content_text = helper.getView(R.id.detail_dynamic_content_text);

            // StringUtils.isNotEmpty covers both null and empty info, so either one hides the text
            // view.
            if (StringUtils.isNotEmpty(moment.getInfo())) {
                detail_dynamic_content_text.setVisibility(View.VISIBLE);
                detail_dynamic_content_text.setText(moment.getInfo());
            } else {
                detail_dynamic_content_text.setVisibility(View.GONE);
            }

            // Runs before any set*ImageView call so that a recycled holder starts with every media
            // view hidden. Each set method then turns on only the views it fills.
            hiddenAllImages(helper, moment);
            // A video with a non-empty URL wins over any images the moment also has.
            if (moment.getVideo_cover() != null && StringUtils.isNotEmpty(moment.getVideo_cover().getVideoUrl())) {
                setVideoImageView(helper, moment);
            } else {
                if (moment.getImgs() != null && moment.getImgs().size() > 0) {

                    // Each count from 1 to 9 has its own layout. A list longer than nine matches
                    // no case, so every image view stays hidden from hiddenAllImages.
                    switch (moment.getImgs().size()) {
                        case 1:

                            setOneImageView(helper, moment);

                            break;
                        case 2:

                            setTwoImageView(helper, moment);
                            break;
                        case 3:

                            setThreeImageView(helper, moment);
                            break;
                        case 4:

                            setFourImageView(helper, moment);

                            break;

                        case 5:

                            setFiveImageView(helper, moment);

                            break;

                        case 6:

                            setSixImageView(helper, moment);

                            break;

                        case 7:

                            setSevenImageView(helper, moment);

                            break;

                        case 8:

                            setEeiteImageView(helper, moment);


                            break;

                        case 9:

                            setNineImageView(helper, moment);
                            break;
                    }

                } else {
                    // A null or empty image list hides the whole image container.
                    RelativeLayout detail_dynamic_imgs_view = helper.getView(R.id.detail_dynamic_imgs_view);
                    detail_dynamic_imgs_view.setVisibility(View.GONE);

                }
            }

            // With no image list, the single-image view is reset to the placeholder at 135 by 190
            // dp, so a recycled holder drops a size cached for another moment.
            if (moment.getImgs() == null) {
                ImageView detail_one_img = helper.getView(R.id.detail_one_img);
                detail_one_img.setImageResource(R.mipmap.touxiang);
                int width = ScreenUtils.dip2px(mContext, 135);
                float height = ScreenUtils.dip2px(mContext, 190);
                detail_one_img.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));
            }

            // Same reset for the video cover view when the moment has no video.
            if (moment.getVideo_cover() == null) {
                ImageView detail_video_img = helper.getView(R.id.detail_video_img);
                detail_video_img.setImageResource(R.mipmap.touxiang);
                int width = ScreenUtils.dip2px(mContext, 135);
                float height = ScreenUtils.dip2px(mContext, 190);
                detail_video_img.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));

            }
            // For two or more images the single-image view is not used, so it is reset in the same
            // way as for a null list.
            if (moment.getImgs() != null && moment.getImgs().size() > 1) {
                ImageView detail_one_img = helper.getView(R.id.detail_one_img);
                detail_one_img.setImageResource(R.mipmap.touxiang);
                int width = ScreenUtils.dip2px(mContext, 135);
                float height = ScreenUtils.dip2px(mContext, 190);
                detail_one_img.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));

            }


        } else {
            detail_item_dynamic.setVisibility(View.GONE);
        }

    }

    //隐藏所有的图片显示
    private void hiddenAllImages(BaseViewHolder helper, DynamicBean.ListData moment) {
        ImageView detail_one_img = helper.getView(R.id.detail_one_img);

        RelativeLayout detail_video_img_back = helper.getView(R.id.detail_video_img_back);

        LinearLayout detail_two_img_back = helper.getView(R.id.detail_two_img_back);//两张图片显示容器
        ImageView detail_two_img_1 = helper.getView(R.id.detail_two_img_1);
        ImageView detail_two_img_2 = helper.getView(R.id.detail_two_img_2);

        LinearLayout detail_more_img_back = helper.getView(R.id.detail_more_img_back);
        LinearLayout detail_more_img_back_1 = helper.getView(R.id.detail_more_img_back_1);
        ImageView detail_more_img_1 = helper.getView(R.id.detail_more_img_1);
        ImageView detail_more_img_2 = helper.getView(R.id.detail_more_img_2);
        ImageView detail_more_img_3 = helper.getView(R.id.detail_more_img_3);

        LinearLayout detail_more_img_back_2 = helper.getView(R.id.detail_more_img_back_2);
        ImageView detail_more_img_4 = helper.getView(R.id.detail_more_img_4);
        ImageView detail_more_img_5 = helper.getView(R.id.detail_more_img_5);
        ImageView detail_more_img_6 = helper.getView(R.id.detail_more_img_6);

        LinearLayout detail_more_img_back_3 = helper.getView(R.id.detail_more_img_back_3);
        ImageView detail_more_img_7 = helper.getView(R.id.detail_more_img_7);
        ImageView detail_more_img_8 = helper.getView(R.id.detail_more_img_8);
        ImageView detail_more_img_9 = helper.getView(R.id.detail_more_img_9);

        detail_video_img_back.setVisibility(View.GONE);
        detail_one_img.setVisibility(View.GONE);
        detail_two_img_back.setVisibility(View.GONE);
        detail_two_img_1.setVisibility(View.INVISIBLE);
        detail_two_img_2.setVisibility(View.INVISIBLE);
        detail_more_img_back.setVisibility(View.GONE);
        detail_more_img_back_1.setVisibility(View.GONE);
        detail_more_img_back_2.setVisibility(View.GONE);
        detail_more_img_back_3.setVisibility(View.GONE);
        detail_more_img_1.setVisibility(View.INVISIBLE);
        detail_more_img_2.setVisibility(View.INVISIBLE);
        detail_more_img_3.setVisibility(View.INVISIBLE);
        detail_more_img_4.setVisibility(View.INVISIBLE);
        detail_more_img_5.setVisibility(View.INVISIBLE);
        detail_more_img_6.setVisibility(View.INVISIBLE);
        detail_more_img_7.setVisibility(View.INVISIBLE);
        detail_more_img_8.setVisibility(View.INVISIBLE);
        detail_more_img_9.setVisibility(View.INVISIBLE);
    }

    /**
     * Measured sizes keyed by the moment id as a string, with float values stored as strings.
     * Width is stored in pixels. Height is the value later passed to dip2px. The video and
     * single-image paths share both maps.
     */
    private Map<String, String> oneImgHeights = new HashMap();
    private Map<String, String> oneImgWidths = new HashMap();

    /**
     * The first bind for a moment measures the loaded cover and fills the caches. Later binds for
     * the same id use the cached size straight away.
     */
    private void setVideoImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        RelativeLayout detail_video_img_back = helper.getView(R.id.detail_video_img_back);

        final ImageView detail_video_img = helper.getView(R.id.detail_video_img);

        detail_video_img_back.setVisibility(View.VISIBLE);
        // The click re-checks the cover and URL. Both paths go through Uri.encode so that
        // characters such as & or ? inside them cannot break the route's query string.
        detail_video_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击播放视频
                if (item.getVideo_cover() != null && item.getVideo_cover().getVideoUrl() != null) {
                    RouterUtil.openActivityByRouter(mContext, "huhuspeed://dynamic/dynamic_video_activity?path=" + Uri.encode(item.getVideo_cover().getVideoUrl()) + "&image_path=" + Uri.encode(item.getVideo_cover().getVideoImg()));
                }
            }
        });

        // Heights imply widths here: the callback stores the width before the height, and an
        // exception thrown between them leaves neither key for the height map.
        if (oneImgHeights.containsKey("" + item.getId())) {

            GlideUtils.getInstance().LoadContextBitmap(mContext, item.getVideo_cover().getVideoImg(), detail_video_img, R.mipmap.touxiang, R.mipmap.touxiang);

            float imageWidth = Float.parseFloat(oneImgWidths.get("" + item.getId()));
            float height = Float.parseFloat(oneImgHeights.get("" + item.getId()));
            detail_video_img.setLayoutParams(new RelativeLayout.LayoutParams((int) imageWidth, ScreenUtils.dip2px(mContext, height)));

        } else {
            // Without a context no load starts, and the view keeps the size it already had.
            if (mContext != null)
                Glide.with(mContext)
                        .load(item.getVideo_cover().getVideoImg())
                        .placeholder(R.mipmap.touxiang)//图片加载出来前，显示的图片
                        .skipMemoryCache(false)//使用内存缓存
                        .dontAnimate()//不显示动画效果
                        .error(R.mipmap.touxiang)//加载失败时显示的图片
                        .into(new DrawableImageViewTarget(detail_video_img) {
                            @Override
                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                super.onResourceReady(drawable, transition);


                                // The cap is dip2px(135). An image whose dip2px width is within
                                // the cap keeps its intrinsic width. A wider one is shrunk to the
                                // cap, and its height is scaled by the same ratio. For example, if
                                // the cap came to 405 and scaledWidth to 810, a 600-high image
                                // gets 300, which then goes through dip2px.
                                try {
                                    float width = ScreenUtils.dip2px(mContext, 135);
                                    float scaledWidth = ScreenUtils.dip2px(mContext, drawable.getIntrinsicWidth());

                                    float imageWidth = width;
                                    float imageHeight = 0;

                                    if (scaledWidth <= width) {
                                        imageHeight = drawable.getIntrinsicWidth() / scaledWidth * drawable.getIntrinsicHeight();

                                        imageWidth = drawable.getIntrinsicWidth();

                                        oneImgWidths.put("" + item.getId(), "" + drawable.getIntrinsicWidth());

                                    } else {
                                        imageHeight = drawable.getIntrinsicHeight() * (width / scaledWidth);

                                        imageWidth = ScreenUtils.dip2px(mContext, 135);

                                        oneImgWidths.put("" + item.getId(), "" + width);


                                    }

                                    // Written only after the width, so a later bind that finds
                                    // this key also finds the width.
                                    oneImgHeights.put("" + item.getId(), "" + imageHeight);


                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) imageWidth, ScreenUtils.dip2px(mContext, imageHeight));

                                    detail_video_img.setLayoutParams(params);

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        });
        }

    }

    //显示一张图片
    private void setOneImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        final ImageView detail_one_img = helper.getView(R.id.detail_one_img);
        // Safe to index here because renderDynamic calls this only when the list has exactly one
        // entry.
        final DynamicBean.ImgData imgData = item.getImgs().get(0);

        detail_one_img.setVisibility(View.VISIBLE);

        if (oneImgHeights.containsKey("" + item.getId())) {

            GlideUtils.getInstance().LoadContextBitmap(mContext, imgData.getImg_url(), detail_one_img, R.mipmap.touxiang, R.mipmap.touxiang);

            float imageWidth = Float.parseFloat(oneImgWidths.get("" + item.getId()));
            float height = Float.parseFloat(oneImgHeights.get("" + item.getId()));
            detail_one_img.setLayoutParams(new RelativeLayout.LayoutParams((int) imageWidth, ScreenUtils.dip2px(mContext, height)));

        } else {
            if (mContext != null) {

                Glide.with(mContext)
                        .load(imgData.getImg_url())
                        .placeholder(R.mipmap.touxiang)//图片加载出来前，显示的图片
                        .skipMemoryCache(false)//使用内存缓存
                        .dontAnimate()//不显示动画效果
                        .error(R.mipmap.touxiang)//加载失败时显示的图片
                        .into(new DrawableImageViewTarget(detail_one_img) {
                            @Override
                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                super.onResourceReady(drawable, transition);


                                try {
                                    float width = ScreenUtils.dip2px(mContext, 135);
                                    float scaledWidth = ScreenUtils.dip2px(mContext, drawable.getIntrinsicWidth());

                                    float imageWidth = width;
                                    float imageHeight = 0;

                                    if (scaledWidth <= width) {
                                        imageHeight = drawable.getIntrinsicWidth() / scaledWidth * drawable.getIntrinsicHeight();

                                        imageWidth = drawable.getIntrinsicWidth();

                                        oneImgWidths.put("" + item.getId(), "" + drawable.getIntrinsicWidth());

                                    } else {
                                        imageHeight = drawable.getIntrinsicHeight() * (width / scaledWidth);

                                        imageWidth = ScreenUtils.dip2px(mContext, 135);

                                        oneImgWidths.put("" + item.getId(), "" + width);


                                    }

                                    oneImgHeights.put("" + item.getId(), "" + imageHeight);


                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) imageWidth, ScreenUtils.dip2px(mContext, imageHeight));

                                    detail_one_img.setLayoutParams(params);

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        });
            }
        }

    }

    //显示两张图片
    private void setTwoImageView(BaseViewHolder helper, DynamicBean.ListData moment) {
        LinearLayout detail_two_img_back = helper.getView(R.id.detail_two_img_back);//两张图片显示容器
        ImageView detail_two_img_1 = helper.getView(R.id.detail_two_img_1);
        ImageView detail_two_img_2 = helper.getView(R.id.detail_two_img_2);

        detail_two_img_back.setVisibility(View.VISIBLE);
        detail_two_img_1.setVisibility(View.VISIBLE);
        detail_two_img_2.setVisibility(View.VISIBLE);

        DynamicBean.ImgData imgData_twoimg_1 = moment.getImgs().get(0);
        DynamicBean.ImgData imgData_twoimg_2 = moment.getImgs().get(1);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_1.getImg_url(), detail_two_img_1, detail_two_img_1.getDrawable(), R.mipmap.touxiang);
        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_2.getImg_url(), detail_two_img_2, detail_two_img_2.getDrawable(), R.mipmap.touxiang);

    }

    //显示三张图片
    private void setThreeImageView(BaseViewHolder helper, DynamicBean.ListData moment) {
        DynamicBean.ImgData imgData_twoimg_1 = moment.getImgs().get(0);
        DynamicBean.ImgData imgData_twoimg_2 = moment.getImgs().get(1);
        DynamicBean.ImgData imgData_twoimg_3 = moment.getImgs().get(2);

        LinearLayout detail_more_img_back = helper.getView(R.id.detail_more_img_back);//多张图片显示容器
        LinearLayout detail_more_img_back_1 = helper.getView(R.id.detail_more_img_back_1);
        ImageView detail_more_img_1 = helper.getView(R.id.detail_more_img_1);
        ImageView detail_more_img_2 = helper.getView(R.id.detail_more_img_2);
        ImageView detail_more_img_3 = helper.getView(R.id.detail_more_img_3);

        detail_more_img_back.setVisibility(View.VISIBLE);
        detail_more_img_back_1.setVisibility(View.VISIBLE);
        detail_more_img_1.setVisibility(View.VISIBLE);
        detail_more_img_2.setVisibility(View.VISIBLE);
        detail_more_img_3.setVisibility(View.VISIBLE);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_1.getImg_url(), detail_more_img_1, detail_more_img_1.getDrawable(), R.mipmap.touxiang);
        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_2.getImg_url(), detail_more_img_2, detail_more_img_2.getDrawable(), R.mipmap.touxiang);
        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_3.getImg_url(), detail_more_img_3, detail_more_img_3.getDrawable(), R.mipmap.touxiang);

    }

    //显示四张图片
    private void setFourImageView(BaseViewHolder helper, DynamicBean.ListData moment) {

        setThreeImageView(helper, moment);

        DynamicBean.ImgData imgData_twoimg_4 = moment.getImgs().get(3);

        LinearLayout detail_more_img_back_2 = helper.getView(R.id.detail_more_img_back_2);
        ImageView detail_more_img_4 = helper.getView(R.id.detail_more_img_4);

        // Four images open the second row. Five and six only show more cells in that row.
        detail_more_img_back_2.setVisibility(View.VISIBLE);
        detail_more_img_4.setVisibility(View.VISIBLE);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_4.getImg_url(), detail_more_img_4, detail_more_img_4.getDrawable(), R.mipmap.touxiang);

    }

    //显示5张图片
    private void setFiveImageView(BaseViewHolder helper, DynamicBean.ListData moment) {

        setFourImageView(helper, moment);

        DynamicBean.ImgData imgData_twoimg_5 = moment.getImgs().get(4);

        ImageView detail_more_img_5 = helper.getView(R.id.detail_more_img_5);

        detail_more_img_5.setVisibility(View.VISIBLE);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_5.getImg_url(), detail_more_img_5, detail_more_img_5.getDrawable(), R.mipmap.touxiang);

    }

    //显示六张图片
    private void setSixImageView(BaseViewHolder helper, DynamicBean.ListData moment) {

        setFiveImageView(helper, moment);

        DynamicBean.ImgData imgData_twoimg_6 = moment.getImgs().get(5);

        ImageView detail_more_img_6 = helper.getView(R.id.detail_more_img_6);

        detail_more_img_6.setVisibility(View.VISIBLE);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_6.getImg_url(), detail_more_img_6, detail_more_img_6.getDrawable(), R.mipmap.touxiang);

    }

    //显示7张图片
    private void setSevenImageView(BaseViewHolder helper, DynamicBean.ListData moment) {

        setSixImageView(helper, moment);

        DynamicBean.ImgData imgData_twoimg_7 = moment.getImgs().get(6);

        LinearLayout detail_more_img_back_3 = helper.getView(R.id.detail_more_img_back_3);
        ImageView detail_more_img_7 = helper.getView(R.id.detail_more_img_7);

        // Seven images open the third row. Eight and nine only add cells to it.
        detail_more_img_back_3.setVisibility(View.VISIBLE);
        detail_more_img_7.setVisibility(View.VISIBLE);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_7.getImg_url(), detail_more_img_7, detail_more_img_7.getDrawable(), R.mipmap.touxiang);


    }

    //显示八张图片
    private void setEeiteImageView(BaseViewHolder helper, DynamicBean.ListData moment) {
        setSevenImageView(helper, moment);

        DynamicBean.ImgData imgData_twoimg_8 = moment.getImgs().get(7);

        ImageView detail_more_img_8 = helper.getView(R.id.detail_more_img_8);

        detail_more_img_8.setVisibility(View.VISIBLE);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_8.getImg_url(), detail_more_img_8, detail_more_img_8.getDrawable(), R.mipmap.touxiang);

    }

    //显示9张图片
    private void setNineImageView(BaseViewHolder helper, DynamicBean.ListData moment) {
        setEeiteImageView(helper, moment);

        DynamicBean.ImgData imgData_twoimg_9 = moment.getImgs().get(8);

        ImageView detail_more_img_9 = helper.getView(R.id.detail_more_img_9);

        detail_more_img_9.setVisibility(View.VISIBLE);

        GlideUtils.getInstance().LoadContextBitmap(mContext, imgData_twoimg_9.getImg_url(), detail_more_img_9, detail_more_img_9.getDrawable(), R.mipmap.touxiang);


    }

    /**
     * Builds a new GridLayoutManager and DetailPersonAdapter on every bind. Nested scrolling is
     * off, so the inner grid does not scroll apart from the outer list.
     */
    private void renderBaseInfo(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        RecyclerView detail_person_recycle = helper.getView(R.id.detail_person_recycle);
        detail_person_recycle.setNestedScrollingEnabled(false);

        LinearLayout detail_person_root_view = helper.getView(R.id.detail_person_root_view);

        if (personBeanList != null && personBeanList.size() > 0) {

            detail_person_root_view.setVisibility(View.VISIBLE);

            // The cast requires the RecyclerView's parent in the layout to be a LinearLayout. Any
            // other parent throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detail_person_recycle.getLayoutParams();
            // With three entries or fewer, everything fits on one grid row, so the height is
            // pinned to 54dp. For larger lists the height is the layout's 108dp, two rows. For
            // example, 5 entries take 2 rows of 3.
            if (personBeanList.size() <= 3) {
                params.height = ScreenUtils.dip2px(mContext, 54);
            } else {
                params.height = ScreenUtils.dip2px(mContext, 108);
            }
            // Three columns in vertical orientation. This is what the 54 dp and 108 dp heights
            // above are sized for.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);

            manager.setOrientation(GridLayoutManager.VERTICAL);
            detail_person_recycle.setLayoutManager(manager);
            DetailPersonAdapter adapter = new DetailPersonAdapter(R.layout.item_detail_person_data, personBeanList);

            detail_person_recycle.setAdapter(adapter);


        } else {
            detail_person_root_view.setVisibility(View.GONE);
        }

    }

    /**
     * Any missing link in the chain shows the fallback text. An empty condition string is not
     * null, so it is set as is.
     */
    private void renderCondition(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        TextView detail_condition_view = helper.getView(R.id.detail_condition_view);

        if (mDetailPersonInfo != null && mDetailPersonInfo.getData() != null && mDetailPersonInfo.getData().getCondition() != null)
            detail_condition_view.setText(mDetailPersonInfo.getData().getCondition());
        else
            detail_condition_view.setText("未设置");

    }

    /**
     * The row is shown only for a group whose id is not 0. A null profile, null data or null group
     * hides it.
     */
    private void renderGroup(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        View main_group = helper.getView(R.id.main_group);

        ImageView match_group_head = helper.getView(R.id.match_group_head);
        TextView match_group_name = helper.getView(R.id.match_group_name);
        TextView match_group_num = helper.getView(R.id.match_group_num);
        TextView match_join_group = helper.getView(R.id.match_join_group);

        if (mDetailPersonInfo != null && mDetailPersonInfo.getData() != null && mDetailPersonInfo.getData().getGroup() != null) {

            if (mDetailPersonInfo.getData().getGroup().getId() != 0) {//有群组
                main_group.setVisibility(View.VISIBLE);
                AsyncBaseLogs.makeELog("显示群组信息");
                GlideUtils.getInstance().LoadContextBitmap(mContext, mDetailPersonInfo.getData().getGroup().getGroup_img(), match_group_head, R.mipmap.touxiang, R.mipmap.touxiang);
                match_group_name.setText(mDetailPersonInfo.getData().getGroup().getGroup_name());
                // The member count is shown with a suffix appended to the number.
                match_group_num.setText(mDetailPersonInfo.getData().getGroup().getCount_member() + "人");

                // The handler reads mDetailPersonInfo when clicked, not when bound. After
                // setmDetailPersonInfo, the group passed is the current one.
                match_join_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iUserOrGirlDetailAdapterLisenter != null) {
                            iUserOrGirlDetailAdapterLisenter.joinGroup(mDetailPersonInfo.getData().getGroup());
                        }
                    }
                });

            } else {//无群组
                main_group.setVisibility(View.GONE);
            }
        } else {
            main_group.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the value and, if a moment row was bound earlier, updates its counter at once using
     * the same rule as renderDynamic. momentTextView is assigned together with momentBackView, so
     * checking one covers both.
     */
    public void setMomentCount(int momentCount) {
        this.momentCount = momentCount;

        if (momentBackView != null) {
            if (momentCount > 0) {
                momentBackView.setVisibility(View.VISIBLE);
                momentTextView.setText("" + momentCount);
            } else {
                momentBackView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public int getMomentCount() {
        return momentCount;
    }


    /**
     * Implemented by the host to handle a join request. It receives the group object held in
     * mDetailPersonInfo.
     */
    public interface UserOrGirlDetailAdapterLisenter {

        public void joinGroup(GroupInfoBean groupInfoBean);

    }
}
