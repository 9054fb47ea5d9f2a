/*
 * Binds a list of dynamic posts (author header, sex icon, like and comment counts, text, topic,
 * and either a video cover or one, two, four or grid images) into recycled row views for a
 * quick-adapter list. convert is the single entry point per row: it sets the header, resets every
 * media container through hiddenAllImages, then picks one layout by media kind and image count.
 * Image sizes measured from the URL or from the loaded drawable are cached in maps keyed by post
 * id or URL, so later binds of the same row can size views before loading. Taps go out through
 * three optional listener interfaces, each checked for null at click time, and type 1 switches the
 * rows to the current user's own header.
 */
package com.app.dynamic.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.app.dynamic.R;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.dynamic.DynamicBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are bound by convert from the data list passed to the constructor; the three listener
 * fields and the header fields must be set by the host before rows are tapped or bound to take
 * effect.
 */
public class DynamicDetailRelationAdapter extends HBaseQuickAdapter<DynamicBean.ListData, BaseViewHolder> {
    //类型, 1 时显示当前用户的头像和名称
    private int type = 0;
    /**
     * Receives row, header, name, topic and like taps; every call site checks it for null, so
     * leaving it unset just makes those taps do nothing.
     */
    private DynamicAdapterLisenter mDynamicAdapterLisenter;
    /**
     * Only the video cover toggle button calls this listener, passing the tapped post.
     */
    private DynamicAdapterDeleteLisenter mDynamicAdapterDeleteLisenter;
    /**
     * Receives image taps with the index into the post's image list: 0 for the single image, 0 and
     * 1 for the pair, 2 and 3 for the second row of four, and the grid position for larger sets.
     */
    private DynamicAdapterImageLisenter mDynamicAdapterImageLisenter;
    //当前用户图片
    private String currentImgUrl;
    //当前用户名称
    private String currentName;

    /**
     * Stored here and exposed through the getter; convert does not read it.
     */
    private boolean showEmptyBottom = false;
    private Handler mHandler = new Handler();

    public void setShowEmptyBottom(boolean showEmptyBottom) {
        this.showEmptyBottom = showEmptyBottom;
    }

    public boolean isShowEmptyBottom() {
        return showEmptyBottom;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The layout resource must contain every view id looked up in convert and its helpers, since
     * each getView result is used without a null check.
     */
    public DynamicDetailRelationAdapter(int layoutResId, @Nullable List<DynamicBean.ListData> data) {
        super(layoutResId, data);
    }

    public void setmDynamicAdapterDeleteLisenter(DynamicAdapterDeleteLisenter mDynamicAdapterDeleteLisenter) {
        this.mDynamicAdapterDeleteLisenter = mDynamicAdapterDeleteLisenter;
    }

    public void setmDynamicAdapterImageLisenter(DynamicAdapterImageLisenter mDynamicAdapterImageLisenter) {
        this.mDynamicAdapterImageLisenter = mDynamicAdapterImageLisenter;
    }

    public void setmDynamicAdapterLisenter(DynamicAdapterLisenter mDynamicAdapterLisenter) {
        this.mDynamicAdapterLisenter = mDynamicAdapterLisenter;
    }

    public void setCurrentImgUrl(String currentImgUrl) {
        this.currentImgUrl = currentImgUrl;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    /**
     * Runs for every visible row, including recycled ones, so each branch below sets both the
     * shown and the hidden state of its views to avoid showing a previous post's content.
     */
    @Override
    protected void convert(BaseViewHolder helper, final DynamicBean.ListData item) {

        setHeadAndName(helper, item);

        //性别type 0男 1女
        ImageView sex_img = helper.getView(R.id.dynamic_sex_img);
        // Any type other than 0 gets the second icon, so an unexpected value is shown the same way
        // as 1.
        if (item.getType() == 0) {
            sex_img.setImageResource(R.mipmap.nan_d);
        } else {
            sex_img.setImageResource(R.mipmap.nv_d);
        }

        //点赞个数
        setZan(helper, item);

        //获取时间
        TextView time = helper.getView(R.id.dynamic_time);
        // The creation time is turned into a string first because the time helper takes text.
        time.setText(GetTimeUtil.getDynamicTime(String.valueOf(item.getCreateTime())));
        TextView ping_text = helper.getView(R.id.dynamic_ping_text);
        // Comment and like counts come from the shared UserStorage keyed by the post id as a
        // string, not from the bean, so updates made elsewhere show up on the next bind.
        ping_text.setText(UserStorage.getInstance().pingCount("" + item.getId()));

        //文字内容info
        TextView content_text = helper.getView(R.id.dynamic_content_text);
        // Empty or null text collapses the view with GONE so it takes no vertical space.
        if (item.getInfo() != null && item.getInfo().length() > 0) {
            content_text.setVisibility(View.VISIBLE);
            content_text.setText(item.getInfo());
        } else {
            content_text.setVisibility(View.GONE);
        }

        TextView tv_topic = helper.getView(R.id.tv_topic);
        // A topic id of 0 means no topic; the text is cleared as well so a recycled row keeps no
        // old topic that the topic click handler could send.
        if (item.getTopicId() != 0) {
            tv_topic.setText("#" + item.getTopic());
            tv_topic.setVisibility(View.VISIBLE);
        } else {
            tv_topic.setText("");
            tv_topic.setVisibility(View.GONE);
        }

        View view_margin = helper.getView(R.id.view_bottom);
        // The bottom spacer shows only under the last row of a list with at least two posts; with
        // 3 posts it shows at position 2, with a single post it never shows.
        if (helper.getAdapterPosition() == getData().size() - 1 && getData().size() > 1) {
            view_margin.setVisibility(View.VISIBLE);
        } else {
            view_margin.setVisibility(View.GONE);
        }

        //重置全部图片
        hiddenAllImages(helper, item);

        // hiddenAllImages has already set this row's media containers to GONE, so each branch
        // below only needs to reveal the container it uses.
        RelativeLayout dynamic_cover_back = helper.getView(R.id.dynamic_cover_back);

        // A post counts as video only when it has a cover object with a non-empty video URL;
        // otherwise the image path is used even if a cover object exists.
        if (item.getVideo_cover() != null && item.getVideo_cover().getVideoUrl() != null && item.getVideo_cover().getVideoUrl().length() > 0) {
            //视频类型
            if (type == 1) {
                dynamic_cover_back.setVisibility(View.VISIBLE);
                TextView dynamic_cover_text = helper.getView(R.id.dynamic_cover_text);
                // In type 1 the toggle reflects the cover flag: 1 offers removing the cover with
                // grey text, any other value offers setting it with yellow text.
                if (item.getVideo_cover().getToCover() == 1) {
                    dynamic_cover_text.setText("取消封面");
                    dynamic_cover_text.setTextColor(Color.parseColor("#C6C6C6"));
                    dynamic_cover_back.setBackgroundResource(R.drawable.dynamic_cover_nomal);
                } else {
                    dynamic_cover_text.setText("设为封面");
                    dynamic_cover_text.setTextColor(Color.parseColor("#FFD839"));
                    dynamic_cover_back.setBackgroundResource(R.drawable.dynamic_cover_selected);
                }
            }
            setVideoImageView(helper, item);
        } else {
            dynamic_cover_back.setVisibility(View.GONE);
            // Null or empty image lists leave every image container hidden.
            if (item.getImgs() != null && item.getImgs().size() > 0) {
                // Counts 1, 2 and 4 use fixed view layouts; 3 and 5 or more fall to the grid
                // adapter.
                switch (item.getImgs().size()) {
                    case 1:
                        setOneImageView(helper, item);
                        break;
                    case 2:
                        setTwoImageView(helper, item);
                        break;
                    // Four images reuse the two-image row for indexes 0 and 1 and add a second row
                    // for 2 and 3.
                    case 4:
                        setFourImageView(helper, item);
                        break;
                    default:
                        setMoreImageView(helper, item);
                        break;
                }
            }
        }

        // These three resets put a placeholder and a 135 by 190 dip size into the hidden
        // single-image and video views, so a recycled row whose earlier post used them does not
        // carry its stale bitmap or layout size into a later bind.
        if (item.getImgs() == null) {
            ImageView one_img = helper.getView(R.id.one_img);
            one_img.setImageResource(R.mipmap.touxiang);


            int imgWidth = ScreenUtils.dip2px(mContext, 135);
            float heightPx = ScreenUtils.dip2px(mContext, 190);
            one_img.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, (int) heightPx));
        }

        // Same reset for the video view when the post has no cover at all.
        if (item.getVideo_cover() == null) {
            ImageView video_img = helper.getView(R.id.video_img);
            video_img.setImageResource(R.mipmap.touxiang);
            int imgWidth = ScreenUtils.dip2px(mContext, 135);
            float heightPx = ScreenUtils.dip2px(mContext, 190);
            video_img.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, (int) heightPx));
        }

        // With two or more images the single-image view stays hidden, so it is reset the same way
        // as above.
        if (item.getImgs() != null && item.getImgs().size() > 1) {
            ImageView one_img = helper.getView(R.id.one_img);
            one_img.setImageResource(R.mipmap.touxiang);
            int imgWidth = ScreenUtils.dip2px(mContext, 135);
            float heightPx = ScreenUtils.dip2px(mContext, 190);
            one_img.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, (int) heightPx));
        }


        // Click handlers are attached after binding and capture this item, replacing any handlers
        // left by the previous item bound to the same holder.
        addAction(helper, item);

        // The current user's own view: white background, time hidden but still taking space, and
        // both sex icons hidden; the second icon still gets its image for this post's type.
        if (type == 1) {
            ((LinearLayout) helper.getView(R.id.item_dynamic)).setBackgroundColor(Color.parseColor("#FFFFFF"));
            time.setVisibility(View.INVISIBLE);
            ImageView sex_img_2 = helper.getView(R.id.dynamic_sex_img_2);
            sex_img_2.setVisibility(View.GONE);
            if (item.getType() == 0) {
                sex_img_2.setImageResource(R.mipmap.nan_d);
            } else {
                sex_img_2.setImageResource(R.mipmap.nv_d);
            }
            sex_img.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches load the avatar as a circle with the same placeholder and error image; only
     * the source of the URL and name differs.
     */
    private void setHeadAndName(BaseViewHolder helper, final DynamicBean.ListData item) {
        RoundedImageView head_img = helper.getView(R.id.dynamic_header);
        TextView name = helper.getView(R.id.dynamic_name);
        RelativeLayout name_back = helper.getView(R.id.dynamic_name_back);

        TextView dynamicUserInfo = helper.getView(R.id.dynamic_user_info);
        // getInfoText builds the age, province, marital and height line from the post's own
        // fields, so in type 1 it still shows the post's data, not the current user's.
        dynamicUserInfo.setText(getInfoText(item));

        // Type 1 pushes the name block down by 26 dip; this layout parameter is not reset in the
        // other branch, so a holder that was laid out in type 1 keeps the larger margin.
        if (type == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) name_back.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dip2px(mContext, 26);
            name_back.setLayoutParams(layoutParams);
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, UserStorage.getInstance().getHeaderImg(), head_img, R.mipmap.touxiang, R.mipmap.touxiang);
            name.setText(UserStorage.getInstance().getNickName());
        } else {
            //头像
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHead_img(), head_img, R.mipmap.touxiang, R.mipmap.touxiang);
            name.setText(item.getName());
        }
    }

    /**
     * Shows a room badge and a pulsing animation for the post author's live room. The animation
     * view is hidden and stopped first so a recycled row never keeps an animation from an earlier
     * post.
     */
    private void setMarkStatus(final BaseViewHolder helper, final DynamicBean.ListData item) {
        TextView tv_mark_status = helper.getView(R.id.tv_mark_status);
        TextView tvMarkExclusive = helper.getView(R.id.tv_mark_exclusive);

        HomeMarkAnimationView homeMarkAnimationView = helper.getView(R.id.animation_view);
        homeMarkAnimationView.setVisibility(View.GONE);
        homeMarkAnimationView.stopAnimation();


        // Badges appear only for type 0 and only when the post has room info with a non-zero room
        // id.
        if (getType() == 0) {
            if (item.getRoomInfo() != null && item.getRoomInfo().getRoom_id() != 0) {
                tv_mark_status.setVisibility(View.VISIBLE);
                tvMarkExclusive.setVisibility(View.GONE);
                // Room type 0 splits by the inner type: 0 shows the pink match badge, anything
                // else swaps to the exclusive badge; both start the animation.
                if (item.getRoomInfo().getRoom_type() == 0) {
                    if (item.getRoomInfo().getType() == 0) {
                        tv_mark_status.setBackgroundResource(R.drawable.bg_mark_match);
                        tv_mark_status.setText("相亲中");
                        homeMarkAnimationView.setPaintColor(Color.parseColor("#FF6DAB"));
                    } else{
                        tvMarkExclusive.setVisibility(View.VISIBLE);
                        tv_mark_status.setVisibility(View.GONE);
                        homeMarkAnimationView.setPaintColor(Color.parseColor("#EC5BEC"));
                    }
                    homeMarkAnimationView.setVisibility(View.VISIBLE);
                    homeMarkAnimationView.startAnimation();
                } else if (item.getRoomInfo().getRoom_type() == 1) {
                    //语音房
                    tv_mark_status.setBackgroundResource(R.drawable.bg_mark_audio);
                    tv_mark_status.setText("语音房");
                    homeMarkAnimationView.setPaintColor(Color.parseColor("#FF9B8D"));
                    homeMarkAnimationView.setVisibility(View.VISIBLE);
                    homeMarkAnimationView.startAnimation();
                } else if (item.getRoomInfo().getRoom_type() == 2) {
                    //普通用户显示标签，其他用户不显示
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        // Room type 2 is shown only to normal users; other user types get no badge
                        // and no animation.
                        tv_mark_status.setBackgroundResource(R.drawable.bg_mark_single_pro);
                        tv_mark_status.setText("视频聊");
                        homeMarkAnimationView.setPaintColor(Color.parseColor("#68D9EF"));
                        homeMarkAnimationView.setVisibility(View.VISIBLE);
                        homeMarkAnimationView.startAnimation();
                    } else {
                        tv_mark_status.setVisibility(View.GONE);
                    }
                } else {
                    tv_mark_status.setVisibility(View.GONE);
                }
            } else {
                tvMarkExclusive.setVisibility(View.GONE);
                tv_mark_status.setVisibility(View.GONE);
            }
        } else {
            tvMarkExclusive.setVisibility(View.GONE);
            tv_mark_status.setVisibility(View.GONE);
        }
    }

    /**
     * Each handler reads the listener field when tapped, not when bound, so a listener set after
     * binding still receives taps.
     */
    private void addAction(final BaseViewHolder helper, final DynamicBean.ListData item) {


        final RelativeLayout dynamicZanBtn = helper.getView(R.id.dynamic_zan_btn);
        // The like state is read from UserStorage at tap time, so the listener gets unZan for a
        // post already liked and zan otherwise.
        dynamicZanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is evaluated inside the handler, so the listener gets the
                // row's current position even if rows above were inserted or removed after
                // binding.
                if (UserStorage.getInstance().isZan(String.valueOf(item.getId()))) {
                    if (mDynamicAdapterLisenter != null) {
                        mDynamicAdapterLisenter.unZan(item, helper.getAdapterPosition());
                    }
                } else {
                    if (mDynamicAdapterLisenter != null) {
                        mDynamicAdapterLisenter.zan(item, helper.getAdapterPosition());
                    }
                }
            }
        });

        RoundedImageView head_img = helper.getView(R.id.dynamic_header);
        // Avatar and name taps route by the post's type: 0 goes to the user detail screen, any
        // other value to the girl detail screen.
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getType() == 0) {
                    if (mDynamicAdapterLisenter != null) {
                        mDynamicAdapterLisenter.gotoUserDetail(item);
                    }
                } else {
                    if (mDynamicAdapterLisenter != null) {
                        mDynamicAdapterLisenter.gotoGirlDetail(item);
                    }
                }
            }
        });

        TextView name = helper.getView(R.id.dynamic_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getType() == 0) {
                    if (mDynamicAdapterLisenter != null) {
                        mDynamicAdapterLisenter.gotoUserDetail(item);
                    }
                } else {
                    if (mDynamicAdapterLisenter != null) {
                        mDynamicAdapterLisenter.gotoGirlDetail(item);
                    }
                }
            }
        });

        final RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        // Opens the video player through the app router, passing the video and cover URLs as query
        // values.
        video_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeat taps on this view id are dropped when AppCommon.isFastDoubleNewClick
                // reports one for the 800 argument.
                if (AppCommon.isFastDoubleNewClick(view.getId(), 800)) return;
                if (item.getVideo_cover() != null && item.getVideo_cover().getVideoUrl() != null) {
                    // Uri.encode keeps characters such as '&', '?' and '=' inside the URLs from
                    // breaking the router query string.
                    RouterUtil.openActivityByRouter(mContext, "huhuspeed://dynamic/dynamic_video_activity?path=" + Uri.encode(item.getVideo_cover().getVideoUrl()) + "&image_path=" + Uri.encode(item.getVideo_cover().getVideoImg()));
                }
            }
        });

        RelativeLayout dynamic_cover_back = helper.getView(R.id.dynamic_cover_back);
        // Only the cover listener is told; the toggle text is not changed here, so the host must
        // refresh the row to show the new state.
        dynamic_cover_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDynamicAdapterDeleteLisenter != null) {
                    mDynamicAdapterDeleteLisenter.setCover(item);
                }
            }
        });

        final TextView tv_topic = helper.getView(R.id.tv_topic);
        // The topic sent is the view's text, which includes the leading '#' added in convert.
        tv_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDynamicAdapterLisenter != null) {
                    mDynamicAdapterLisenter.gotoTopic(item, tv_topic.getText().toString());
                }
            }
        });

        // The whole row opens the post's detail screen; child views with their own click handlers
        // take their taps instead.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicAdapterLisenter != null) {
                    mDynamicAdapterLisenter.gotoDynamicDetail(item);
                }
            }
        });
    }

    /**
     * Public so a host can rebind only the like count and icon for a row after a like or unlike
     * without a full convert.
     */
    public void setZan(BaseViewHolder helper, DynamicBean.ListData item) {
        AsyncBaseLogs.makeELog("setZan=====" + helper.getAdapterPosition());
        //点赞个数
        TextView zan_text = helper.getView(R.id.dynamic_zan_text);
        zan_text.setText(UserStorage.getInstance().zanCount("" + item.getId()));

        //点赞
        ImageView zan_img = helper.getView(R.id.dynamic_zan_img);

        // The icon switches between the liked and unliked images by the UserStorage state for this
        // post id.
        if (UserStorage.getInstance().isZan(String.valueOf(item.getId()))) {
            zan_text.setTextColor(Color.parseColor("#A4A4A4"));
            zan_img.setImageResource(R.mipmap.yidianzan);
        } else {
            zan_text.setTextColor(Color.parseColor("#A4A4A4"));
            zan_img.setImageResource(R.mipmap.dianzan);
        }
    }

    /**
     * 视频逻辑,复用一张图
     */
    private void setVideoImageView(BaseViewHolder helper, DynamicBean.ListData item) {
        // The container is made visible here because hiddenAllImages hid it earlier in the same
        // bind.
        RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        final ImageView video_img = helper.getView(R.id.video_img);
        video_img_back.setVisibility(View.VISIBLE);


        // When the cover URL holds an '@' and this post has no cached size, the size is read from
        // the URL: the text between '@' and the last '.' is split on '_'.
        if (item.getVideo_cover().getVideoImg().contains("@") && !oneImgHeights.containsKey("" + item.getId())) {
            try {
                // For a URL ending in "@1200_800.jpg", pic is "1200_800", so 800 is passed as
                // width and 1200 as height. Any parse failure, such as a missing '.' or part, is
                // swallowed and the size is measured from the loaded image instead.
                String pic = item.getVideo_cover().getVideoImg().substring(item.getVideo_cover().getVideoImg().indexOf("@") + 1, item.getVideo_cover().getVideoImg().lastIndexOf("."));
                String[] line = pic.split("_");
                setImageViewSize(item.getId(), Integer.valueOf(line[1]), Integer.valueOf(line[0]));
            } catch (Exception e) {
            }
        }

        // The tag holds the URL the view was last asked to show; a non-null tag means an earlier
        // load may still be running for this recycled view, so it is cleared first.
        if (video_img.getTag(R.id.imageloader_uri) != null) {
            GlideUtils.getInstance().clear(mContext, video_img);
        }
        // Async callbacks compare against this tag to tell whether the view still belongs to the
        // same post.
        video_img.setTag(R.id.imageloader_uri, item.getVideo_cover().getVideoImg());

        // With a cached size the view is sized first and the image is loaded on the next pre-draw,
        // so the loader sees the final view size.
        if (oneImgHeights.containsKey("" + item.getId())) {
            if (video_img.getTag(R.id.imageloader_uri) != null && video_img.getTag(R.id.imageloader_uri).equals(item.getVideo_cover().getVideoImg())) {
                float imageWidth = Float.parseFloat(oneImgWidths.get("" + item.getId()));
                float imageHeight = Float.parseFloat(oneImgHeights.get("" + item.getId()));
                // The cached height is converted again with dip2px and capped at the converted 220
                // dip; the width is used as stored.
                if (ScreenUtils.dip2px(mContext, imageHeight) > ScreenUtils.dip2px(mContext, 220)) {
                    video_img.setLayoutParams(new RelativeLayout.LayoutParams((int) imageWidth, ScreenUtils.dip2px(mContext, 220)));
                } else {
                    video_img.setLayoutParams(new RelativeLayout.LayoutParams((int) imageWidth, ScreenUtils.dip2px(mContext, imageHeight)));
                }
                ViewTreeObserver viewTreeObserver1 = video_img.getViewTreeObserver();
                // The listener removes itself after the first pre-draw, so the image is loaded
                // once per bind and not on every frame.
                viewTreeObserver1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext, item.getVideo_cover().getVideoImg(), video_img, R.mipmap.touxiang, R.mipmap.touxiang);
                        video_img.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        } else {
            //兼容mContext被回收的崩溃
            if (mContext != null) {
                // Activity.isDestroyed exists from API 17; for a destroyed activity the method
                // returns before starting a load, leaving the view as it is.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (mContext instanceof Activity) {
                        if (((Activity) mContext).isDestroyed()) {
                            return;
                        }
                    }
                }
                // Without a cached size the image is loaded through a drawable target so its real
                // pixel size can be measured when it arrives.
                if (video_img.getTag(R.id.imageloader_uri) != null) {
                    GlideUtils.getInstance().clear(mContext, video_img);
                } else {
                    video_img.setTag(R.id.imageloader_uri, item.getVideo_cover().getVideoImg());
                }

                // The target replaces the default drawable handling: the view is sized and given
                // the drawable only in onResourceReady below.
                GlideUtils.getInstance().LoadContextDrawableListener(mContext, item.getVideo_cover().getVideoImg(), R.mipmap.touxiang, R.mipmap.touxiang, new DrawableImageViewTarget(video_img) {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        try {
                            // Measuring from the intrinsic size also fills the size cache, so the
                            // next bind of this post takes the pre-draw path above.
                            int[] size = setImageViewSize(item.getId(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            if (ScreenUtils.dip2px(mContext, size[1]) > ScreenUtils.dip2px(mContext, 220)) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], ScreenUtils.dip2px(mContext, 220));
                                video_img.setLayoutParams(params);
                            } else {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], ScreenUtils.dip2px(mContext, size[1]));

                                video_img.setLayoutParams(params);
                            }
                            video_img.setImageDrawable(drawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }

    }

    /**
     * Both size maps are keyed by the post id as a string and shared by the video and single-image
     * paths, with values stored as strings that are read back with Float.parseFloat.
     */
    private Map<String, String> oneImgHeights = new HashMap<>();
    private Map<String, String> oneImgWidths = new HashMap<>();
    /**
     * Used as a set of image URLs judged to be long pictures; key and value are the same URL, and
     * it is only ever added to.
     */
    private Map<String, String> imageLong = new HashMap<>();

    /**
     * Shows the first image alone, sized by the cached or measured size, and shows a GIF or
     * long-picture tip over it.
     */
    private void setOneImageView(final BaseViewHolder helper, final DynamicBean.ListData item) {
        final FrameLayout one_img_back = helper.getView(R.id.one_img_back);

        final ImageView one_img = helper.getView(R.id.one_img);
        final DynamicBean.ImgData imgData = item.getImgs().get(0);
        final TextView one_img_tip = helper.getView(R.id.one_img_tip);

        one_img_back.setVisibility(View.VISIBLE);


        // Same '@' size parsing as the video path; it also records the URL as long when the parsed
        // width and height pass isLongPic.
        if (imgData.getImg_url().contains("@") && !oneImgHeights.containsKey("" + item.getId())) {
            try {
                String pic = imgData.getImg_url().substring(imgData.getImg_url().indexOf("@") + 1, imgData.getImg_url().lastIndexOf("."));
                String[] line = pic.split("_");

                // As in the video path, line[1] is passed as width and line[0] as height.
                setImageViewSize(item.getId(), Integer.valueOf(line[1]), Integer.valueOf(line[0]));

                // A long result is cached by URL so later binds can show the tip without measuring
                // again.
                if (!imageLong.containsKey(imgData.getImg_url()) && isLongPic(Integer.valueOf(line[1]), Integer.valueOf(line[0]))) {
                    imageLong.put(imgData.getImg_url(), imgData.getImg_url());
                }
            } catch (Exception e) {
            }
        }


        // A pending request for a previous URL is cleared before the tag is replaced, so a late
        // result cannot land in this recycled view.
        if (one_img.getTag(R.id.imageloader_uri) != null) {
            GlideUtils.getInstance().clear(mContext, one_img);
        }
        one_img.setTag(R.id.imageloader_uri, imgData.getImg_url());

        // With a cached size the view is sized at once, the image loads on the next pre-draw, and
        // the tip comes from the long-picture cache.
        if (oneImgHeights.containsKey("" + item.getId())) {
            if (one_img.getTag(R.id.imageloader_uri) != null && one_img.getTag(R.id.imageloader_uri).equals(imgData.getImg_url())) {
                float imageWidth = Float.parseFloat(oneImgWidths.get("" + item.getId()));
                float imageHeight = Float.parseFloat(oneImgHeights.get("" + item.getId()));
                if (ScreenUtils.dip2px(mContext, imageHeight) > ScreenUtils.dip2px(mContext, 220)) {
                    one_img.setLayoutParams(new FrameLayout.LayoutParams((int) imageWidth, ScreenUtils.dip2px(mContext, 220)));
                } else {
                    one_img.setLayoutParams(new FrameLayout.LayoutParams((int) imageWidth, ScreenUtils.dip2px(mContext, imageHeight)));
                }

                ViewTreeObserver viewTreeObserver = one_img.getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        AsyncBaseLogs.makeELog("LoadImage---" + helper.getAdapterPosition());
                        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext, imgData.getImg_url(), one_img, R.mipmap.touxiang, R.mipmap.touxiang);
                        one_img.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

                // The tip is decided from the cache here because this path does not measure the
                // loaded bitmap.
                if (imageLong.get(imgData.getImg_url()) != null) {
                    showImageTip(imgData.getImg_url(), one_img_tip, true);
                } else {
                    showImageTip(imgData.getImg_url(), one_img_tip, false);
                }
            }
        } else {
            //兼容mContext被回收的崩溃
            if (mContext != null) {
                // Same destroyed-activity guard as the video path, checked before any Glide call.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (mContext instanceof Activity) {
                        if (((Activity) mContext).isDestroyed()) {
                            return;
                        }
                    }
                }
                if (one_img.getTag(R.id.imageloader_uri) != null) {
                    GlideUtils.getInstance().clear(mContext, one_img);
                } else {
                    one_img.setTag(R.id.imageloader_uri, imgData.getImg_url());
                }

                GlideUtils.getInstance().LoadContextDrawableListener(mContext, imgData.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new DrawableImageViewTarget(one_img) {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        try {
                            // Sizing runs before the tag check, so the cache for this post id is
                            // filled even if the view has since been rebound.
                            int[] size = setImageViewSize(item.getId(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());


                            // The drawable and size are applied only if the view still carries
                            // this URL; otherwise the result belongs to a row the view no longer
                            // shows.
                            if (one_img.getTag(R.id.imageloader_uri) != null && one_img.getTag(R.id.imageloader_uri).equals(imgData.getImg_url())) {

                                if (ScreenUtils.dip2px(mContext, size[1]) > ScreenUtils.dip2px(mContext, 220)) {
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size[0], ScreenUtils.dip2px(mContext, 220));
                                    one_img.setLayoutParams(params);
                                } else {
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size[0], ScreenUtils.dip2px(mContext, size[1]));
                                    one_img.setLayoutParams(params);
                                }


                                one_img.setImageDrawable(drawable);
                                // The tip is updated only the first time a URL is judged; a URL
                                // already in the long cache keeps whatever tip the view currently
                                // shows.
                                if (!imageLong.containsKey(imgData.getImg_url())) {
                                    if (isLongPic(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())) {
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
     * Shows the first two images side by side, each with its own GIF or long tip; also used by the
     * four-image layout for indexes 0 and 1.
     */
    private void setTwoImageView(final BaseViewHolder helper, final DynamicBean.ListData item) {
        LinearLayout two_img_back = helper.getView(R.id.two_img_back);
        ImageView two_img_1 = helper.getView(R.id.two_img_1);
        TextView two_img_1_tip = helper.getView(R.id.two_img_1_tip);
        ImageView two_img_2 = helper.getView(R.id.two_img_2);
        TextView two_img_2_tip = helper.getView(R.id.two_img_2_tip);

        // Images are made visible and tips hidden up front; hiddenAllImages left the images
        // INVISIBLE, which keeps their space but hides old bitmaps.
        two_img_back.setVisibility(View.VISIBLE);
        two_img_1.setVisibility(View.VISIBLE);
        two_img_1_tip.setVisibility(View.GONE);
        two_img_2.setVisibility(View.VISIBLE);
        two_img_2_tip.setVisibility(View.GONE);

        final DynamicBean.ImgData imgData1 = item.getImgs().get(0);
        final DynamicBean.ImgData imgData2 = item.getImgs().get(1);

        // The long check from the URL size runs only for URLs containing '@'; parse failures are
        // ignored and the bitmap measured below decides instead.
        if (imgData1.getImg_url().contains("@")) {
            try {
                String pic = imgData1.getImg_url().substring(imgData1.getImg_url().indexOf("@") + 1, imgData1.getImg_url().lastIndexOf("."));
                String[] line = pic.split("_");
                if (!imageLong.containsKey(imgData1.getImg_url()) && isLongPic(Integer.valueOf(line[1]), Integer.valueOf(line[0]))) {
                    imageLong.put(imgData1.getImg_url(), imgData1.getImg_url());
                }

            } catch (Exception e) {
            }
        }

        if (imgData2.getImg_url().contains("@")) {
            try {
                String pic = imgData2.getImg_url().substring(imgData2.getImg_url().indexOf("@") + 1, imgData2.getImg_url().lastIndexOf("."));
                String[] line = pic.split("_");
                if (!imageLong.containsKey(imgData2.getImg_url()) && isLongPic(Integer.valueOf(line[1]), Integer.valueOf(line[0]))) {
                    imageLong.put(imgData2.getImg_url(), imgData2.getImg_url());
                }
            } catch (Exception e) {
            }
        }

        // The tips, not the images, carry the URL tag here; callbacks check it before changing a
        // tip so a recycled tip view is not changed for another post.
        two_img_1_tip.setTag(R.id.imageloader_uri, imgData1.getImg_url());
        two_img_2_tip.setTag(R.id.imageloader_uri, imgData2.getImg_url());


        // The bitmap target's superclass call sets the image first; the long check then runs only
        // for URLs not yet in the cache.
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData1.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(two_img_1) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(bitmap, transition);
                try {
                    if (!imageLong.containsKey(imgData1.getImg_url())) {
                        if (isLongPic(bitmap.getWidth(), bitmap.getHeight())) {
                            imageLong.put(imgData1.getImg_url(), imgData1.getImg_url());
                            if (two_img_1_tip.getTag(R.id.imageloader_uri) != null && two_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                showImageTip(imgData1.getImg_url(), two_img_1_tip, true);
                            }
                        } else {
                            if (two_img_1_tip.getTag(R.id.imageloader_uri) != null && two_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                showImageTip(imgData1.getImg_url(), two_img_1_tip, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This synchronous tip call uses what the cache knows now; a GIF URL always gets the GIF
        // tip, and the bitmap callback may still switch an unknown URL to long later.
        if (imageLong.get(imgData1.getImg_url()) != null) {
            showImageTip(imgData1.getImg_url(), two_img_1_tip, true);
        } else {
            showImageTip(imgData1.getImg_url(), two_img_1_tip, false);
        }

        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData2.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(two_img_2) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(bitmap, transition);
                try {
                    if (!imageLong.containsKey(imgData2.getImg_url())) {
                        if (isLongPic(bitmap.getWidth(), bitmap.getHeight())) {
                            imageLong.put(imgData2.getImg_url(), imgData2.getImg_url());
                            if (two_img_2_tip.getTag(R.id.imageloader_uri) != null && two_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                showImageTip(imgData2.getImg_url(), two_img_2_tip, true);
                            }
                        } else {
                            if (two_img_2_tip.getTag(R.id.imageloader_uri) != null && two_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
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
     * Must keep the same order: the first row is bound through setTwoImageView, then this row
     * handles the third and fourth images.
     */
    private void setFourImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        // Indexes 0 and 1 are handled there; this method assumes the list has exactly four
        // entries, which the caller's switch ensures.
        setTwoImageView(helper, item);

        LinearLayout four_img_back = helper.getView(R.id.four_img_back);
        final ImageView four_img_1 = helper.getView(R.id.four_img_1);
        final TextView four_img_1_tip = helper.getView(R.id.four_img_1_tip);
        final ImageView four_img_2 = helper.getView(R.id.four_img_2);
        final TextView four_img_2_tip = helper.getView(R.id.four_img_2_tip);

        four_img_back.setVisibility(View.VISIBLE);
        four_img_1.setVisibility(View.VISIBLE);
        four_img_1_tip.setVisibility(View.GONE);
        four_img_2.setVisibility(View.VISIBLE);
        four_img_2_tip.setVisibility(View.GONE);


        // These local names reuse imgData1 and imgData2 but refer to list indexes 2 and 3.
        final DynamicBean.ImgData imgData1 = item.getImgs().get(2);
        final DynamicBean.ImgData imgData2 = item.getImgs().get(3);

        if (imgData1.getImg_url().contains("@")) {
            try {
                String pic = imgData1.getImg_url().substring(imgData1.getImg_url().indexOf("@") + 1, imgData1.getImg_url().lastIndexOf("."));
                String[] line = pic.split("_");
                if (!imageLong.containsKey(imgData1.getImg_url()) && isLongPic(Integer.valueOf(line[1]), Integer.valueOf(line[0]))) {
                    imageLong.put(imgData1.getImg_url(), imgData1.getImg_url());
                }

            } catch (Exception e) {
            }
        }

        if (imgData2.getImg_url().contains("@")) {
            try {
                String pic = imgData2.getImg_url().substring(imgData2.getImg_url().indexOf("@") + 1, imgData2.getImg_url().lastIndexOf("."));
                String[] line = pic.split("_");
                if (!imageLong.containsKey(imgData2.getImg_url()) && isLongPic(Integer.valueOf(line[1]), Integer.valueOf(line[0]))) {
                    imageLong.put(imgData2.getImg_url(), imgData2.getImg_url());
                }
            } catch (Exception e) {
            }
        }

        // Same tag-on-tip scheme as the two-image row, so late callbacks only touch tips still
        // showing the same URL.
        four_img_1_tip.setTag(R.id.imageloader_uri, imgData1.getImg_url());
        four_img_2_tip.setTag(R.id.imageloader_uri, imgData2.getImg_url());


        GlideUtils.getInstance().LoadContextBitmapListener(mContext, imgData1.getImg_url(), R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(four_img_1) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(bitmap, transition);
                try {
                    if (!imageLong.containsKey(imgData1.getImg_url())) {
                        if (isLongPic(bitmap.getWidth(), bitmap.getHeight())) {
                            imageLong.put(imgData1.getImg_url(), imgData1.getImg_url());
                            if (four_img_1_tip.getTag(R.id.imageloader_uri) != null && four_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                showImageTip(imgData1.getImg_url(), four_img_1_tip, true);
                            }
                        } else {
                            if (four_img_1_tip.getTag(R.id.imageloader_uri) != null && four_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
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
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(bitmap, transition);
                try {
                    if (!imageLong.containsKey(imgData2.getImg_url())) {
                        if (isLongPic(bitmap.getWidth(), bitmap.getHeight())) {
                            imageLong.put(imgData2.getImg_url(), imgData2.getImg_url());
                            if (four_img_2_tip.getTag(R.id.imageloader_uri) != null && four_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                showImageTip(imgData2.getImg_url(), four_img_2_tip, true);
                            }
                        } else {
                            if (four_img_2_tip.getTag(R.id.imageloader_uri) != null && four_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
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
     * A new grid adapter is built on every bind, so a recycled grid never keeps images from a
     * previous post.
     */
    private void setMoreImageView(BaseViewHolder helper, final DynamicBean.ListData item) {
        GridView rcImage = helper.getView(R.id.gv_image);
        rcImage.setVisibility(View.VISIBLE);

        // The grid adapter gets the whole image list; its click positions are list indexes and are
        // passed straight to gotoBigImage.
        DynamicImageAdapter imageAdapter = new DynamicImageAdapter(mContext, item.getImgs());
        imageAdapter.setOnImageClickListener(new DynamicImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, position);
                }
            }
        });

        rcImage.setAdapter(imageAdapter);
    }

    /**
     * 隐藏所有图片
     *
     * @param helper
     */
    private void hiddenAllImages(BaseViewHolder helper, final DynamicBean.ListData item) {
        // Resets every media container for a recycled row and binds the fixed image views' tap
        // handlers with their list index; the caller then reveals only the layout it uses.
        FrameLayout one_img_back = helper.getView(R.id.one_img_back);
        final ImageView one_img = helper.getView(R.id.one_img);

        final RelativeLayout video_img_back = helper.getView(R.id.video_img_back);

        LinearLayout two_img_back = helper.getView(R.id.two_img_back);
        final ImageView two_img_1 = helper.getView(R.id.two_img_1);
        final ImageView two_img_2 = helper.getView(R.id.two_img_2);

        LinearLayout four_img_back = helper.getView(R.id.four_img_back);
        final ImageView four_img_1 = helper.getView(R.id.four_img_1);
        final ImageView four_img_2 = helper.getView(R.id.four_img_2);

        GridView rcImage = helper.getView(R.id.gv_image);

        // Containers use GONE so unused layouts take no space in the row.
        video_img_back.setVisibility(View.GONE);

        one_img_back.setVisibility(View.GONE);
        two_img_back.setVisibility(View.GONE);
        four_img_back.setVisibility(View.GONE);
        rcImage.setVisibility(View.GONE);

        // Inner images use INVISIBLE so they keep their layout space and do not flash old bitmaps
        // before the two- and four-image methods make them visible again.
        two_img_1.setVisibility(View.INVISIBLE);
        two_img_2.setVisibility(View.INVISIBLE);
        four_img_1.setVisibility(View.INVISIBLE);
        four_img_2.setVisibility(View.INVISIBLE);

        // Handlers are attached even to views that stay hidden; the fixed indexes 0 to 3 match the
        // positions the layouts draw from.
        one_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 0);
                }
            }
        });

        two_img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 0);
                }
            }
        });

        two_img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 1);
                }
            }
        });

        four_img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 2);
                }
            }
        });

        four_img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 3);
                }
            }
        });
    }

    /**
     * A URL ending in ".gif" always shows the GIF tip, even if it is also long; otherwise the long
     * flag decides, and neither hides the tip.
     */
    private void showImageTip(String url, TextView tipView, boolean isLong) {
        // The check is case-sensitive, so ".GIF" is treated as a still image.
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

    //设置图片显示大小
    private int[] setImageViewSize(int id, int width, int height) {
        // Returns the display width and height for a single image and caches both under the post
        // id. Wide images are scaled to 135 dip; narrow ones keep their width, but one both
        // narrower and shorter than 110 dip is widened to 110 dip. If dip2px maps 135 to 270, 110
        // to 220 and doubles the input, then 1000 by 500 gives 270 by 67, 100 by 300 gives 100 by
        // 150, and 50 by 60 gives 220 by 132.
        float imageWidth = ScreenUtils.dip2px(mContext, 135);
        float showPic = ScreenUtils.dip2px(mContext, 110);
        float showImage = ScreenUtils.dip2px(mContext, width);
        float heightPx = 0;
        int[] size = new int[2];
        // The comparison uses the image width converted by dip2px, so the same picture can fall in
        // either branch depending on the screen.
        if (showImage <= imageWidth) {
            heightPx = ((float) width / showImage) * height;
            oneImgWidths.put("" + id, "" + width);
            size[0] = width;
            // The small case requires both the raw width and the converted height to be under the
            // 110 dip value; the stored width then becomes the float text of that value, such as
            // "220.0", which Float.parseFloat reads back.
            if (width < showPic && ScreenUtils.dip2px(mContext, height) < showPic) {
                heightPx = showPic / showImage * height;
                oneImgWidths.put("" + id, "" + showPic);
                size[0] = (int) showPic;
            }
        } else {
            // Height is scaled by the same ratio as the width, keeping the aspect ratio, then
            // truncated to an int.
            heightPx = imageWidth / showImage * height;
            oneImgWidths.put("" + id, "" + (int) imageWidth);
            size[0] = (int) imageWidth;
        }
        // The returned height is later passed through dip2px again by callers and capped at the
        // converted 220 dip.
        size[1] = (int) heightPx;
        oneImgHeights.put("" + id, "" + (int) heightPx);
        return size;
    }

    /**
     * Only portrait images qualify; square or wide images are never long.
     */
    private boolean isLongPic(int width, int height) {
        //宽大于高不是长图
        if (width < height) {
            float heightPx = 0;
            // The height the image would have when stretched to the screen width is compared with
            // 1.5 screen heights. On a 1080 by 1920 screen, 1000 by 3000 gives 3240, above 2880,
            // so it is long; 1000 by 2000 gives 2160, which is not.
            heightPx = (float) ScreenUtils.getScreenWidth(mContext) / width * height;
            if (heightPx > ScreenUtils.getScreenHeight(mContext) * 1.5) {
                AsyncBaseLogs.makeELog("isLongPic--->" + ScreenUtils.getScreenWidth(mContext) + "---" + heightPx);
                return true;
            }
        }
        return false;
    }

    /**
     * Joins age, province, marital text and height with '|' separators, skipping age or height of
     * 0 or below and empty text. For age 25, no province, marital "X" and height 170 it gives
     * "25岁|X|170cm"; everything missing gives an empty builder.
     */
    public StringBuilder getInfoText(DynamicBean.ListData userInfo){
        StringBuilder stringBuilder = new StringBuilder();
        if(userInfo.getAge() > 0){
            stringBuilder.append(userInfo.getAge() + "岁");
        }
        if (!TextUtils.isEmpty(userInfo.getProvince())){
            stringBuilder.append("|"+ userInfo.getProvince());
        }
        if (!TextUtils.isEmpty(userInfo.getMaritalStr())){
            stringBuilder.append("|"+ userInfo.getMaritalStr());
        }
        if(userInfo.getHeight() > 0){
            stringBuilder.append("|"+ userInfo.getHeight() + "cm");
        }
        // Every part after age is prefixed with '|', so when age is skipped the leading separator
        // is removed here.
        if (stringBuilder.toString().startsWith("|")){
            stringBuilder.deleteCharAt(0);
        }
        return  stringBuilder;
    }

    /**
     * Callbacks for row-level actions; positions passed to zan and unZan are adapter positions
     * read at tap time.
     */
    public interface DynamicAdapterLisenter {
        void gotoDynamicDetail(DynamicBean.ListData item);

        /**
         * No handler in this adapter calls this method.
         */
        void gotoRoom(DynamicBean.ListData item);

        void gotoUserDetail(DynamicBean.ListData item);

        void gotoGirlDetail(DynamicBean.ListData item);

        void gotoTopic(DynamicBean.ListData item, String topicName);

        /**
         * The adapter does not change the like state itself; the listener must update UserStorage
         * and refresh the row, for example with setZan or a notify call.
         */
        void zan(DynamicBean.ListData item, int position);

        void unZan(DynamicBean.ListData item, int position);
    }

    /**
     * Implemented by the host to toggle a video post's cover flag; the flag is read in convert
     * when rows are rebound.
     */
    public interface DynamicAdapterDeleteLisenter {
        void setCover(DynamicBean.ListData item);
    }

    /**
     * The position is an index into the post's image list, matching the layout that was tapped.
     */
    public interface DynamicAdapterImageLisenter {
        void gotoBigImage(DynamicBean.ListData item, int position);
    }
}
