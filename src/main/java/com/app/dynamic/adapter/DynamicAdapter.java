/*
 * Binds each feed post row in a list: author header, online badge, likes, time, comment count,
 * text, topic, and a media area that shows a video cover, one sized image, two or four tiles, or a
 * grid for other counts. convert is the entry point for every row; it first hides all media
 * containers, then calls the one media builder that fits the post, then addAction wires taps to
 * three optional listener interfaces. Like, comment and user data come from the UserStorage
 * singleton. Measured single-image and video sizes are cached by post id, and long-image flags are
 * cached by URL, across binds.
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
 * 动态Adapter
 */
public class DynamicAdapter extends HBaseQuickAdapter<DynamicBean.ListData, BaseViewHolder> {

    //0动态首页  1动态我的动态
    private int type = 0;
    private boolean showEmptyBottom = false;
    private Handler mHandler = new Handler();
    /**
     * Cache of computed display heights, keyed by the post id as a decimal string and stored as
     * integer strings. A key being present is what sends setOneImageView and setVideoImageView
     * down their cached branch, which sizes the view before loading instead of measuring the
     * downloaded drawable.
     */
    private Map<String, String> oneImgHeights = new HashMap<>();
    /**
     * Width cache paired with oneImgHeights under the same post-id key. A value can be an integer
     * string such as "405" or a float string such as "330.0", because the minimum-size branch of
     * setImageViewSize stores a float; readers therefore parse it with Float.parseFloat.
     */
    private Map<String, String> oneImgWidths = new HashMap<>();
    /**
     * Set of image URLs already judged long, each stored with itself as the value. Only presence
     * is checked, and no entry is removed in this class, so a URL flagged once shows the
     * long-image tip on every later bind.
     */
    private Map<String, String> imageLong = new HashMap<>();

    public DynamicAdapter(int layoutResId, @Nullable List<DynamicBean.ListData> data) {
        super(layoutResId, data);
    }

    public void setShowEmptyBottom(boolean showEmptyBottom) {
        this.showEmptyBottom = showEmptyBottom;
    }

    public boolean isShowEmptyBottom() {
        return showEmptyBottom;
    }

    public int getType() {
        return type;
    }

    /**
     * convert and its helpers compare this mode directly: 0 enables the room badge and the header
     * tap into a room; 1 switches to the logged-in user's header, a white background, the top time
     * and the cover toggle; 2 only hides the chat button. Set it before rows are bound, because
     * already bound rows are not refreshed.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Row callbacks for likes, navigation and chat. Every call site checks for null first, so if
     * no listener is set these taps do nothing.
     */
    public interface DynamicAdapterLisenter {
        void zan(DynamicBean.ListData item, int position);

        void unZan(DynamicBean.ListData item, int position);

        void gotoTopic(DynamicBean.ListData item, String topic);

        void gotoRoom(DynamicBean.ListData item);

        void gotoUserDetail(DynamicBean.ListData item);

        void gotoGirlDetail(DynamicBean.ListData item);

        void gotoChat(DynamicBean.ListData item);

        void gotoDynamicDetail(DynamicBean.ListData item);
    }

    /**
     * Receives every tap that DynamicAdapterLisenter covers; it is read when the tap happens, not
     * when the row is bound.
     */
    private DynamicAdapterLisenter mDynamicAdapterLisenter;

    public void setmDynamicAdapterLisenter(DynamicAdapterLisenter mDynamicAdapterLisenter) {
        this.mDynamicAdapterLisenter = mDynamicAdapterLisenter;
    }

    /**
     * Owner actions on a post: delete is reachable only from the delete button shown on the
     * logged-in user's own posts, and setCover is fired by the cover toggle on video posts.
     */
    public interface DynamicAdapterDeleteLisenter {
        void delete(DynamicBean.ListData item);

        void setCover(DynamicBean.ListData item);
    }

    private DynamicAdapterDeleteLisenter mDynamicAdapterDeleteLisenter;

    public void setmDynamicAdapterDeleteLisenter(DynamicAdapterDeleteLisenter mDynamicAdapterDeleteLisenter) {
        this.mDynamicAdapterDeleteLisenter = mDynamicAdapterDeleteLisenter;
    }

    /**
     * index is the position in the post's image list: 0 for the single image, 0 and 1 for the
     * two-image row, 2 and 3 for the second row of the four-image layout, and whatever
     * DynamicImageAdapter reports for the grid.
     */
    public interface DynamicAdapterImageLisenter {
        void gotoBigImage(DynamicBean.ListData item, int index);
    }

    private DynamicAdapterImageLisenter mDynamicAdapterImageLisenter;

    public void setmDynamicAdapterImageLisenter(DynamicAdapterImageLisenter mDynamicAdapterImageLisenter) {
        this.mDynamicAdapterImageLisenter = mDynamicAdapterImageLisenter;
    }

    private String currentImgUrl;

    public void setCurrentImgUrl(String currentImgUrl) {
        this.currentImgUrl = currentImgUrl;
    }

    private String currentName;

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    /**
     * Every view is set on both branches of each condition, because holders are recycled and a
     * view left unset would keep the previous post's state. The order matters: hiddenAllImages
     * runs before a media builder makes one container visible, and the mode checks at the end run
     * after addAction so they can override the chat button visibility it sets.
     */
    @Override
    protected void convert(BaseViewHolder helper, DynamicBean.ListData item) {
        //头像和名字
        setHeadAndName(helper, item);
        //在线状态
        setMarkStatus(helper, item);
        //男女
        ImageView sex_img = helper.getView(R.id.dynamic_sex_img);
        // Item type 0 gets the nan_d icon and any other value gets nv_d; addAction uses the same
        // field to pick the detail screen and the chat rule.
        if (item.getType() == 0) {
            sex_img.setImageResource(R.mipmap.nan_d);
        } else {
            sex_img.setImageResource(R.mipmap.nv_d);

        }
        //赞
        setZan(helper, item);
        //时间
        TextView time = helper.getView(R.id.dynamic_time);
        // Both time views get the same formatted createTime. The normal one is shown and the top
        // one hidden here; mode 1 swaps the two further down.
        time.setVisibility(View.VISIBLE);
        time.setText(GetTimeUtil.getDynamicTime(String.valueOf(item.getCreateTime())));
        //顶部时间次时间
        TextView topTime = helper.getView(R.id.dynamic_top_time);
        topTime.setText(GetTimeUtil.getDynamicTime(String.valueOf(item.getCreateTime())));
        topTime.setVisibility(View.GONE);
        //评论
        TextView dynamic_ping_text = helper.getView(R.id.dynamic_ping_text);
        // The comment count comes from UserStorage keyed by the post id string, not from the post
        // object, so it reflects locally stored counts.
        dynamic_ping_text.setText(UserStorage.getInstance().pingCount(item.getId() + ""));
        //内容
        TextView dynamic_content_text = helper.getView(R.id.dynamic_content_text);
        // A null or empty info string hides the text view entirely rather than leaving an empty
        // line.
        if (item.getInfo() != null && item.getInfo().length() > 0) {
            dynamic_content_text.setVisibility(View.VISIBLE);
            dynamic_content_text.setText(item.getInfo());
        } else {
            dynamic_content_text.setVisibility(View.GONE);
        }
        //话题
        TextView tv_topic = helper.getView(R.id.tv_topic);
        // The topic line shows only when topicId is non-zero. The text is prefixed with "#", and
        // that exact text, hash included, is what the topic tap handler passes on.
        if (item.getTopicId() != 0) {
            tv_topic.setText("#" + item.getTopic());
            tv_topic.setVisibility(View.VISIBLE);
        } else {
            tv_topic.setText("");
            tv_topic.setVisibility(View.GONE);
        }
        //最底下的隐藏块
        View view_bottom = helper.getView(R.id.view_bottom);
        // The bottom spacer shows only on the last row, and only when the list holds at least two
        // posts; with a single post it stays hidden.
        if (helper.getAdapterPosition() == getData().size() - 1 && getData().size() > 1) {
            view_bottom.setVisibility(View.VISIBLE);
        } else {
            view_bottom.setVisibility(View.GONE);
        }
        //隐藏所有图片
        hiddenAllImages(helper, item);
        //图片
        RelativeLayout dynamic_cover_back = helper.getView(R.id.dynamic_cover_back);
        // A non-empty video URL takes priority over images: a post that has both is drawn as a
        // video cover only.
        if (item.getVideo_cover() != null && item.getVideo_cover().getVideoUrl() != null && item.getVideo_cover().getVideoUrl().length() > 0) {
            // In mode 1 the cover label mirrors getToCover(): 1 shows "取消封面" in grey on the normal
            // background, anything else shows "设为封面" in yellow on the selected background.
            if (type == 1) {
                TextView dynamic_cover_text = helper.getView(R.id.dynamic_cover_text);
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
            // Layout is chosen by exact count: 1 uses the sized single image, 2 the two-tile row,
            // 4 two rows of two, and any other count, including 3 and 5 or more, the grid. A null
            // or empty list leaves every media container hidden.
            if (item.getImgs() != null && item.getImgs().size() > 0) {
                switch (item.getImgs().size()) {
                    case 1:
                        setOneImageView(helper, item);
                        break;
                    case 2:
                        setTwoImageView(helper, item);
                        break;
                    case 4:
                        setFourImageView(helper, item);
                        break;
                    default:
                        setMoreImageView(helper, item);
                        break;
                }
            }
        }

        // The reset blocks below put the placeholder and a fixed 135x190 dp size back on the
        // single-image and video views whenever this post will not use them, so a recycled holder
        // does not keep a size set for another post.
        if (item.getImgs() == null) {
            ImageView one_img = helper.getView(R.id.one_img);
            one_img.setImageResource(R.mipmap.touxiang);
            int width = ScreenUtils.dip2px(mContext, 135);
            int hegiht = ScreenUtils.dip2px(mContext, 190);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, hegiht);
            one_img.setLayoutParams(layoutParams);
        }

        if (item.getVideo_cover() == null) {
            ImageView video_img = helper.getView(R.id.video_img);
            video_img.setImageResource(R.mipmap.touxiang);
            int width = ScreenUtils.dip2px(mContext, 135);
            int hegiht = ScreenUtils.dip2px(mContext, 190);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, hegiht);
            video_img.setLayoutParams(layoutParams);
        }

        // With more than one image the single-image view is unused, so it is reset the same way as
        // for a null image list.
        if (item.getImgs() != null && item.getImgs().size() > 1) {
            ImageView one_img = helper.getView(R.id.one_img);
            one_img.setImageResource(R.mipmap.touxiang);
            int width = ScreenUtils.dip2px(mContext, 135);
            int hegiht = ScreenUtils.dip2px(mContext, 190);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, hegiht);
            one_img.setLayoutParams(layoutParams);
        }


        //点击事件
        addAction(helper, item);


        TextView dynamic_chat_btn = helper.getView(R.id.dynamic_chat_btn);
        RelativeLayout dynamic_list_delete_btn = helper.getView(R.id.dynamic_list_delete_btn);
        // The delete button appears only when the post's typeId equals the logged-in uid.
        // Otherwise its listener is cleared as well as hidden, so a recycled row cannot fire
        // delete for someone else's post.
        if (item.getTypeId() == UserStorage.getInstance().getUid()) {
            //自己的动态
            dynamic_list_delete_btn.setVisibility(View.VISIBLE);
            dynamic_list_delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDynamicAdapterDeleteLisenter != null) {
                        mDynamicAdapterDeleteLisenter.delete(item);
                    }
                }
            });
        } else {
            dynamic_list_delete_btn.setOnClickListener(null);
            dynamic_list_delete_btn.setVisibility(View.GONE);
        }


        // These overrides must stay after addAction, which sets the chat button visibility from
        // the user type; mode 1 hides it again here, swaps the bottom time for the top one, and
        // hides both sex icons.
        if (type == 1) {
            LinearLayout item_dynamic = helper.getView(R.id.item_dynamic);
            item_dynamic.setBackgroundColor(Color.parseColor("#FFFFFF"));
            dynamic_chat_btn.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            topTime.setVisibility(View.VISIBLE);

            ImageView sex_img_2 = helper.getView(R.id.dynamic_sex_img_2);
            sex_img_2.setVisibility(View.GONE);
            if (item.getType() == 0) {
                sex_img_2.setImageResource(R.mipmap.nan_d);
            } else {
                sex_img_2.setImageResource(R.mipmap.nv_d);
            }

            sex_img.setVisibility(View.GONE);
        }

        // Mode 2 changes only the chat button; everything else follows the mode 0 layout except
        // the room badge and room jump, which need mode 0.
        if (type == 2) {
            dynamic_chat_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 头像和名字
     */
    private void setHeadAndName(BaseViewHolder helper, DynamicBean.ListData item) {
        // The avatar loads through GlideUtils with the touxiang placeholder for both loading and
        // error.
        RoundedImageView head_img = helper.getView(R.id.dynamic_header);
        TextView name = helper.getView(R.id.dynamic_name);

        TextView info = helper.getView(R.id.dynamic_user_info);
        // The subtitle comes from getInfoText, so a post missing every profile field shows an
        // empty line.
        info.setText(getInfoText(item));

        //头像
        if (type == 1) {
            // In mode 1 the header and name come from the logged-in user in UserStorage instead of
            // the post, on the basis that this list shows only that user's posts.
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, UserStorage.getInstance().getHeaderImg(), head_img,
                    R.mipmap.touxiang, R.mipmap.touxiang);
            name.setText(UserStorage.getInstance().getNickName());
        } else {
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHead_img(), head_img,
                    R.mipmap.touxiang, R.mipmap.touxiang);
            name.setText(item.getName());
        }
    }

    /**
     * 在线状态
     */
    private void setMarkStatus(BaseViewHolder helper, DynamicBean.ListData item) {
        //在线状态
        TextView tv_mark_status = helper.getView(R.id.tv_mark_status);
        TextView tv_mark_exclusive = helper.getView(R.id.tv_mark_exclusive);
        HomeMarkAnimationView anim_view = helper.getView(R.id.animation_view);
        // The animation view is stopped and hidden first, so a recycled row never keeps pulsing;
        // only the room branches below start it again.
        anim_view.setVisibility(View.GONE);
        anim_view.stopAnimation();
        // Room badges appear only in mode 0, and only when the post has room info with a non-zero
        // room id; every other case hides both labels.
        if (getType() == 0) {
            if (item.getRoomInfo() != null && item.getRoomInfo().getRoom_id() != 0) {
                tv_mark_status.setVisibility(View.VISIBLE);
                tv_mark_exclusive.setVisibility(View.GONE);
                // Room_type picks the badge: 0 uses the status label, or the exclusive label when
                // the room's own type is not 0; 1 and 3 use the exclusive label; 2 shows the
                // status label only to NOMAL_USER viewers; any other value hides the status label.
                // Each shown badge also sets the animation colour and starts the animation.
                if (item.getRoomInfo().getRoom_type() == 0) {
                    //相亲
                    if (item.getRoomInfo().getType() == 0) {
                        tv_mark_status.setBackgroundResource(R.drawable.bg_mark_match);
                        tv_mark_status.setText("相亲中");
                        anim_view.setPaintColor(Color.parseColor("#FF6DAB"));
                    } else {
                        tv_mark_exclusive.setText("专属相亲");
                        tv_mark_exclusive.setBackgroundResource(R.drawable.bg_mark_exclusive);
                        tv_mark_exclusive.setVisibility(View.VISIBLE);
                        tv_mark_status.setVisibility(View.GONE);
                        anim_view.setPaintColor(Color.parseColor("#EC5BEC"));
                    }
                    anim_view.setVisibility(View.VISIBLE);
                    anim_view.startAnimation();
                } else if (item.getRoomInfo().getRoom_type() == 1) {
                    //语音
                    tv_mark_exclusive.setText("语音交友");
                    tv_mark_exclusive.setBackgroundResource(R.drawable.bg_mark_audio);
                    tv_mark_exclusive.setVisibility(View.VISIBLE);
                    anim_view.setPaintColor(Color.parseColor("#FF9B8D"));
                    anim_view.setVisibility(View.VISIBLE);
                    anim_view.startAnimation();
                } else if (item.getRoomInfo().getRoom_type() == 2) {
                    //视频
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        tv_mark_status.setBackgroundResource(R.drawable.bg_mark_single_pro);
                        tv_mark_status.setText("视频聊");
                        anim_view.setPaintColor(Color.parseColor("#68D9EF"));
                        anim_view.setVisibility(View.VISIBLE);
                        anim_view.startAnimation();
                    } else {
                        tv_mark_status.setVisibility(View.GONE);
                    }
                } else if (item.getRoomInfo().getRoom_type() == 3) {
                    //视频交友
                    tv_mark_exclusive.setText("视频交友");
                    tv_mark_exclusive.setBackgroundResource(R.drawable.bg_mark_party);
                    tv_mark_exclusive.setVisibility(View.VISIBLE);
                    tv_mark_status.setVisibility(View.GONE);
                    anim_view.setPaintColor(Color.parseColor("#5DF1BB"));
                    anim_view.setVisibility(View.VISIBLE);
                    anim_view.startAnimation();
                } else {
                    tv_mark_status.setVisibility(View.GONE);
                }
            } else {
                tv_mark_exclusive.setVisibility(View.GONE);
                tv_mark_status.setVisibility(View.GONE);
            }
        } else {
            tv_mark_exclusive.setVisibility(View.GONE);
            tv_mark_status.setVisibility(View.GONE);
        }

    }

    /**
     * 点击事件
     */
    private void addAction(BaseViewHolder helper, DynamicBean.ListData item) {
        //聊天
        TextView dynamic_chat_btn = helper.getView(R.id.dynamic_chat_btn);
        // The chat button follows viewer and post together: a NOMAL_USER viewer sees it only on
        // posts whose type is not 0, and any other viewer sees it on every post except those of
        // type 1.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (item.getType() == 0) {
                dynamic_chat_btn.setVisibility(View.GONE);
            } else {
                dynamic_chat_btn.setVisibility(View.VISIBLE);
            }
        } else {
            if (item.getType() == 1) {
                dynamic_chat_btn.setVisibility(View.GONE);
            } else {
                dynamic_chat_btn.setVisibility(View.VISIBLE);
            }
        }
        // The chat tap only forwards the post; convert may hide this button afterwards, in modes 1
        // and 2, but the listener stays attached.
        dynamic_chat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicAdapterLisenter != null) {
                    mDynamicAdapterLisenter.gotoChat(item);
                }
            }
        });
        //赞
        RelativeLayout dynamic_zan_btn = helper.getView(R.id.dynamic_zan_btn);
        dynamic_zan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like state is read when the tap happens, not when the row is bound, so a tap
                // calls unZan for a post already liked and zan otherwise. The position is also
                // read at tap time, so it reflects rows that moved after binding.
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
        //头像
        RoundedImageView head_img = helper.getView(R.id.dynamic_header);
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the avatar opens the live room only in mode 0 when the post has a
                // non-zero room id, matching when the badge is shown; otherwise it opens the user
                // or girl detail by item type.
                if (item.getRoomInfo() != null && item.getRoomInfo().getRoom_id() != 0 && getType() == 0) {
                    if (mDynamicAdapterLisenter != null)
                        mDynamicAdapterLisenter.gotoRoom(item);
                } else {
                    if (item.getType() == 0) {
                        if (mDynamicAdapterLisenter != null)
                            mDynamicAdapterLisenter.gotoUserDetail(item);
                    } else {
                        if (mDynamicAdapterLisenter != null)
                            mDynamicAdapterLisenter.gotoGirlDetail(item);
                    }
                }
            }
        });
        //名字
        TextView name = helper.getView(R.id.dynamic_name);
        // The name always opens a detail screen, even when the post's author is in a room.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 0) {
                    if (mDynamicAdapterLisenter != null)
                        mDynamicAdapterLisenter.gotoUserDetail(item);
                } else {
                    if (mDynamicAdapterLisenter != null)
                        mDynamicAdapterLisenter.gotoGirlDetail(item);
                }
            }
        });

        //视频
        RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        video_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on this view id within 800 ms of the previous one are ignored, so a double
                // tap does not open the player twice.
                if (AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                    return;
                }
                if (item.getVideo_cover() != null && item.getVideo_cover().getVideoUrl() != null) {
                    // The router link carries the video URL and its cover URL as query parameters,
                    // each passed through Uri.encode so characters such as "&" or "?" inside them
                    // cannot split the query.
                    RouterUtil.openActivityByRouter(mContext, "huhuspeed://dynamic/dynamic_video_activity?path=" + Uri.encode(item.getVideo_cover().getVideoUrl()) + "&image_path=" + Uri.encode(item.getVideo_cover().getVideoImg()));
                }
            }
        });

        //设置封面
        RelativeLayout dynamic_cover_back = helper.getView(R.id.dynamic_cover_back);
        // The cover toggle forwards every tap to the delete listener; the label in convert is only
        // drawn in mode 1, and the current cover state is not checked here.
        dynamic_cover_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicAdapterDeleteLisenter != null) {
                    mDynamicAdapterDeleteLisenter.setCover(item);
                }
            }
        });

        //话题
        TextView tv_topic = helper.getView(R.id.tv_topic);
        // The topic text is read from the view at tap time, so the listener receives it with the
        // leading "#" that convert added.
        tv_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicAdapterLisenter != null)
                    mDynamicAdapterLisenter.gotoTopic(item, tv_topic.getText().toString());
            }
        });

        //整个item
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicAdapterLisenter != null)
                    mDynamicAdapterLisenter.gotoDynamicDetail(item);
            }
        });


    }

    /**
     * 赞
     */
    public void setZan(BaseViewHolder helper, DynamicBean.ListData item) {
        // Being public, it can refresh a bound holder's like count and icon without a full rebind.
        // Both branches use the same grey text; only the icon differs between liked and not liked.
        AsyncBaseLogs.makeELog("setZan=====" + helper.getAdapterPosition());

        TextView dynamic_zan_text = helper.getView(R.id.dynamic_zan_text);
        dynamic_zan_text.setText(UserStorage.getInstance().zanCount(item.getId() + ""));
        ImageView dynamic_zan_img = helper.getView(R.id.dynamic_zan_img);
        // The like state and count are looked up in UserStorage by the post id as a string, not
        // taken from the post object.
        if (UserStorage.getInstance().isZan(String.valueOf(item.getId()))) {
            dynamic_zan_text.setTextColor(Color.parseColor("#A4A4A4"));
            dynamic_zan_img.setImageResource(R.mipmap.yidianzan);
        } else {
            dynamic_zan_text.setTextColor(Color.parseColor("#A4A4A4"));
            dynamic_zan_img.setImageResource(R.mipmap.dianzan);
        }
    }

    /**
     * 隐藏所有图片
     */
    private void hiddenAllImages(BaseViewHolder helper, DynamicBean.ListData item) {
        //隐藏所有
        FrameLayout one_img_back = helper.getView(R.id.one_img_back);
        ImageView one_img = helper.getView(R.id.one_img);
        RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        LinearLayout two_img_back = helper.getView(R.id.two_img_back);
        ImageView two_img_1 = helper.getView(R.id.two_img_1);
        ImageView two_img_2 = helper.getView(R.id.two_img_2);
        LinearLayout four_img_back = helper.getView(R.id.four_img_back);
        ImageView four_img_1 = helper.getView(R.id.four_img_1);
        ImageView four_img_2 = helper.getView(R.id.four_img_2);
        GridView gv_image = helper.getView(R.id.gv_image);

        // All five media containers are hidden at the start of each bind; the media builder that
        // convert picks then makes exactly one of them visible again.
        video_img_back.setVisibility(View.GONE);
        one_img_back.setVisibility(View.GONE);
        two_img_back.setVisibility(View.GONE);
        four_img_back.setVisibility(View.GONE);
        gv_image.setVisibility(View.GONE);

        // The inner tiles are INVISIBLE rather than GONE, so each row keeps its width split until
        // the two- or four-image builder makes them visible.
        two_img_1.setVisibility(View.INVISIBLE);
        two_img_2.setVisibility(View.INVISIBLE);
        four_img_1.setVisibility(View.INVISIBLE);
        four_img_2.setVisibility(View.INVISIBLE);


        // The tap listeners are attached on every bind whatever the layout, each with a fixed
        // index into the post's image list, so taps always refer to the current post.
        one_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看大图(单图)
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 0);
                }
            }
        });

        two_img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看大图(双图)
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 0);
                }
            }
        });

        two_img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看大图(双图)
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 1);
                }
            }
        });

        four_img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看大图(四图)
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 2);
                }
            }
        });

        four_img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看大图(四图)
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, 3);
                }
            }
        });
    }

    /**
     * 显示小提示
     */
    private void showImageTip(final String imgUrl, final TextView view, final boolean isLong) {
        // The ".gif" suffix wins: an animated image is labelled "动图" even when it is also long.
        // Otherwise the long flag shows "长图", and a short still image hides the tip. imgUrl must
        // be non-null.
        if (imgUrl.endsWith(".gif")) {
            view.setText("动图");
            view.setVisibility(View.VISIBLE);
        } else {
            if (isLong) {
                view.setText("长图");
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置图片宽和高--一张
     */
    private int[] setImageViewSize(int id, int picWidth, int picHeight) {
        // Computes the display size for the single-image and video layouts and writes both values
        // into the caches under the post id, so the next bind of that post can size the view
        // before the image arrives. Returns {width, height} in pixels.
        int[] size = new int[2];
        float standardWidth = ScreenUtils.dip2px(mContext, 135);
        float standardMinSize = ScreenUtils.dip2px(mContext, 110);
        float imgWidth = ScreenUtils.dip2px(mContext, picWidth);//原图宽度
        float newHeight = 0;
        // Images whose width in dp fits within 135 dp keep their own width; wider images are
        // scaled down to exactly 135 dp wide, with height scaled by the same ratio.
        if (imgWidth <= standardWidth) {//如果原图宽度小于标准
            newHeight = (picWidth / imgWidth) * picHeight;//按比例缩小高度
            oneImgWidths.put(id + "", picWidth + "");
            size[0] = picWidth;
            // Both sides under 110 dp: the width is raised to 110 dp and the height scaled to
            // match, so tiny images are not drawn as specks.
            if (picWidth < standardMinSize && ScreenUtils.dip2px(mContext, picHeight) < standardMinSize) {//如果原图的宽和高小于110dp
                newHeight = (standardMinSize / imgWidth) * picHeight;//按比例放大高度
                oneImgWidths.put(id + "", standardMinSize + "");
                size[0] = (int) standardMinSize;
            }
        } else {
            // Example, assuming dip2px multiplies by 3: a 1080x1920 picture gives imgWidth 3240
            // against a standard of 405, so newHeight = 405 / 3240 * 1920 = 240 and width 405.
            // Callers then compare dip2px(240) = 720 with dip2px(220) = 660 and cap the view
            // height at 660.
            newHeight = (standardWidth / imgWidth) * picHeight;
            oneImgWidths.put(id + "", (int) standardWidth + "");
            size[0] = (int) standardWidth;
        }
        size[1] = (int) newHeight;
        oneImgHeights.put(id + "", (int) newHeight + "");
        return size;
    }

    /**
     * 是否是长图
     */
    private boolean isLongPic(int picWidth, int picHeight) {
        // Only portrait images can be long. The image is scaled to screen width and flagged if it
        // would be more than 1.5 screens tall. On a 1080x1920 screen, 1000x3000 scales to 3240 >
        // 2880 and is long; 1000x2500 scales to 2700 and is not.
        if (picWidth < picHeight) {
            float imgHeight = (float) ScreenUtils.getScreenWidth(mContext) / picWidth * picHeight;
            if (imgHeight > (double) ScreenUtils.getScreenHeight(mContext) * 1.5) {
                AsyncBaseLogs.makeELog("isLongPic--->" + ScreenUtils.getScreenWidth(mContext) + "---" + imgHeight);
                return true;
            }
        }
        return false;
    }

    /**
     * 设置视频-封面
     */
    private void setVideoImageView(BaseViewHolder helper, DynamicBean.ListData item) {


        //视频封面
        RelativeLayout video_img_back = helper.getView(R.id.video_img_back);
        // Same sizing scheme as setOneImageView, but for the video cover inside a RelativeLayout.
        // getVideoImg() is dereferenced right away, so the cover image URL must be non-null here.
        ImageView one_img = helper.getView(R.id.video_img);
        video_img_back.setVisibility(View.VISIBLE);

        if (item.getVideo_cover().getVideoImg().contains("@") && !oneImgHeights.containsKey(item.getId() + "")) {//根据地址中的尺寸参数来判断
            try {
                String content = item.getVideo_cover().getVideoImg().substring(item.getVideo_cover().getVideoImg().indexOf("@") + 1, item.getVideo_cover().getVideoImg().lastIndexOf("."));
                String[] strings = content.split("_");
                setImageViewSize(item.getId(), Integer.valueOf(strings[1]), Integer.valueOf(strings[0]));
            } catch (Exception e) {

            }
        }

        //清除旧的加载并记录当前图片地址
        if (one_img.getTag(R.id.imageloader_uri) != null) {
            // The URL tag marks which image this recycled view is showing; if a previous one was
            // set, its pending load is cleared first so it cannot land on the new post.
            GlideUtils.getInstance().clear(mContext, one_img);
        }
        one_img.setTag(R.id.imageloader_uri, item.getVideo_cover().getVideoImg());

        // Cached sizes skip measurement: the view is sized first and the image loaded afterwards.
        if (oneImgHeights.containsKey(item.getId() + "")) {
            if (one_img.getTag(R.id.imageloader_uri) != null && one_img.getTag(R.id.imageloader_uri).equals(item.getVideo_cover().getVideoImg())) {
                float width = Float.parseFloat(oneImgWidths.get(item.getId() + ""));
                float height = Float.parseFloat(oneImgHeights.get(item.getId() + ""));
                // Display height is capped at 220 dp. The cached height goes through dip2px again
                // before the comparison, and the width is used as stored.
                if (ScreenUtils.dip2px(mContext, height) > ScreenUtils.dip2px(mContext, 220)) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, ScreenUtils.dip2px(mContext, 220));
                    one_img.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, ScreenUtils.dip2px(mContext, height));
                    one_img.setLayoutParams(layoutParams);
                }

                // The load is started from a one-shot pre-draw listener, so it runs after the new
                // layout params take effect. The listener removes itself, and returning true lets
                // that frame draw.
                one_img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext, item.getVideo_cover().getVideoImg(), one_img,
                                R.mipmap.touxiang, R.mipmap.touxiang);
                        one_img.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        } else {

            // No size is known yet, so the drawable is loaded first and the view sized from its
            // intrinsic dimensions when it arrives.
            if (mContext != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext instanceof Activity) {
                        // On API 17 and later, binding for an Activity that is already destroyed
                        // returns without starting a load.
                        if (((Activity) mContext).isDestroyed()) {
                            return;
                        }
                    }
                }

                //清除旧的加载或记录当前图片地址
                if (one_img.getTag(R.id.imageloader_uri) != null) {
                    GlideUtils.getInstance().clear(mContext, one_img);
                } else {
                    one_img.setTag(R.id.imageloader_uri, item.getVideo_cover().getVideoImg());
                }
                // The custom DrawableImageViewTarget replaces the default handling: it sizes the
                // view before setting the drawable.
                GlideUtils.getInstance().LoadContextDrawableListener(mContext, item.getVideo_cover().getVideoImg(),
                        R.mipmap.touxiang, R.mipmap.touxiang, new DrawableImageViewTarget(one_img) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                try {
                                    // Measuring here also fills both caches, so the next bind of
                                    // this post takes the cached branch above.
                                    int[] size = setImageViewSize(item.getId(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                                    float high = size[1];
                                    if (ScreenUtils.dip2px(mContext, high) > ScreenUtils.dip2px(mContext, 220)) {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size[0], ScreenUtils.dip2px(mContext, 220));
                                        one_img.setLayoutParams(layoutParams);
                                    } else {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size[0], ScreenUtils.dip2px(mContext, high));
                                        one_img.setLayoutParams(layoutParams);
                                    }
                                    one_img.setImageDrawable(resource);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }


    /**
     * 设置图片个数--一张
     */
    private void setOneImageView(BaseViewHolder helper, DynamicBean.ListData item) {
        //单张图片
        FrameLayout one_img_back = helper.getView(R.id.one_img_back);
        ImageView one_img = helper.getView(R.id.one_img);
        // Only the first image is used; the list has exactly one entry when convert calls this.
        DynamicBean.ImgData bean = item.getImgs().get(0);
        TextView one_img_tip = helper.getView(R.id.one_img_tip);
        one_img_back.setVisibility(View.VISIBLE);

        // Same "@height_width." URL parsing as the video cover; it also primes the long-image
        // cache from the parsed size, so the tip can show before the download finishes.
        if (bean.getImg_url().contains("@") && !oneImgHeights.containsKey(item.getId() + "")) {//根据地址中的尺寸参数来判断
            try {
                String content = bean.getImg_url().substring(bean.getImg_url().indexOf("@") + 1, bean.getImg_url().lastIndexOf("."));
                String[] strings = content.split("_");
                setImageViewSize(item.getId(), Integer.valueOf(strings[1]), Integer.valueOf(strings[0]));
                if (!imageLong.containsKey(bean.getImg_url()) && isLongPic(Integer.valueOf(strings[1]), Integer.valueOf(strings[0]))) {
                    imageLong.put(bean.getImg_url(), bean.getImg_url());
                }
            } catch (Exception e) {

            }
        }

        //清除旧的加载并记录当前图片地址
        if (one_img.getTag(R.id.imageloader_uri) != null) {
            GlideUtils.getInstance().clear(mContext, one_img);
        }
        one_img.setTag(R.id.imageloader_uri, bean.getImg_url());

        // Cached branch: size from the caches, defer the load to pre-draw, and show the tip from
        // the long-image cache right away.
        if (oneImgHeights.containsKey(item.getId() + "")) {
            if (one_img.getTag(R.id.imageloader_uri) != null && one_img.getTag(R.id.imageloader_uri).equals(bean.getImg_url())) {
                float width = Float.parseFloat(oneImgWidths.get(item.getId() + ""));
                float height = Float.parseFloat(oneImgHeights.get(item.getId() + ""));
                if (ScreenUtils.dip2px(mContext, height) > ScreenUtils.dip2px(mContext, 220)) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width, ScreenUtils.dip2px(mContext, 220));
                    one_img.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width, ScreenUtils.dip2px(mContext, height));
                    one_img.setLayoutParams(layoutParams);
                }

                one_img.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        AsyncBaseLogs.makeELog("LoadImage---" + helper.getAdapterPosition());
                        GlideUtils.getInstance().LoadContextDefaultBitmap(mContext, bean.getImg_url(), one_img,
                                R.mipmap.touxiang, R.mipmap.touxiang);

                        one_img.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
                // The tip is decided from imageLong alone here; a URL not yet flagged shows as not
                // long, apart from the gif label.
                if (imageLong.get(bean.getImg_url()) != null) {
                    showImageTip(bean.getImg_url(), one_img_tip, true);
                } else {
                    showImageTip(bean.getImg_url(), one_img_tip, false);
                }
            }
        } else {
            // Uncached branch: the tip stays as the previous bind left it until the drawable
            // arrives and the callback below decides it.
            if (mContext != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext instanceof Activity) {
                        if (((Activity) mContext).isDestroyed()) {
                            return;
                        }
                    }
                }

                //清除旧的加载或记录当前图片地址
                if (one_img.getTag(R.id.imageloader_uri) != null) {
                    GlideUtils.getInstance().clear(mContext, one_img);
                } else {
                    one_img.setTag(R.id.imageloader_uri, bean.getImg_url());
                }
                GlideUtils.getInstance().LoadContextDrawableListener(mContext, bean.getImg_url(), R.mipmap.touxiang,
                        R.mipmap.touxiang, new DrawableImageViewTarget(one_img) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                try {
                                    int[] size = setImageViewSize(item.getId(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                                    float high = size[1];
                                    // The view may have been rebound to another post while
                                    // loading; the result is applied only if the view's URL tag
                                    // still matches this image. The size caches are filled either
                                    // way.
                                    if (one_img.getTag(R.id.imageloader_uri) != null && one_img.getTag(R.id.imageloader_uri).equals(bean.getImg_url())) {

                                        if (ScreenUtils.dip2px(mContext, high) > ScreenUtils.dip2px(mContext, 220)) {
                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size[0], ScreenUtils.dip2px(mContext, 220));
                                            one_img.setLayoutParams(layoutParams);
                                        } else {
                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size[0], ScreenUtils.dip2px(mContext, high));
                                            one_img.setLayoutParams(layoutParams);
                                        }
                                        one_img.setImageDrawable(resource);
                                        // A URL already flagged long is not tested again, and the
                                        // tip is not touched in that case.
                                        if (!imageLong.containsKey(bean.getImg_url())) {
                                            if (isLongPic(resource.getIntrinsicWidth(), resource.getIntrinsicHeight())) {
                                                imageLong.put(bean.getImg_url(), bean.getImg_url());
                                                showImageTip(bean.getImg_url(), one_img_tip, true);
                                            } else {
                                                showImageTip(bean.getImg_url(), one_img_tip, false);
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
     * 设置图片个数--两张
     */
    private void setTwoImageView(BaseViewHolder helper, DynamicBean.ListData item) {
        //两张图
        LinearLayout two_img_back = helper.getView(R.id.two_img_back);
        // Two tiles use their own fixed layout sizes, so only the long-image tips need per-image
        // work here.
        ImageView img_1 = helper.getView(R.id.two_img_1);
        TextView two_img_1_tip = helper.getView(R.id.two_img_1_tip);
        ImageView img_2 = helper.getView(R.id.two_img_2);
        TextView two_img_2_tip = helper.getView(R.id.two_img_2_tip);
        two_img_back.setVisibility(View.VISIBLE);
        img_1.setVisibility(View.VISIBLE);
        // Both tips start hidden and are re-decided below, first from the cache and then by the
        // load callbacks.
        two_img_1_tip.setVisibility(View.GONE);
        img_2.setVisibility(View.VISIBLE);
        two_img_2_tip.setVisibility(View.GONE);

        final DynamicBean.ImgData bean_1 = item.getImgs().get(0);
        final DynamicBean.ImgData bean_2 = item.getImgs().get(1);

        // Parsing the "@height_width." URL suffix flags long images before download; failures are
        // ignored and left to the load callbacks.
        if (bean_1.getImg_url().contains("@")) {//根据地址中的尺寸参数来判断
            try {
                String content = bean_1.getImg_url().substring(bean_1.getImg_url().indexOf("@") + 1, bean_1.getImg_url().lastIndexOf("."));
                String[] strings = content.split("_");
                if (!imageLong.containsKey(bean_1.getImg_url()) && isLongPic(Integer.valueOf(strings[1]), Integer.valueOf(strings[0]))) {
                    imageLong.put(bean_1.getImg_url(), bean_1.getImg_url());
                }
            } catch (Exception e) {

            }
        }

        if (bean_2.getImg_url().contains("@")) {//根据地址中的尺寸参数来判断
            try {
                String content = bean_2.getImg_url().substring(bean_2.getImg_url().indexOf("@") + 1, bean_2.getImg_url().lastIndexOf("."));
                String[] strings = content.split("_");
                if (!imageLong.containsKey(bean_2.getImg_url()) && isLongPic(Integer.valueOf(strings[1]), Integer.valueOf(strings[0]))) {
                    imageLong.put(bean_2.getImg_url(), bean_2.getImg_url());
                }
            } catch (Exception e) {

            }
        }

        // The tip views carry the URL they belong to, so a callback for a recycled row can tell
        // its tip now shows another image and leave it alone.
        two_img_1_tip.setTag(R.id.imageloader_uri, bean_1.getImg_url());
        two_img_2_tip.setTag(R.id.imageloader_uri, bean_2.getImg_url());

        // super.onResourceReady sets the bitmap into the tile; the override then flags long images
        // that the URL could not reveal and updates the tip if it still belongs to this URL.
        GlideUtils.getInstance().LoadContextBitmapListener(mContext, bean_1.getImg_url(),
                R.mipmap.touxiang, R.mipmap.touxiang, new BitmapImageViewTarget(img_1) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            if (!imageLong.containsKey(bean_1.getImg_url())) {
                                if (isLongPic(resource.getWidth(), resource.getHeight())) {
                                    imageLong.put(bean_1.getImg_url(), bean_1.getImg_url());
                                    if (two_img_1_tip.getTag(R.id.imageloader_uri) != null && two_img_1_tip.getTag(R.id.imageloader_uri).equals(bean_1.getImg_url())) {
                                        showImageTip(bean_1.getImg_url(), two_img_1_tip, true);
                                    }
                                } else {
                                    if (two_img_1_tip.getTag(R.id.imageloader_uri) != null && two_img_1_tip.getTag(R.id.imageloader_uri).equals(bean_1.getImg_url())) {
                                        showImageTip(bean_1.getImg_url(), two_img_1_tip, false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The tip is first set synchronously from the cache, so a gif or an already known long
        // image is labelled right away without waiting for the load.
        if (imageLong.get(bean_1.getImg_url()) != null) {
            showImageTip(bean_1.getImg_url(), two_img_1_tip, true);
        } else {
            showImageTip(bean_1.getImg_url(), two_img_1_tip, false);
        }

        GlideUtils.getInstance().LoadContextBitmapListener(mContext, bean_2.getImg_url(), R.mipmap.touxiang,
                R.mipmap.touxiang, new BitmapImageViewTarget(img_2) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            if (!imageLong.containsKey(bean_2.getImg_url())) {
                                if (isLongPic(resource.getWidth(), resource.getHeight())) {
                                    imageLong.put(bean_2.getImg_url(), bean_2.getImg_url());
                                    if (two_img_2_tip.getTag(R.id.imageloader_uri) != null && two_img_2_tip.getTag(R.id.imageloader_uri).equals(bean_2.getImg_url())) {
                                        showImageTip(bean_2.getImg_url(), two_img_2_tip, true);
                                    }
                                } else {
                                    if (two_img_2_tip.getTag(R.id.imageloader_uri) != null && two_img_2_tip.getTag(R.id.imageloader_uri).equals(bean_2.getImg_url())) {
                                        showImageTip(bean_2.getImg_url(), two_img_2_tip, false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (imageLong.get(bean_2.getImg_url()) != null) {
            showImageTip(bean_2.getImg_url(), two_img_2_tip, true);
        } else {
            showImageTip(bean_2.getImg_url(), two_img_2_tip, false);
        }
    }


    /**
     * 设置图片个数--四张
     */
    private void setFourImageView(BaseViewHolder helper, DynamicBean.ListData item) {
        //四张图
        setTwoImageView(helper, item);
        // The first row is filled by setTwoImageView from images 0 and 1; this method then shows
        // the second row in the same way.
        LinearLayout four_img_back = helper.getView(R.id.four_img_back);
        ImageView img_1 = helper.getView(R.id.four_img_1);
        TextView four_img_1_tip = helper.getView(R.id.four_img_1_tip);
        ImageView img_2 = helper.getView(R.id.four_img_2);
        TextView four_img_2_tip = helper.getView(R.id.four_img_2_tip);
        four_img_back.setVisibility(View.VISIBLE);
        img_1.setVisibility(View.VISIBLE);
        four_img_1_tip.setVisibility(View.GONE);
        img_2.setVisibility(View.VISIBLE);
        four_img_2_tip.setVisibility(View.GONE);
        // The second row shows images 2 and 3, matching the fixed indices given to these tiles'
        // tap listeners in hiddenAllImages.
        final DynamicBean.ImgData bean_1 = item.getImgs().get(2);
        final DynamicBean.ImgData bean_2 = item.getImgs().get(3);

        if (bean_1.getImg_url().contains("@")) {//根据地址中的尺寸参数来判断
            try {
                String content = bean_1.getImg_url().substring(bean_1.getImg_url().indexOf("@") + 1, bean_1.getImg_url().lastIndexOf("."));
                String[] strings = content.split("_");
                if (!imageLong.containsKey(bean_1.getImg_url()) && isLongPic(Integer.valueOf(strings[1]), Integer.valueOf(strings[0]))) {
                    imageLong.put(bean_1.getImg_url(), bean_1.getImg_url());
                }
            } catch (Exception e) {

            }
        }

        if (bean_2.getImg_url().contains("@")) {//根据地址中的尺寸参数来判断
            try {
                String content = bean_2.getImg_url().substring(bean_2.getImg_url().indexOf("@") + 1, bean_2.getImg_url().lastIndexOf("."));
                String[] strings = content.split("_");
                if (!imageLong.containsKey(bean_2.getImg_url()) && isLongPic(Integer.valueOf(strings[1]), Integer.valueOf(strings[0]))) {
                    imageLong.put(bean_2.getImg_url(), bean_2.getImg_url());
                }
            } catch (Exception e) {

            }
        }
        // URL tags on the tips guard against stale callbacks, as in the two-image row.
        four_img_1_tip.setTag(R.id.imageloader_uri, bean_1.getImg_url());
        four_img_2_tip.setTag(R.id.imageloader_uri, bean_2.getImg_url());

        GlideUtils.getInstance().LoadContextBitmapListener(mContext, bean_1.getImg_url(), R.mipmap.touxiang,
                R.mipmap.touxiang, new BitmapImageViewTarget(img_1) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            if (!imageLong.containsKey(bean_1.getImg_url())) {
                                if (isLongPic(resource.getWidth(), resource.getHeight())) {
                                    imageLong.put(bean_1.getImg_url(), bean_1.getImg_url());
                                    if (four_img_1_tip.getTag(R.id.imageloader_uri) != null && four_img_1_tip.getTag(R.id.imageloader_uri).equals(bean_1.getImg_url())) {
                                        showImageTip(bean_1.getImg_url(), four_img_1_tip, true);
                                    }
                                } else {
                                    if (four_img_1_tip.getTag(R.id.imageloader_uri) != null && four_img_1_tip.getTag(R.id.imageloader_uri).equals(bean_1.getImg_url())) {
                                        showImageTip(bean_1.getImg_url(), four_img_1_tip, false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The synchronous tip from the cache is the same as in the first row; the load callback
        // may later switch it to long.
        if (imageLong.get(bean_1.getImg_url()) != null) {
            showImageTip(bean_1.getImg_url(), four_img_1_tip, true);
        } else {
            showImageTip(bean_1.getImg_url(), four_img_1_tip, false);
        }

        GlideUtils.getInstance().LoadContextBitmapListener(mContext, bean_2.getImg_url(), R.mipmap.touxiang,
                R.mipmap.touxiang, new BitmapImageViewTarget(img_2) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            if (!imageLong.containsKey(bean_2.getImg_url())) {
                                if (isLongPic(resource.getWidth(), resource.getHeight())) {
                                    imageLong.put(bean_2.getImg_url(), bean_2.getImg_url());
                                    if (four_img_2_tip.getTag(R.id.imageloader_uri) != null && four_img_2_tip.getTag(R.id.imageloader_uri).equals(bean_2.getImg_url())) {
                                        showImageTip(bean_2.getImg_url(), four_img_2_tip, true);
                                    }
                                } else {
                                    if (four_img_2_tip.getTag(R.id.imageloader_uri) != null && four_img_2_tip.getTag(R.id.imageloader_uri).equals(bean_2.getImg_url())) {
                                        showImageTip(bean_2.getImg_url(), four_img_2_tip, false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (imageLong.get(bean_2.getImg_url()) != null) {
            showImageTip(bean_2.getImg_url(), four_img_2_tip, true);
        } else {
            showImageTip(bean_2.getImg_url(), four_img_2_tip, false);
        }
    }


    /**
     * 设置图片个数--多张
     */
    private void setMoreImageView(BaseViewHolder helper, DynamicBean.ListData item) {
        //超过四张图
        GridView gv_image = helper.getView(R.id.gv_image);
        // A new DynamicImageAdapter is created on each bind from the post's own list, so the grid
        // never shows images from a recycled post.
        gv_image.setVisibility(View.VISIBLE);
        // The grid reports the tapped index, which is forwarded unchanged to gotoBigImage.
        DynamicImageAdapter mAdapter = new DynamicImageAdapter(mContext, item.getImgs());
        mAdapter.setOnImageClickListener(new DynamicImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                if (mDynamicAdapterImageLisenter != null) {
                    mDynamicAdapterImageLisenter.gotoBigImage(item, index);
                }
            }
        });
        gv_image.setAdapter(mAdapter);
    }

    /**
     * Joins age with "岁", province, marital text and height with "cm", each part after age
     * prefixed with "|". Missing age leaves a leading "|", which is then removed: age 0, province
     * "P", height 170 gives "|P|170cm" and then "P|170cm". With every field missing, the result is
     * empty.
     */
    public StringBuilder getInfoText(DynamicBean.ListData item) {
        StringBuilder stringBuilder = new StringBuilder();
        if (item.getAge() > 0) {
            stringBuilder.append(item.getAge() + "岁");
        }
        if (!TextUtils.isEmpty(item.getProvince())) {
            stringBuilder.append("|" + item.getProvince());
        }
        if (!TextUtils.isEmpty(item.getMaritalStr())) {
            stringBuilder.append("|" + item.getMaritalStr());
        }
        if (item.getHeight() > 0) {
            stringBuilder.append("|" + item.getHeight() + "cm");
        }
        // Only a single leading separator can occur, because age is the only part added without
        // one.
        if (stringBuilder.toString().startsWith("|")) {
            stringBuilder.deleteCharAt(0);
        }
        return stringBuilder;
    }

}
