/*
 * Binds a profile detail screen inside a RecyclerView, one view type per section: title,
 * signature, latest post, personal data grid, partner condition, group card and a bottom item with
 * no binding. Callers push data in through the setters (girl info, user info, detail info with its
 * data list, user card), and each setter triggers a full rebind. Every render method then reads
 * those fields, so a section whose data has not arrived falls back to placeholder text or hides
 * itself. The title binding keeps its three tip views so refreshCityView can update them in place.
 * The post section caches measured image sizes per post id, and taps on images or the group button
 * go to the registered listener.
 */
package com.melrivel.match.livewidget.userdetail.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.smalltip.SmallTipView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.mediator.centercall.bean.UserOrGirlDetailTypeBean;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.match.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-type adapter whose section content comes from the data fields below rather than from the
 * list items; the item's type only selects which section to draw.
 */
public class MatchUserOrGirlDetailAdapter extends HBaseMultiItemQuickAdapter<UserOrGirlDetailTypeBean, BaseViewHolder> {

    /**
     * Receives image taps and group-join taps; every click path checks it for null at click time,
     * so it may be registered after binding.
     */
    private UserOrGirlDetailAdapterLisenter iUserOrGirlDetailAdapterLisenter;
    private SingleUserInfo mSingleUserInfo;
    private SingleGirlInfo mSingleGirlInfo;
    private DetailPersonInfo mDetailPersonInfo;
    /**
     * The shown code never reads this field.
     */
    private UserType lookUserType;
    /**
     * Set by renderTitle and null until the title row has been bound once; refreshCityView writes
     * to it directly while it is non-null.
     */
    private SmallTipView mCityTextView;
    private SmallTipView mSexBackView;
    /**
     * Supplies region, age and ID-card status; null until refreshCityView is called, and the title
     * code then shows the unknown-region text and age "0".
     */
    private UserCardBean mUserCardBean;
    private RelativeLayout momentBackView;
    private TextView momentTextView;
    /**
     * Stored by setMomentCount; no render method reads it.
     */
    private int momentCount = 0;
    // 我看的对象的性别
    private int viewSex;
    /**
     * Real-name tip; its visibility is set only in refreshCityView, from the card's ID-card
     * status.
     */
    private SmallTipView mRealView;
    //个人信息
    private List<DetailPersonBean> personBeanList;

    /**
     * Each type number registered here must match a case in convert; an item whose type has no
     * registered layout has no view to inflate.
     */
    public MatchUserOrGirlDetailAdapter(List<UserOrGirlDetailTypeBean> data) {
        super(data);
        addItemType(0, R.layout.match_item_person_title);
        addItemType(1, R.layout.match_item_person_sign);
        addItemType(2, R.layout.match_item_person_dynamic);
        addItemType(3, R.layout.match_item_person_basedata);
        addItemType(4, R.layout.match_item_person_condition);
        addItemType(5, R.layout.match_item_person_group);
        addItemType(6, R.layout.match_item_person_bottom);
    }

    /**
     * Value 1 makes the title row use the girl layout path; any other value uses the user path.
     */
    public void setViewSex(int viewSex) {
        this.viewSex = viewSex;
    }
    public void setiUserOrGirlDetailAdapterLisenter(UserOrGirlDetailAdapterLisenter iUserOrGirlDetailAdapterLisenter) {
        this.iUserOrGirlDetailAdapterLisenter = iUserOrGirlDetailAdapterLisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        // Dispatches on the same numbers registered in the constructor; the section content comes
        // from the adapter's fields, not from item.
        switch (item.getItemType()) {
            case 0:
                renderTitle(helper, item);
                break;
            case 1:
                renderSign(helper, item);
                break;
            case 2:
                renderDynamic(helper, item);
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
            // The bottom row is a fixed layout with nothing to bind.
            case 6:
                break;
        }
    }




    /**
     * The detail info feeds the post, condition and group sections, and the list feeds the
     * base-data grid; both are replaced together, then every row rebinds.
     */
    public void setmDetailPersonInfo(DetailPersonInfo mDetailPersonInfo,List<DetailPersonBean> personBeanList) {
        this.mDetailPersonInfo = mDetailPersonInfo;
        this.personBeanList = personBeanList;
        notifyDataSetChanged();
    }

    /**
     * Read by the girl title and, for a normal-user viewer, by the signature section.
     */
    public void setmSingleGirlInfo(SingleGirlInfo mSingleGirlInfo) {
        this.mSingleGirlInfo = mSingleGirlInfo;
        notifyDataSetChanged();
    }


    /**
     * Read by the user title and, for a viewer who is not a normal user, by the signature section.
     */
    public void setmSingleUserInfo(SingleUserInfo mSingleUserInfo) {
        this.mSingleUserInfo = mSingleUserInfo;
        notifyDataSetChanged();
    }

    /**
     * 标题
     *
     * @param helper
     */
    private void renderTitle(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        // Kept in fields so refreshCityView can update these tips later without waiting for a
        // rebind.
        mSexBackView = helper.getView(R.id.detail_sex_back);
        mCityTextView = helper.getView(R.id.detail_city_back);
        mRealView = helper.getView(R.id.detail_real_back);
        // With no card yet, or a card with an empty region, the city tip shows "未知" (unknown). The
        // card's getData() is dereferenced without a null check.
        if(mUserCardBean != null){
                if (!TextUtils.isEmpty(mUserCardBean.getData().getRegion())) {
                mCityTextView.refreshView(R.drawable.detail_city_corner, R.mipmap.city_img, mUserCardBean.getData().getRegion());
            } else {
                mCityTextView.refreshView(R.drawable.detail_city_corner, R.mipmap.city_img, "未知");
            }
        }else {
            mCityTextView.refreshView(R.drawable.detail_city_corner, R.mipmap.city_img, "未知");
        }

        // Only the background and label are set here; whether the tip is shown is left to
        // refreshCityView.
        mRealView.refreshView(R.drawable.bg_user_real_tip,0,"实名认证");
        // Chooses the title layout from the sex of the person being viewed, not from the viewer's
        // own type.
        if(viewSex == 1){
            renderGirlTitle(helper);
        }else {
            renderUserTitle(helper);
        }
    }

    private void renderGirlTitle(BaseViewHolder helper){
        RelativeLayout mTitleContentView = helper.getView(R.id.detail_title_content_view);
        TextView mNameText = helper.getView(R.id.detail_name_text);
        TextView mPriceView = helper.getView(R.id.detail_price_view);
        // Without girl info the title content keeps whatever visibility the layout or an earlier
        // bind gave it.
        if (mSingleGirlInfo != null) {
            mTitleContentView.setVisibility(View.VISIBLE);

            mNameText.setText(mSingleGirlInfo.getData().getUsername());


            // The sex tip carries the girl's age, prefixed with "" so the int becomes a String.
            mSexBackView.refreshView(R.drawable.home_girl_sex_bg, R.mipmap.girl, "" + mSingleGirlInfo.getData().getAge());

            if (mUserCardBean != null && !TextUtils.isEmpty(mUserCardBean.getData().getRegion())) {
                mCityTextView.setMsg(mUserCardBean.getData().getRegion());
            } else {
                mCityTextView.setMsg("未知");
            }

            // The price line is shown only to a viewer who is a normal user and has paid; other
            // viewers still get the text set but not displayed.
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && UserStorage.getInstance().isPay()){
                mPriceView.setVisibility(View.VISIBLE);
            }else {
                mPriceView.setVisibility(View.GONE);
            }

            // Status 0 means voice only. For example, price 10 and videoPrice 20 with a non-zero
            // status give "视频通话:20金币/分钟 语音通话:10金币/分钟".
            if(mSingleGirlInfo.getData().getVideoStatus() == 0){
                String priceSt = "语音通话:"+mSingleGirlInfo.getData().getPrice()+"金币/分钟";
                mPriceView.setText(priceSt);
            }else {
                String priceSt = "视频通话:"+mSingleGirlInfo.getData().getVideoPrice() +"金币/分钟 语音通话:"+mSingleGirlInfo.getData().getPrice()+"金币/分钟";
                mPriceView.setText(priceSt);
            }


        }

    }
    private void renderUserTitle(BaseViewHolder helper){
        RelativeLayout mTitleContentView = helper.getView(R.id.detail_title_content_view);
        TextView mNameText = helper.getView(R.id.detail_name_text);
        TextView mPriceView = helper.getView(R.id.detail_price_view);
        ImageView mViptImg = helper.getView(R.id.detail_vip);

        if (mSingleUserInfo != null) {
            // The VIP badge is shown only when a VIP object exists and its status is 0; a missing
            // VIP object hides it.
            if(mSingleUserInfo.getData().getVip() != null){
                if(mSingleUserInfo.getData().getVip().getStatus() == 0){
                    mViptImg.setVisibility(View.VISIBLE);
                }else {
                    mViptImg.setVisibility(View.GONE);
                }
            }else {
                mViptImg.setVisibility(View.GONE);
            }

            mTitleContentView.setVisibility(View.VISIBLE);

            mNameText.setText(mSingleUserInfo.getData().getNickname());


            // Age defaults to "0" until a user card is present; without a card the city text is
            // left as renderTitle set it.
            String age = "0";
            if(mUserCardBean != null){
                age = "" + mUserCardBean.getData().getAge();
                if(StringUtils.isNotEmpty(mUserCardBean.getData().getRegion())){
                    mCityTextView.setMsg(mUserCardBean.getData().getRegion());
                }else {
                    mCityTextView.setMsg("未知");
                }
            }

            // The sex tip is refreshed with the boy background even when the age is the default
            // "0".
            mSexBackView.refreshView(R.drawable.home_boy_sex_bg, R.mipmap.boy, age);

        }
    }

    /**
     * 签名
     *
     * @param helper
     */
    private void renderSign(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        LinearLayout mSignContent = helper.getView(R.id.detail_sign_content_view);
        TextView mSignTextView = helper.getView(R.id.detail_sign_view);
        // The branch depends on the signed-in viewer's type: a normal user reads the girl's info
        // and anyone else reads the user's info. Null or empty text hides the section and puts
        // "暂无" (none) in the hidden text view.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (mSingleGirlInfo != null && mSingleGirlInfo.getData().getInfo() != null && mSingleGirlInfo.getData().getInfo().length() > 0) {
                mSignContent.setVisibility(View.VISIBLE);
                mSignTextView.setText(mSingleGirlInfo.getData().getInfo());
            } else {
                mSignContent.setVisibility(View.GONE);
                mSignTextView.setText("暂无");
            }
        } else {
            if (mSingleUserInfo != null && mSingleUserInfo.getData().getInfo() != null && mSingleUserInfo.getData().getInfo().length() > 0) {
                mSignContent.setVisibility(View.VISIBLE);
                mSignTextView.setText(mSingleUserInfo.getData().getInfo());
            } else {
                mSignContent.setVisibility(View.GONE);
                mSignTextView.setText("暂无");
            }
        }

    }


    /**
     * 动态
     *
     * @param helper
     */
    private void renderDynamic(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        LinearLayout mDynamicContent = helper.getView(R.id.detail_item_dynamic);
        // The whole post block is hidden when detail info has not arrived or has no latest post;
        // getData() itself is not null-checked here.
        if (mDetailPersonInfo != null && mDetailPersonInfo.getData().getMoment() != null) {
            mDynamicContent.setVisibility(View.VISIBLE);
            DynamicBean.ListData listData = mDetailPersonInfo.getData().getMoment();
            TextView mDynamicContentText = helper.getView(R.id.detail_dynamic_content_text);
            // Text and media are independent: a post can show media with no text, or text with no
            // media.
            if (StringUtils.isNotEmpty(listData.getInfo())) {
                mDynamicContentText.setVisibility(View.VISIBLE);
                mDynamicContentText.setText(listData.getInfo());
            } else {
                mDynamicContentText.setVisibility(View.GONE);
            }
            //隐藏所有的图片
            hiddenAllImages(helper, listData);
            //动态中包含视频
            if (listData.getVideo_cover() != null && StringUtils.isNotEmpty(listData.getVideo_cover().getVideoUrl())) {
                // A video takes priority, so any image list on the same post is ignored.
                setVideoImageView(helper, listData);
            } else if (listData.getImgs() != null && listData.getImgs().size() > 0) {
                //不包含视频时，动态中是否包含图片
                switch (listData.getImgs().size()) {
                    // Each count from 1 to 9 has its own layout routine; a list longer than nine
                    // matches no case, so every image view stays as hiddenAllImages left it.
                    case 1:
                        setOneImageView(helper, listData);
                        break;
                    case 2:
                        setTwoImageView(helper, listData);
                        break;
                    case 3:
                        setThreeImageView(helper, listData);
                        break;
                    case 4:
                        setFourImageView(helper, listData);
                        break;
                    case 5:
                        setFiveImageView(helper, listData);
                        break;
                    case 6:
                        setSixImageView(helper, listData);
                        break;
                    case 7:
                        setSevenImageView(helper, listData);
                        break;
                    case 8:
                        setEeiteImageView(helper, listData);
                        break;
                    case 9:
                        setNineImageView(helper, listData);
                        break;
                }
            } else {
                // A post with neither video nor images hides the whole media container.
                RelativeLayout mDynamicImageContent = helper.getView(R.id.detail_dynamic_imgs_view);
                mDynamicImageContent.setVisibility(View.GONE);
            }


            // Resets the single-image view to the placeholder at 135x190 dp so a recycled holder
            // does not keep the size or picture from an earlier post.
            if (listData.getImgs() == null) {
                ImageView mOneImageView = helper.getView(R.id.detail_one_img);
                mOneImageView.setImageResource(R.mipmap.touxiang);
                int oneDynamicImgWidth = ScreenUtils.dip2px(mContext, 135);
                float oneDynamicImgHeight = ScreenUtils.dip2px(mContext, 190);
                mOneImageView.setLayoutParams(new RelativeLayout.LayoutParams(oneDynamicImgWidth, (int) oneDynamicImgHeight));
            }

            // Gives the video preview the same placeholder and default size when this post has no
            // video cover.
            if (listData.getVideo_cover() == null) {
                ImageView mVideoImgView = helper.getView(R.id.detail_video_img);
                mVideoImgView.setImageResource(R.mipmap.touxiang);
                int oneDynamicImgWidth = ScreenUtils.dip2px(mContext, 135);
                float oneDynamicImgHeight = ScreenUtils.dip2px(mContext, 190);
                mVideoImgView.setLayoutParams(new RelativeLayout.LayoutParams(oneDynamicImgWidth, (int) oneDynamicImgHeight));
            }

            // With two or more images the single-image view is hidden, but it is reset anyway so
            // its measured size does not leak into a later one-image bind.
            if (listData.getImgs() != null && listData.getImgs().size() > 1) {
                ImageView mOneImageView = helper.getView(R.id.detail_one_img);
                mOneImageView.setImageResource(R.mipmap.touxiang);
                int oneDynamicImgWidth = ScreenUtils.dip2px(mContext, 135);
                float oneDynamicImgHeight = ScreenUtils.dip2px(mContext, 190);
                mOneImageView.setLayoutParams(new RelativeLayout.LayoutParams(oneDynamicImgWidth, (int) oneDynamicImgHeight));
            }
        } else {
            mDynamicContent.setVisibility(View.GONE);
        }

    }

    /***************************动态相关开始**************************/
    private Map<String, String> oneImgHeights = new HashMap<>();
    /**
     * Caches a measured display size per post id, keyed by the id as a String and stored as String
     * floats. Widths are kept in pixels after conversion, while heights are kept before the final
     * dip2px, so the cached path converts only the height. Both maps are filled together and
     * shared by the video and single-image paths.
     */
    private Map<String, String> oneImgWidths = new HashMap<>();

    /**
     * Puts every media view into its hidden state and rebinds all nine click handlers to the
     * current post. It must run before the layout routines, because they only turn views on and
     * rely on this reset for the rest.
     */
    private void hiddenAllImages(BaseViewHolder helper, final DynamicBean.ListData item) {
        ImageView mOneImageView = helper.getView(R.id.detail_one_img);
        RelativeLayout mVideoImgBack = helper.getView(R.id.detail_video_img_back);
        LinearLayout mDynamicTwoImgContent = helper.getView(R.id.detail_two_img_back);
        ImageView mDynamicTwoImg1 = helper.getView(R.id.detail_two_img_1);
        ImageView mDynamicTwoImg2 = helper.getView(R.id.detail_two_img_2);
        LinearLayout mDynamicMoreImgContent = helper.getView(R.id.detail_more_img_back);
        LinearLayout mDynamicMoreImgContent1 = helper.getView(R.id.detail_more_img_back_1);
        ImageView mDynamicMoreImg1 = helper.getView(R.id.detail_more_img_1);
        ImageView mDynamicMoreImg2 = helper.getView(R.id.detail_more_img_2);
        ImageView mDynamicMoreImg3 = helper.getView(R.id.detail_more_img_3);
        LinearLayout mDynamicMoreImgContent2 = helper.getView(R.id.detail_more_img_back_2);
        ImageView mDynamicMoreImg4 = helper.getView(R.id.detail_more_img_4);
        ImageView mDynamicMoreImg5 = helper.getView(R.id.detail_more_img_5);
        ImageView mDynamicMoreImg6 = helper.getView(R.id.detail_more_img_6);
        LinearLayout mDynamicMoreImgContent3 = helper.getView(R.id.detail_more_img_back_3);
        ImageView mDynamicMoreImg7 = helper.getView(R.id.detail_more_img_7);
        ImageView mDynamicMoreImg8 = helper.getView(R.id.detail_more_img_8);
        ImageView mDynamicMoreImg9 = helper.getView(R.id.detail_more_img_9);

        // Containers become GONE so they take no space, while grid cells become INVISIBLE so a
        // partly filled row keeps its cell widths.
        mVideoImgBack.setVisibility(View.GONE);
        mOneImageView.setVisibility(View.GONE);

        mDynamicTwoImgContent.setVisibility(View.GONE);
        mDynamicTwoImg1.setVisibility(View.INVISIBLE);
        mDynamicTwoImg2.setVisibility(View.INVISIBLE);

        mDynamicMoreImgContent.setVisibility(View.GONE);
        mDynamicMoreImgContent1.setVisibility(View.GONE);
        mDynamicMoreImgContent2.setVisibility(View.GONE);
        mDynamicMoreImgContent3.setVisibility(View.GONE);
        mDynamicMoreImg1.setVisibility(View.INVISIBLE);
        mDynamicMoreImg2.setVisibility(View.INVISIBLE);
        mDynamicMoreImg3.setVisibility(View.INVISIBLE);
        mDynamicMoreImg4.setVisibility(View.INVISIBLE);
        mDynamicMoreImg5.setVisibility(View.INVISIBLE);
        mDynamicMoreImg6.setVisibility(View.INVISIBLE);
        mDynamicMoreImg7.setVisibility(View.INVISIBLE);
        mDynamicMoreImg8.setVisibility(View.INVISIBLE);
        mDynamicMoreImg9.setVisibility(View.INVISIBLE);

        //注册监听
        mOneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 0);
                }
            }
        });
        // Each view passes a fixed 0-based index into the post's image list: the two-image pair
        // uses 0 and 1, and grid cells 1 to 9 use 0 to 8.
        mDynamicTwoImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 0);
                }
            }
        });
        mDynamicTwoImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 1);
                }
            }
        });
        mDynamicMoreImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 0);
                }
            }
        });
        mDynamicMoreImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 1);
                }
            }
        });
        mDynamicMoreImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 2);
                }
            }
        });
        mDynamicMoreImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 3);
                }

            }
        });
        mDynamicMoreImg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 4);
                }
            }
        });
        mDynamicMoreImg6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 5);
                }
            }
        });
        mDynamicMoreImg7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 6);
                }
            }
        });
        mDynamicMoreImg8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 7);
                }

            }
        });
        mDynamicMoreImg9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iUserOrGirlDetailAdapterLisenter != null) {
                    iUserOrGirlDetailAdapterLisenter.gotoBigImage(item, 8);
                }
            }
        });
    }

    //设置视频的预览图
    private void setVideoImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // Shows the video preview and sizes it to the cover image's proportions, capped at a width
        // of 135 dp.
        RelativeLayout mVideoImgBack = helper.getView(R.id.detail_video_img_back);
        final ImageView mVodeoImgView = helper.getView(R.id.detail_video_img);
        mVideoImgBack.setVisibility(View.VISIBLE);
        // The tap opens a routed video screen, passing the video URL and cover path URI-encoded as
        // query parameters; it does nothing when the cover or its URL is missing.
        mVideoImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getVideo_cover() != null&&item.getVideo_cover().getVideoUrl()!=null) {
                    RouterUtil.openActivityByRouter(mContext,"huhuspeed://dynamic/dynamic_video_activity?path="+Uri.encode(item.getVideo_cover().getVideoUrl())+"&image_path="+Uri.encode(item.getVideo_cover().getVideoImg()));
                }
            }
        });
        // A post measured on an earlier bind reuses its cached size immediately, so the row does
        // not jump while the image loads again.
        if (oneImgHeights.containsKey("" + item.getId())) {
            GlideUtils.getInstance().LoadContextBitmap(mContext, item.getVideo_cover().getVideoImg(), mVodeoImgView, R.mipmap.touxiang,R.mipmap.touxiang);
            float imgWidth = Float.parseFloat(oneImgWidths.get("" + item.getId()));
            float imgHeight = Float.parseFloat(oneImgHeights.get("" + item.getId()));
            mVodeoImgView.setLayoutParams(new RelativeLayout.LayoutParams((int) imgWidth, ScreenUtils.dip2px(mContext, imgHeight)));
        } else {
            if(mContext != null){
                // The first bind has no size yet, so the view is resized in the load callback. The
                // mContext check avoids starting Glide without a context.
                Glide.with(mContext)
                        .load( item.getVideo_cover().getVideoImg()).placeholder(R.mipmap.touxiang)
                        .skipMemoryCache(false).dontAnimate()
                        .error(R.mipmap.touxiang).into(new DrawableImageViewTarget(mVodeoImgView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            // Both the cap and the intrinsic width pass through dip2px, so they
                            // are compared in the same unit.
                            float max = ScreenUtils.dip2px(mContext,135);
                            float current = ScreenUtils.dip2px(mContext,resource.getIntrinsicWidth());
                            float imgWidth = 0;
                            float imgHeight;
                            // At or under the cap, the intrinsic size is kept, converted from dp
                            // like the cap.
                            if(current <= max){
                                imgWidth = current;
                                imgHeight = resource.getIntrinsicHeight();
                                oneImgWidths.put("" + item.getId(), "" + current);
                                imgWidth = current;
                            }else {
                                // The height is scaled by the same ratio as the width. For
                                // example, with a conversion factor of 3 and an intrinsic 300x600
                                // image, current is 900 and max is 405, so the scale is 0.45 and
                                // the height 270 becomes 810 px after dip2px.
                                float changeScale = max / current;
                                imgHeight = resource.getIntrinsicHeight() * changeScale;
                                oneImgWidths.put("" + item.getId(), "" + max);
                                imgWidth = ScreenUtils.dip2px(mContext,135);
                            }
                            // Recording the size here lets later binds of the same post id take
                            // the cached branch.
                            oneImgHeights.put("" + item.getId(), "" + imgHeight);
                            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) imgWidth, ScreenUtils.dip2px(mContext,imgHeight));
                            mVodeoImgView.setLayoutParams(mLayoutParams);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    //如果有一张图片
    private void setOneImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // Same sizing and caching as the video preview, applied to the first image of a
        // single-image post.
        final ImageView mOneImageView = helper.getView(R.id.detail_one_img);
        DynamicBean.ImgData mImgData1 = item.getImgs().get(0);
        mOneImageView.setVisibility(View.VISIBLE);
        // A hit here depends on the post id alone, so a post measured earlier reuses that size
        // even if its image has since changed.
        if (oneImgHeights.containsKey("" + item.getId())) {
            GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData1.getImg_url(), mOneImageView,R.mipmap.touxiang,R.mipmap.touxiang);
            float imgWidth = Float.parseFloat(oneImgWidths.get("" + item.getId()));
            float imgHeight = Float.parseFloat(oneImgHeights.get("" + item.getId()));
            mOneImageView.setLayoutParams(new RelativeLayout.LayoutParams((int) imgWidth, ScreenUtils.dip2px(mContext, imgHeight)));
        } else {
            if(mContext != null){
                Glide.with(mContext)
                        .load( mImgData1.getImg_url()).placeholder(R.mipmap.touxiang)
                        .skipMemoryCache(false).dontAnimate()
                        .error(R.mipmap.touxiang).into(new DrawableImageViewTarget(mOneImageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            float max = ScreenUtils.dip2px(mContext,135);
                            float current = ScreenUtils.dip2px(mContext,resource.getIntrinsicWidth());
                            float imgWidth = 0;
                            float imgHeight;
                            // Under the cap the converted intrinsic width is kept, and the raw
                            // intrinsic height is cached and later converted once by dip2px.
                            if(current <= max){
                                imgWidth = current;
                                imgHeight = resource.getIntrinsicHeight();
                                oneImgWidths.put("" + item.getId(), "" + current);
                                imgWidth = current;
                            }else {
                                float changeScale = max / current;
                                imgHeight = resource.getIntrinsicHeight() * changeScale;
                                oneImgWidths.put("" + item.getId(), "" + max);
                                imgWidth = ScreenUtils.dip2px(mContext,135);
                            }
                            oneImgHeights.put("" + item.getId(), "" + imgHeight);
                            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) imgWidth, ScreenUtils.dip2px(mContext,imgHeight));
                            mOneImageView.setLayoutParams(mLayoutParams);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    //如果有两张图片
    private void setTwoImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // Two images use their own side-by-side row, separate from the three-per-row grid used for
        // three or more.
        LinearLayout mDynamicTwoImgContent = helper.getView(R.id.detail_two_img_back);
        ImageView mDynamicTwoImg1 = helper.getView(R.id.detail_two_img_1);
        ImageView mDynamicTwoImg2 = helper.getView(R.id.detail_two_img_2);
        mDynamicTwoImgContent.setVisibility(View.VISIBLE);
        mDynamicTwoImg1.setVisibility(View.VISIBLE);
        mDynamicTwoImg2.setVisibility(View.VISIBLE);
        DynamicBean.ImgData mImgData1 = item.getImgs().get(0);
        DynamicBean.ImgData mImgData2 = item.getImgs().get(1);
        // Passes each view's current drawable where the single-image path passes a placeholder
        // resource.
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData1.getImg_url(), mDynamicTwoImg1, mDynamicTwoImg1.getDrawable(),R.mipmap.touxiang);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData2.getImg_url(), mDynamicTwoImg2, mDynamicTwoImg2.getDrawable(),R.mipmap.touxiang);
    }

    //如果有三张图片
    private void setThreeImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // Fills the first grid row. The routines for four to nine images all start by calling the
        // routine for one fewer, so this one always runs for three or more.
        DynamicBean.ImgData mImgData1 = item.getImgs().get(0);
        DynamicBean.ImgData mImgData2 = item.getImgs().get(1);
        DynamicBean.ImgData mImgData3 = item.getImgs().get(2);
        LinearLayout mDynamicMoreImgContent = helper.getView(R.id.detail_more_img_back);
        LinearLayout mDynamicMoreImgContent1 = helper.getView(R.id.detail_more_img_back_1);
        ImageView mDynamicMoreImg1 = helper.getView(R.id.detail_more_img_1);
        ImageView mDynamicMoreImg2 = helper.getView(R.id.detail_more_img_2);
        ImageView mDynamicMoreImg3 = helper.getView(R.id.detail_more_img_3);
        mDynamicMoreImgContent.setVisibility(View.VISIBLE);
        mDynamicMoreImgContent1.setVisibility(View.VISIBLE);
        mDynamicMoreImg1.setVisibility(View.VISIBLE);
        mDynamicMoreImg2.setVisibility(View.VISIBLE);
        mDynamicMoreImg3.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData1.getImg_url(), mDynamicMoreImg1, mDynamicMoreImg1.getDrawable(),R.mipmap.touxiang);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData2.getImg_url(), mDynamicMoreImg2, mDynamicMoreImg2.getDrawable(),R.mipmap.touxiang);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData3.getImg_url(), mDynamicMoreImg3, mDynamicMoreImg3.getDrawable(),R.mipmap.touxiang);
    }

    //如果有四张图片
    private void setFourImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // For example, five images run setFive, then setFour, then setThree: row one with images 1
        // to 3, row two with image 4, then image 5. Cell 6 stays INVISIBLE from the reset.
        setThreeImageView(helper, item);
        DynamicBean.ImgData mImgData4 = item.getImgs().get(3);
        LinearLayout mDynamicMoreImgContent2 = helper.getView(R.id.detail_more_img_back_2);
        ImageView mDynamicMoreImg4 = helper.getView(R.id.detail_more_img_4);
        mDynamicMoreImgContent2.setVisibility(View.VISIBLE);
        mDynamicMoreImg4.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData4.getImg_url(), mDynamicMoreImg4, mDynamicMoreImg4.getDrawable(),R.mipmap.touxiang);

    }

    //如果有五张图片
    private void setFiveImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // Adds the fifth image to the second row, which setFourImageView has already made visible.
        setFourImageView(helper, item);
        DynamicBean.ImgData mImgData5 = item.getImgs().get(4);
        ImageView mDynamicMoreImg5 = helper.getView(R.id.detail_more_img_5);
        mDynamicMoreImg5.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData5.getImg_url(), mDynamicMoreImg5, mDynamicMoreImg5.getDrawable(),R.mipmap.touxiang);
    }

    //如果有六张图片
    private void setSixImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        setFiveImageView(helper, item);
        DynamicBean.ImgData mImgData6 = item.getImgs().get(5);
        ImageView mDynamicMoreImg6 = helper.getView(R.id.detail_more_img_6);
        mDynamicMoreImg6.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData6.getImg_url(), mDynamicMoreImg6, mDynamicMoreImg6.getDrawable(),R.mipmap.touxiang);
    }

    //如果有七张图片
    private void setSevenImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // The third grid row is made visible only from seven images on.
        setSixImageView(helper, item);
        DynamicBean.ImgData mImgData7 = item.getImgs().get(6);
        LinearLayout mDynamicMoreImgContent3 = helper.getView(R.id.detail_more_img_back_3);
        ImageView mDynamicMoreImg7 = helper.getView(R.id.detail_more_img_7);
        mDynamicMoreImgContent3.setVisibility(View.VISIBLE);
        mDynamicMoreImg7.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData7.getImg_url(), mDynamicMoreImg7, mDynamicMoreImg7.getDrawable(),R.mipmap.touxiang);
    }


    //如果有八张图片
    private void setEeiteImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        setSevenImageView(helper, item);
        DynamicBean.ImgData mImgData8 = item.getImgs().get(7);
        ImageView mDynamicMoreImg8 = helper.getView(R.id.detail_more_img_8);
        mDynamicMoreImg8.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData8.getImg_url(), mDynamicMoreImg8, mDynamicMoreImg8.getDrawable(),R.mipmap.touxiang);
    }

    //如果有九张图片
    private void setNineImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // Indexes 0 to 8 are read through the chain, so the list must hold at least as many
        // entries as the case that was chosen.
        setEeiteImageView(helper, item);
        DynamicBean.ImgData mImgData9 = item.getImgs().get(8);
        ImageView mDynamicMoreImg9 = helper.getView(R.id.detail_more_img_9);
        mDynamicMoreImg9.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(mContext, mImgData9.getImg_url(), mDynamicMoreImg9, mDynamicMoreImg9.getDrawable(),R.mipmap.touxiang);
    }

    /***************************动态相关结束**************************/


    private void renderBaseInfo(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        // Disabling nested scrolling lets the outer list do all the scrolling for the inner grid.
        RecyclerView personRecycle = helper.getView(R.id.detail_person_recycle);
        personRecycle.setNestedScrollingEnabled(false);
        LinearLayout contentView = helper.getView(R.id.detail_person_root_view);
        if (personBeanList != null && personBeanList.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) personRecycle.getLayoutParams();
            // The grid has three columns, so three or fewer entries fit one row and the height is
            // fixed to 54dp. Larger lists get the layout's 108dp, two rows.
            if (personBeanList.size() <= 3) {
                layoutParams.height = ScreenUtils.dip2px(mContext, 54);
            } else {
                layoutParams.height = ScreenUtils.dip2px(mContext, 108);
            }
            // A new layout manager and adapter are created on every bind, so the grid always shows
            // the current personBeanList.
            GridLayoutManager mNoScrollGridLayoutManager = new GridLayoutManager(mContext, 3);
            mNoScrollGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            personRecycle.setLayoutManager(mNoScrollGridLayoutManager);
            MatchDetailPersonAdapter mPersonAdapter = new MatchDetailPersonAdapter(R.layout.match_item_detail_person_data, personBeanList);
            personRecycle.setAdapter(mPersonAdapter);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    private void renderCondition(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        // A null condition shows "未设置" (not set); an empty string is shown as it is.
        TextView conditionView = helper.getView(R.id.detail_condition_view);
        if (mDetailPersonInfo != null && mDetailPersonInfo.getData() != null && mDetailPersonInfo.getData().getCondition() != null) {
            conditionView.setText(mDetailPersonInfo.getData().getCondition());
        } else {
            conditionView.setText("未设置");
        }
    }


    /**
     * 厅
     *
     * @param helper
     */
    private void renderGroup(BaseViewHolder helper, UserOrGirlDetailTypeBean item) {
        View groupView = helper.getView(R.id.main_group);
        ImageView groupHeadView = helper.getView(R.id.match_group_head);
        TextView groupNameView = helper.getView(R.id.match_group_name);
        TextView groupNumView = helper.getView(R.id.match_group_num);
        TextView joinGroupView = helper.getView(R.id.match_join_group);

        // The group card needs detail info, its data and a group whose id is non-zero; id 0 is
        // treated the same as no group.
        if (mDetailPersonInfo != null && mDetailPersonInfo.getData() != null && mDetailPersonInfo.getData().getGroup() != null) {
            if (mDetailPersonInfo.getData().getGroup().getId() != 0) {
                groupView.setVisibility(View.VISIBLE);
                GlideUtils.getInstance().LoadContextBitmap(mContext, mDetailPersonInfo.getData().getGroup().getGroup_img(), groupHeadView, R.mipmap.touxiang,R.mipmap.touxiang);
                groupNameView.setText(mDetailPersonInfo.getData().getGroup().getGroup_name());
                // Member count is followed by the unit "人" (people).
                groupNumView.setText(mDetailPersonInfo.getData().getGroup().getCount_member() + "人");
                // The handler reads the group from mDetailPersonInfo when tapped, so it passes the
                // latest info rather than the group seen at bind time.
                joinGroupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iUserOrGirlDetailAdapterLisenter != null) {
                            iUserOrGirlDetailAdapterLisenter.joinGroup(mDetailPersonInfo.getData().getGroup());
                        }
                    }
                });
            } else {
                groupView.setVisibility(View.GONE);
            }
        } else {
            groupView.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the card and updates the title tips directly if they have been bound, then rebinds
     * every row. The argument and its data are dereferenced without a check, so a null card fails
     * here.
     */
    public void refreshCityView(UserCardBean mUserCardBean) {
        this.mUserCardBean = mUserCardBean;
        if (mCityTextView != null) {
            // Null or empty region shows "未知", the same rule renderTitle applies.
            if (mUserCardBean.getData().getRegion() != null && mUserCardBean.getData().getRegion().length() > 0) {
                mCityTextView.setMsg(mUserCardBean.getData().getRegion());
            } else {
                mCityTextView.setMsg("未知");
            }

        }

        if (mSexBackView != null) {
            mSexBackView.setMsg("" + mUserCardBean.getData().getAge());
        }

        // The real-name tip is shown only when the ID-card status is 1 and hidden for any other
        // value. On later binds renderTitle leaves this visibility as it is.
        if (mRealView != null && mUserCardBean.getData() != null && mUserCardBean.getData().getIdcard_status() == 1) {
            mRealView.setVisibility(View.VISIBLE);
        } else if (mRealView != null) {
            mRealView.setVisibility(View.GONE);
        }

        // The rebind lets renderTitle and the user title pick up the card's region and age.
        notifyDataSetChanged();
    }

    /**
     * Stores the count and updates the count badge only when momentBackView is non-null; a
     * positive count is shown as text, and zero or less makes the badge INVISIBLE so it keeps its
     * space.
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

    /**
     * Callbacks the host screen implements; the adapter calls them only after checking that a
     * listener is registered.
     */
    public interface UserOrGirlDetailAdapterLisenter{
        /**
         * The position is a 0-based index into the post's image list, fixed per view in
         * hiddenAllImages.
         */
        void gotoBigImage(DynamicBean.ListData item, int position);
        void gotoDynamic(String dynamicId);
        /**
         * Receives the group object from the detail info at the moment the join button is tapped.
         */
        void joinGroup(GroupInfoBean group);
    }
}
