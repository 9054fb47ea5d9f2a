/*
 * Shows one post, called a dynamic here, in detail: an author header with media and like and
 * comment counts, a paged comment list, and a footer listing the author's other posts. Startup
 * reads type, dynamic_id and an optional JSON snapshot from the launch parameters. The snapshot is
 * drawn first through loadLocalDetail, then the presenter fetches the server copy, and only that
 * server result starts the comment fetch at page 1. The presenter answers through the
 * IDynamicDetailView callbacks, which rewrite the shared fields detailInfo, commentList, page and
 * isLastPage, while like and comment counts are stored in UserStorage under the post id. Likes,
 * new comments and deletions post EventBus events so list screens can refresh, and a global-layout
 * listener added in onResume and removed in onPause hides the emoji panel once the soft keyboard
 * rises.
 */
package com.app.dynamic.page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.AppUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.KeyboradUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.common.NoScrollLinearLayoutManager;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.home.HomeMarkAnimationView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.R;
import com.app.dynamic.adapter.DynamicCommentAdapter;
import com.app.dynamic.adapter.DynamicDetailImageAdapter;
import com.app.dynamic.adapter.DynamicDetailRelationAdapter;
import com.app.dynamic.event.DynamicDeleteEvent;
import com.app.dynamic.event.DynamicListUpdateEvent;
import com.app.dynamic.iview.IDynamicDetailView;
import com.app.dynamic.presenter.DynamicDetailPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.garsatix.manager.report.ReporterPresenter;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.dialog.HomeMatchRecommendDialog;
import com.melrivel.common.dialog.HomeSingleRecommendDialog;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.dynamic.DynamicCommentBean;
import com.melrivel.common.entity.dynamic.DynamicDetailBean;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.event.HomeRecommendEvent;
import com.melrivel.match.livekit.core.LiveMatchManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

@Router("huhuspeed://dynamic/dynamic_detail_activity")
public class DynamicDetailActivity extends BaseActivity<DynamicDetailPresenter>
        implements IDynamicDetailView, BaseQuickAdapter.RequestLoadMoreListener, DynamicCommentAdapter.OnCommentListener {

    /**
     * Held weakly so the permission dialog handed over by joinRoom's permission callbacks can be
     * dismissed in onRequestMatchPermissionsSuccess without this field keeping the dialog alive.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;
    //举报
    private ReporterPresenter reporterPresenter;
    //head
    private View headView;
    /**
     * Header text views, looked up in initHeadView and filled by setDetailInfo from detailInfo
     * each time a snapshot or server result arrives.
     */
    private TextView contentTextView, nameTextView, timeTextView, userInfoText,topicTextView;
    private ImageView dynamic_sex_img;
    private RoundedImageView headImageView;
    private TextView likeCount;
    private ImageView likeImageView;
    /**
     * dynamic_cover_back is hidden whenever the post has no video, dynamic_ping_btn moves focus to
     * the comment editor, and dynamic_delete_btn is shown only when the post belongs to the
     * current user.
     */
    private RelativeLayout dynamic_cover_back, dynamic_ping_btn,dynamic_delete_btn;
    private TextView pingTextView;
    /**
     * Room status badges set by setMarkStatus: at most one of markView and exclusiveView is
     * visible, and animationView runs next to whichever badge applies.
     */
    private TextView exclusiveView,markView;
    private HomeMarkAnimationView animationView;

    //foot
    private View footView;
    /**
     * Container for the related-posts footer; hidden when a new intent arrives and shown again by
     * refreshUserDynamic once a non-empty list remains after the current post is removed.
     */
    private LinearLayout userDynamicView;
    private RecyclerView userDynamicRecycle;
    private DynamicDetailRelationAdapter userDynamicAdapter;
    /**
     * Replaced by the presenter's list in refreshUserDynamic, so the adapter gets the new
     * reference through setNewData rather than a change notification.
     */
    private List<DynamicBean.ListData> userDynamicList = new ArrayList<>();


    //评论部分
    private RecyclerView rc_comment;
    private TextView comment_send_btn, comment_load_more;
    private DynamicCommentAdapter commentAdapter;
    private EmptyDefaultView mEmptyView;
    /**
     * Holds the presenter's page-1 list, grows with later pages, and when there are no comments
     * holds one placeholder entry with item_type 1 so the adapter shows an empty row.
     */
    private List<DynamicCommentBean.CommentData> commentList = new ArrayList<>();
    private EditText comment_edit_view;
    private ImageView comment_emote;
    /**
     * emotion_view hosts the emoji pager and toggles with comment_emote; loadingView lives in the
     * head view and is assigned in initHeadView, not here.
     */
    private FrameLayout emotion_view, loadingView,dynamic_info;

    /**
     * Null until the first refreshDetailInfo; most click handlers and setDetailInfo's helpers read
     * it, and setDetailInfo returns early while it is still null.
     */
    private DynamicDetailBean.Moment detailInfo;

    /**
     * Launch parameter; values 1 and 2 hide the chat button at the end of setDetailInfo, and
     * related-post links open this screen again with 3.
     */
    private int type = 0;
    /**
     * One-based comment page. The load-more button raises it before fetching, and refreshComment
     * and refreshCommentFail lower it again when a later page comes back empty or fails.
     */
    private int page = 1;
    private String dynamic_id = "";
    /**
     * Id of the comment being answered, as a string; an empty string sends a top-level comment,
     * and every send path or reset returns it to empty.
     */
    private String replay_id = "";
    /**
     * JSON of a post handed over by the caller so the header can be drawn before the network reply
     * arrives; an empty value skips that local step.
     */
    private String infoJson = "";

    /**
     * Last-page flag from the latest refreshComment; addCommentSuccess combines it with page to
     * choose between reloading and inserting the new comment locally.
     */
    private boolean isLastPage = false;
    /**
     * lastComment and lastCommentTime form the duplicate guard of the send button: the same text
     * sent again within 3000 ms is refused.
     */
    private String lastComment = "";
    private long lastCommentTime = 0;

    private ActionSheet mActionSheet;
    /**
     * Options for the long-press sheet; initActionSheet adds the single entry with index 0, which
     * deletes the chosen comment.
     */
    private List<ActionSheetBean> sheetBeanList = new ArrayList<>();

    /**
     * Outer scroll container; addCommentSuccess scrolls it to the top of the comment list after
     * inserting a new comment.
     */
    private NestedScrollView dynamic_scroll;

    private View mDecorView; //activity的跟View
    private int oldDiff = 0; //上次处理后的值
    /**
     * setListenerToRootView returns without registering when this is positive.
     */
    private int keyboardHeight = 0; //键盘的高度
    private int last_boardHeight = 0; //旧的键盘高度

    /**
     * Created anew in each onResume and removed and set to null in onPause, so at most one
     * instance is attached to the decor view at a time.
     */
    private RootViewLisenter onGlobalLayoutListener = null;

    @Override
    protected int getLayoutView() {
        // The inflated layout must contain every id that initUiAndListener looks up with
        // findViewById.
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the activity's intent so later getIntent() reads return the new one
        // before newIntentListener reloads the screen from it.
        setIntent(intent);
        if (intent != null) {
            newIntentListener(intent);
        }
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        // Only the left title button is handled; the keyboard is closed before finish so it does
        // not stay up over the previous screen.
        switch (button) {
            case LEFT:
                if (KeyboradUtil.isShowKetbord()) {
                    KeyboradUtil.closeKeybord(comment_edit_view);
                }
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {

    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Used only by girlRecommend to log which recommendation dialog buttons were pressed.
        reporterPresenter = new ReporterPresenter();

        // Integer.valueOf throws NumberFormatException if the type parameter is not a decimal
        // integer; a missing parameter falls back to "0".
        type = Integer.valueOf(getParamsFromActivity("type", "0"));
        dynamic_id = getParamsFromActivity("dynamic_id", "");
        infoJson = getParamsFromActivity("json", "");

        mTitleBuilder
                .setLeftDrawable(R.mipmap.icon_title_back_black)//设置左边图片
                .setMiddleTitleText("");

        // These views must be found before the init calls below: initEmotion uses the editor,
        // emoji button and panel, and initHeadView adds its view into dynamic_info.
        dynamic_info = findViewById(R.id.dynamic_info);
        rc_comment = findViewById(R.id.rc_comment);
        comment_send_btn = findViewById(R.id.comment_send_btn);
        comment_edit_view = findViewById(R.id.comment_edit_view);
        comment_emote = findViewById(R.id.comment_emote);
        emotion_view = findViewById(R.id.emotion_view);
        dynamic_scroll = findViewById(R.id.dynamic_scroll);

        // Order matters: initFootView must run before initComment, which attaches footView as the
        // adapter footer, and initHeadView assigns loadingView, which the comment callbacks later
        // hide.
        initEmotion();
        initHeadView();
        initFootView();
        initComment();
        initActionSheet();
        // The local snapshot is drawn first for a quick header; fetchDetail then brings the server
        // copy, whose refreshDetailInfo with isLocal false loads the comments.
        if(!TextUtils.isEmpty(infoJson)){
            mPresenter.loadLocalDetail(infoJson);
        }
        mPresenter.fetchDetail(dynamic_id);
    }

    /**
     * Reuses this activity for another post: it reloads the parameters, clears the reply target,
     * both lists and their adapters, hides the related-posts footer and shows the loading view
     * until the first comment page returns.
     */
    private void newIntentListener(Intent intent) {
        type = Integer.valueOf(getParamsFromActivity("type", "0"));
        dynamic_id = getParamsFromActivity("dynamic_id", "");
        infoJson = getParamsFromActivity("json", "");
        mTitleBuilder
                .setLeftDrawable(R.mipmap.icon_title_back_black)//设置左边图片
                .setMiddleTitleText("");

        // Restores the default hint so a reply target from the previous post is not shown.
        comment_edit_view.setHint("主动评论，才能相识");
        replay_id = "";

        // Hidden again only by refreshComment or refreshCommentFail for page 1.
        loadingView.setVisibility(View.VISIBLE);
        userDynamicList.clear();
        userDynamicAdapter.notifyDataSetChanged();
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        userDynamicView.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(infoJson)){
            mPresenter.loadLocalDetail(infoJson);
        }
        mPresenter.fetchDetail(dynamic_id);
    }

    //head
    private void initHeadView() {
        // headView is inflated once with no parent and reused across new intents; the lookups
        // below run each time but find the same views.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.dynamic_detail_head, null);
        }

        loadingView = headView.findViewById(R.id.fl_loading);
        headImageView = headView.findViewById(R.id.dynamic_header);
        nameTextView = headView.findViewById(R.id.dynamic_name);
        markView = headView.findViewById(R.id.tv_mark_status);
        exclusiveView = headView.findViewById(R.id.tv_mark_exclusive);
        animationView = headView.findViewById(R.id.animation_view);
        dynamic_sex_img = headView.findViewById(R.id.dynamic_sex_img);
        likeCount = headView.findViewById(R.id.dynamic_zan_text);
        likeImageView = headView.findViewById(R.id.dynamic_zan_img);

        timeTextView = headView.findViewById(R.id.dynamic_time);
        contentTextView = headView.findViewById(R.id.dynamic_content_text);
        userInfoText = headView.findViewById(R.id.dynamic_user_info);
        topicTextView = headView.findViewById(R.id.tv_topic);
        dynamic_cover_back = headView.findViewById(R.id.dynamic_cover_back);
        dynamic_ping_btn = headView.findViewById(R.id.dynamic_ping_btn);
        pingTextView = headView.findViewById(R.id.dynamic_ping_text);
        dynamic_delete_btn = headView.findViewById(R.id.dynamic_list_delete_btn);

        // The comment button always starts a top-level comment: it clears any reply target, then
        // focuses the editor and opens the keyboard.
        dynamic_ping_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_edit_view.setHint("主动评论，才能相识");
                replay_id = "";
                //获取焦点
                comment_edit_view.setFocusable(true);
                comment_edit_view.setFocusableInTouchMode(true);
                comment_edit_view.requestFocus();
                KeyboradUtil.openKeybord(comment_edit_view);
            }
        });

        dynamic_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current detailInfo; the confirmation dialog deletes that post by its
                // id.
                showDialog(detailInfo);
            }
        });

        // dynamic_info holds only the head view, so removing its children first keeps repeated
        // calls from stacking copies.
        dynamic_info.removeAllViews();
        dynamic_info.addView(headView);
    }

    private void initFootView() {
        // Inflated once and attached as the comment adapter footer in initComment, so the
        // load-more button and related posts sit below the last comment.
        if (footView == null) {
            footView = LayoutInflater.from(this).inflate(R.layout.dynamic_detail_foot, null);
        }

        comment_load_more = footView.findViewById(R.id.comment_load_more);
        userDynamicView = footView.findViewById(R.id.foot_dynamic_back);
        userDynamicRecycle = footView.findViewById(R.id.rv_user_dynamic);
        // Raises page before fetching; if that page comes back empty or fails, refreshComment or
        // refreshCommentFail lowers it again, so a later tap asks for the same page.
        comment_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                mPresenter.fetchComment(dynamic_id, page);
            }
        });

        // Nested scrolling is turned off and a NoScrollLinearLayoutManager is used, leaving the
        // scrolling to the enclosing views.
        userDynamicRecycle.setNestedScrollingEnabled(false);
        userDynamicAdapter = new DynamicDetailRelationAdapter(R.layout.dynamic_item_relation_layout, userDynamicList);
        userDynamicAdapter.setmDynamicAdapterImageLisenter(new DynamicDetailRelationAdapter.DynamicAdapterImageLisenter() {
            @Override
            public void gotoBigImage(DynamicBean.ListData data, int position) {
                if (KeyboradUtil.isShowKetbord()) {
                    KeyboradUtil.closeKeybord(comment_edit_view);
                }
                // Collects every image URL of the tapped related post in order and opens the
                // viewer at the tapped index, for example index 2 of five URLs starts on the third
                // image.
                ArrayList<String> imgURLList = new ArrayList<>();
                for (DynamicBean.ImgData img : data.getImgs()) {
                    imgURLList.add(img.getImg_url());
                }
                Intent intent = new Intent(DynamicDetailActivity.this, ImageInfoActivity.class);
                intent.putStringArrayListExtra("imgURLList", imgURLList);
                intent.putExtra("current_position", position);
                startActivity(intent);
            }
        });

        userDynamicAdapter.setmDynamicAdapterLisenter(new DynamicDetailRelationAdapter.DynamicAdapterLisenter() {
            @Override
            public void zan(DynamicBean.ListData data, int position) {
                // Related-post likes pass their row position; zanSuccess and unZanSuccess act only
                // when the position is -1, so these results leave the header untouched.
                mPresenter.fetchZanData(data.getId(), position);
            }

            @Override
            public void unZan(DynamicBean.ListData data, int position) {
                mPresenter.fetchUnZanData(data.getId(), position);
            }

            @Override
            public void gotoRoom(DynamicBean.ListData data) {
            }

            @Override
            public void gotoUserDetail(DynamicBean.ListData type) {
                // The UserListDataBean only carries the id into the route query; girl profiles use
                // the second route below.
                UserListDataBean user = new UserListDataBean();
                user.setId(type.getTypeId());
                String uri = "huhuspeed://userInfo/user_detail_activity?id=" + user.getId();
                RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
            }

            @Override
            public void gotoGirlDetail(DynamicBean.ListData type) {
                UserListDataBean user = new UserListDataBean();
                user.setId(type.getTypeId());
                String uri = "huhuspeed://userInfo/girl_detail_activity?id=" + user.getId();
                RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
            }

            @Override
            public void gotoTopic(DynamicBean.ListData data,String topic) {
                // The topic is passed through Uri.encode so spaces and reserved characters survive
                // as one query value.
                String uri = "huhuspeed://dynamic/dynamic_topic_activity?topic="+Uri.encode(data.getTopic())+"&topic_id="+data.getTopicId();
                RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
            }

            @Override
            public void gotoDynamicDetail(DynamicBean.ListData data) {
                // The related post is serialized with Gson and sent as the json parameter with
                // type=3, so the opened detail screen can draw it from loadLocalDetail before its
                // own fetch finishes.
                String json = new Gson().toJson(data);
                String uri = "huhuspeed://dynamic/dynamic_detail_activity?dynamic_id=" + data.getId()+"&type=3&json="+Uri.encode(json);
                RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
            }
        });
        // Scrolling is left to the enclosing views here, as with the comment list.
        userDynamicRecycle.setLayoutManager(new NoScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userDynamicRecycle.setAdapter(userDynamicAdapter);
    }

    /**
     * isLocal only decides whether the room badge is drawn, so the badge is set from the local
     * snapshot and not from server results.
     */
    private void setDetailInfo(boolean isLocal) {
        if (detailInfo == null) {
            return;
        }

        // Author name becomes the title; the rest of the header is filled in below.
        mTitleBuilder.setMiddleTitleText(detailInfo.getName());

        setHeadAndName();
        if (isLocal) {
            setMarkStatus();
        }


        //性别
        if (detailInfo.getType() == 0) {
            // Type 0 gets the first icon and any other value gets the second.
            dynamic_sex_img.setImageResource(R.mipmap.nan_d);
        } else {
            dynamic_sex_img.setImageResource(R.mipmap.nv_d);
        }

        //点赞-赞
        setZan();
        // setZan and setPing read counts that refreshDetailInfo stored in UserStorage just before
        // this call.
        setPing();

        // A topic_id of 0 means no topic, so the label is cleared and hidden; otherwise the topic
        // is shown with a leading '#'.
        if(detailInfo.getTopic_id() == 0){
            topicTextView.setText("");
            topicTextView.setVisibility(View.GONE);
        }else{
            topicTextView.setText("#"+ detailInfo.getTopic());
            topicTextView.setVisibility(View.VISIBLE);
        }

        //时间、信息、内容
        timeTextView.setText(GetTimeUtil.getDynamicTime(String.valueOf(detailInfo.getCreate_time())));
        userInfoText.setText(getInfoText(detailInfo));
        // An empty or null body hides the text view instead of leaving a blank row.
        if (detailInfo.getInfo() != null && detailInfo.getInfo().length() > 0) {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(detailInfo.getInfo());
        } else {
            contentTextView.setVisibility(View.GONE);
        }
        //动态图片
        hiddenAllImages();
        // A non-empty video URL takes precedence over images. Otherwise 1, 2 and 4 images have
        // their own layouts and any other non-zero count, such as 3 or 5, goes to the grid; no
        // images shows nothing.
        if (detailInfo.getVideo_cover() != null &&
                detailInfo.getVideo_cover().getVideo_url() != null && detailInfo.getVideo_cover().getVideo_url().length() > 0) {
            setVideoImageView();
        } else {
            dynamic_cover_back.setVisibility(View.GONE);
            if (detailInfo.getImgs() != null && detailInfo.getImgs().size() > 0) {
                switch (detailInfo.getImgs().size()) {
                    case 1:
                        setOneImageView();
                        break;
                    case 2:
                        setTwoImageView();
                        break;
                    case 4:
                        setFourImageView();
                        break;
                    default:
                        setMoreImageView();
                        break;
                }
            }
        }

        // Once a layout is chosen, views that are not meant to show media get the placeholder and
        // a fixed 135 by 190 dp box: the single-image view when imgs is null or has more than one
        // entry, and the video view when there is no cover.
        if (detailInfo.getImgs() == null) {
            ImageView oneImgView = headView.findViewById(R.id.one_img);
            oneImgView.setImageResource(R.mipmap.touxiang);
            int oneImgWidth = ScreenUtils.dip2px(this, 135);
            float hr = ScreenUtils.dip2px(this, 190);
            int oneImgHeight = (int) hr;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(oneImgWidth, oneImgHeight);
            oneImgView.setLayoutParams(relativeParams);
        }

        if (detailInfo.getVideo_cover() == null) {
            ImageView oneImgView = headView.findViewById(R.id.video_img);
            oneImgView.setImageResource(R.mipmap.touxiang);
            int oneImgWidth = ScreenUtils.dip2px(this, 135);
            float hr = ScreenUtils.dip2px(this, 190);
            int oneImgHeight = (int) hr;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(oneImgWidth, oneImgHeight);
            oneImgView.setLayoutParams(relativeParams);
        }

        if (detailInfo.getImgs() != null && detailInfo.getImgs().size() > 1) {
            ImageView oneImgView = headView.findViewById(R.id.one_img);
            oneImgView.setImageResource(R.mipmap.touxiang);
            int oneImgWidth = ScreenUtils.dip2px(this, 135);
            float hr = ScreenUtils.dip2px(this, 190);
            int oneImgHeight = (int) hr;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(oneImgWidth, oneImgHeight);
            oneImgView.setLayoutParams(relativeParams);
        }

        // addAction rebinds the chat, like, avatar, name, video and topic listeners each time, so
        // they always read the latest detailInfo.
        addAction();
        // The delete button appears only when the post's type_id equals the logged-in user's uid.
        if(detailInfo.getType_id() == UserStorage.getInstance().getUid()){
            dynamic_delete_btn.setVisibility(View.VISIBLE);
        }else{
            dynamic_delete_btn.setVisibility(View.GONE);
        }

        TextView chatbtn = headView.findViewById(R.id.dynamic_chat_btn);
        // Runs after addAction on purpose: types 1 and 2 hide the chat button even when addAction
        // has just shown it.
        if (type == 1) {
            chatbtn.setVisibility(View.GONE);
        }
        if (type == 2) {
            chatbtn.setVisibility(View.GONE);
        }
    }


    private void initComment() {
        // Same setup as the related list: nested scrolling off and a NoScrollLinearLayoutManager.
        rc_comment.setLayoutManager(new NoScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rc_comment.setNestedScrollingEnabled(false);
        commentAdapter = new DynamicCommentAdapter(R.layout.dynamic_item_comment, commentList);
        commentAdapter.setOnCommentListener(this);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicCommentAdapter commentAdapter = (DynamicCommentAdapter) adapter;
                // item_type 0 marks a real comment; the placeholder row uses 1 and ignores taps.
                if (commentAdapter.getItem(position).getItem_type() == 0) {
                    // Replying to one's own comment is refused with a toast before the editor is
                    // touched.
                    if (UserStorage.getInstance().getUid() == commentAdapter.getItem(position).getType_id()) {
                        ToastUtil.showToast("不能回复自己的评论");
                        return;
                    } else {
                        // The hint is taken from the row's name view; if the row has no such view
                        // nothing happens and replay_id keeps its old value.
                        TextView commentName= view.findViewById(R.id.comment_name);
                        if(commentName!=null){
                            comment_edit_view.setHint("回复 " + commentName.getText().toString());
                            //获取焦点
                            comment_edit_view.setFocusable(true);
                            comment_edit_view.setFocusableInTouchMode(true);
                            comment_edit_view.requestFocus();
                            // The comment id is stored as text and sent as the reply target by the
                            // next send.
                            replay_id = commentAdapter.getItem(position).getId() + "";
                            KeyboradUtil.openKeybord(comment_edit_view);
                        }
                    }
                }
            }
        });
        commentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (KeyboradUtil.isShowKetbord()) {
                    KeyboradUtil.closeKeybord(comment_edit_view);
                }
                // The delete sheet opens only for real comments when the user owns the post or the
                // comment; the long press is consumed either way, and the row position is handed
                // to show so the sheet callback can read it back.
                if (((DynamicCommentAdapter) adapter).getItem(position).getItem_type() == 0 && (detailInfo.getType_id() == UserStorage.getInstance().getUid() ||
                        ((DynamicCommentAdapter) adapter).getItem(position).getType_id() == UserStorage.getInstance().getUid())) {
                    mActionSheet.show(sheetBeanList, -108663, position);
                } else {
                    return true;
                }
                return true;
            }
        });
        // The error view's retry reloads the whole detail; comments follow from refreshDetailInfo
        // once the server copy arrives.
        mEmptyView = new EmptyDefaultView(this);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                mPresenter.fetchDetail(dynamic_id);
            }
        });
        // Removing footers first keeps a repeated call from adding footView twice.
        commentAdapter.removeAllFooterView();
        commentAdapter.addFooterView(footView);
        commentAdapter.setEmptyView(mEmptyView);
        rc_comment.setAdapter(commentAdapter);

        comment_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the same view within 800 ms are ignored before any other check.
                if (AppCommon.isFastDoubleNewClick(view.getId(), 800)) {
                    return;
                } else {
                    // Blank or all-whitespace input is refused, but the text sent is the untrimmed
                    // editor content.
                    if (TextUtils.isEmpty(comment_edit_view.getText().toString().trim())) {
                        ToastUtil.showToast("请输入评论内容");
                        return;
                    }

                    // Duplicate guard: the same text within 3000 ms is refused. For example, a
                    // first send at t=0 and the same text at t=2500 gives a toast, while at t=3200
                    // it goes through. The time is recorded before the presenter replies, so a
                    // failed send also arms the guard.
                    if (!TextUtils.isEmpty(lastComment) && lastComment.equals(comment_edit_view.getText().toString())) {
                        if ((System.currentTimeMillis() - lastCommentTime) < 3 * 1000) {
                            ToastUtil.showToast("你刚发过同样的评论");
                            return;
                        }
                    }

                    lastComment = comment_edit_view.getText().toString();
                    lastCommentTime = System.currentTimeMillis();

                    // replay_id decides whether this is a reply or a top-level comment;
                    // addCommentSuccess clears the editor, hint and reply target afterwards.
                    mPresenter.addComment(dynamic_id, comment_edit_view.getText().toString(), replay_id);

                }
            }
        });
    }

    private void initActionSheet() {
        // Index 0 is the only option, and the listener below reacts only to that index.
        sheetBeanList.add(new ActionSheetBean(0, "删除评论"));
        mActionSheet = new ActionSheet(this);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean sheetBean) {
                // The sheet is dismissed first; the comment id is then read from commentList at
                // the position the sheet was shown with, and the same position goes to
                // deleteCommentSuccess.
                mActionSheet.dismiss();
                if (sheetBean.getIndex() == 0) {
                    mPresenter.deleteComment(dynamic_id, "" + commentList.get(mActionSheet.getPosition()).getId(), mActionSheet.getPosition());
                }
            }
        });
    }


    private void initEmotion() {
        // Every inserted chunk is passed through AndroidEmoji.ensure and returned as a
        // SpannableString, so typed or pasted text reaches the editor in that converted form.
        comment_edit_view.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return new SpannableString(AndroidEmoji.ensure(source.toString()));
            }
        }});
        final EmojiTab tab = new EmojiTab();
        // The first emoji tab is selected before its pager is built and added to the panel.
        tab.onTableSelected(0);
        tab.setOnItemClickListener(new IEmojiItemClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                // Emojis are appended to the end of the text, not at the cursor; the whole text is
                // rebuilt through AndroidEmoji.ensure and the cursor moved to the end.
                String input = comment_edit_view.getText().toString() + emoji;
                comment_edit_view.setText(new SpannableString(AndroidEmoji.ensure(input)));
                comment_edit_view.setSelection(comment_edit_view.getText().length());
            }

            @Override
            public void onDeleteClick() {
                if (comment_edit_view != null) {
                    // Delete is sent as a KEYCODE_DEL key event so the editor applies its own
                    // backspace handling to the character before the cursor.
                    comment_edit_view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        emotion_view.removeAllViews();
        emotion_view.addView(tab.obtainTabPager(this));
        comment_emote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the emoji panel. When opening, the keyboard is closed first and the
                // panel shown 200 ms later; RootViewLisenter hides it again if the keyboard comes
                // back.
                if (emotion_view.getVisibility() == View.VISIBLE) {
                    emotion_view.setVisibility(View.GONE);
                } else {
                    KeyboradUtil.closeKeybord(comment_edit_view);

                    comment_emote.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emotion_view.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                }
            }
        });

    }


    private void showDialog(DynamicDetailBean.Moment listData) {
        // Calls within 500 ms of the last one are dropped, so a double tap opens only one
        // confirmation dialog.
        if (AppCommon.isFastDoubleClick(500)) {
            return;
        }

        AppCommon.showNomalAlert(DynamicDetailActivity.this, "提示", "确定要删除此动态吗？", true, new CustomDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(CustomDialog customDialog) {
                customDialog.dismiss();
                // Deletes by the id of the post captured when the dialog was opened; deleteSuccess
                // posts the event and closes the screen.
                mPresenter.deleteData(listData.getId());
            }

            @Override
            public void onCancel(CustomDialog customDialog) {
                customDialog.dismiss();
            }
        });
    }


    private void setHeadAndName() {
        // The avatar is loaded as a circle, with the same placeholder used while loading and on
        // error.
        GlideUtils.getInstance().LoadContextCircleBitmap(this, detailInfo.getHead_img(),
                headImageView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameTextView.setText(detailInfo.getName());
    }


    /**
     * Returns early while detailInfo is null, and stops any running animation before choosing a
     * badge.
     */
    private void setMarkStatus() {
        if (detailInfo == null) {
            return;
        }
        animationView.setVisibility(View.GONE);
        animationView.stopAnimation();
        // A null room or room_id 0 hides both badges and leaves the animation stopped.
        if (detailInfo.getRoomInfo() != null && detailInfo.getRoomInfo().getRoom_id() != 0) {
            markView.setVisibility(View.VISIBLE);
            exclusiveView.setVisibility(View.GONE);
            // 设置直播
            if (detailInfo.getRoomInfo().getRoom_type() == 0) {
                // In room_type 0, room type 0 shows the match badge and any other type shows the
                // exclusive badge instead, each with its own animation color.
                if (detailInfo.getRoomInfo().getType() == 0) {
                    markView.setBackgroundResource(R.drawable.bg_mark_match);
                    markView.setText("相亲中");
                    animationView.setPaintColor(Color.parseColor("#FF6DAB"));
                } else {
                    exclusiveView.setVisibility(View.VISIBLE);
                    markView.setVisibility(View.GONE);
                    animationView.setPaintColor(Color.parseColor("#EC5BEC"));
                }
                animationView.setVisibility(View.VISIBLE);
                animationView.startAnimation();
            } else if (detailInfo.getRoomInfo().getRoom_type() == 1) {
                markView.setBackgroundResource(R.drawable.bg_mark_audio);
                markView.setText("语音房");
                animationView.setPaintColor(Color.parseColor("#FF9B8D"));
                animationView.setVisibility(View.VISIBLE);
                animationView.startAnimation();
            } else if (detailInfo.getRoomInfo().getRoom_type() == 2) {
                // room_type 2 shows its badge and animation only for normal users; other user
                // types get no badge and no animation.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    markView.setBackgroundResource(R.drawable.bg_mark_single_pro);
                    markView.setText("视频聊");
                    animationView.setPaintColor(Color.parseColor("#68D9EF"));
                    animationView.setVisibility(View.VISIBLE);
                    animationView.startAnimation();
                } else {
                    markView.setVisibility(View.GONE);
                }
            } else {
                markView.setVisibility(View.GONE);
            }
        } else {
            exclusiveView.setVisibility(View.GONE);
            markView.setVisibility(View.GONE);
        }
    }


    public void setZan() {
        // Count and liked state are read from UserStorage under dynamic_id, while
        // refreshDetailInfo stores them under detailInfo's id. Both branches use the same text
        // color; only the icon tells liked from not liked.
        likeCount.setText(UserStorage.getInstance().zanCount(dynamic_id));
        if (UserStorage.getInstance().isZan(String.valueOf(dynamic_id))) {
            likeCount.setTextColor(Color.parseColor("#A4A4A4"));
            likeImageView.setImageResource(R.mipmap.yidianzan);
        } else {
            likeCount.setTextColor(Color.parseColor("#A4A4A4"));
            likeImageView.setImageResource(R.mipmap.dianzan);
        }
    }


    public void setPing() {
        // Comment count comes from UserStorage under dynamic_id, the value refreshDetailInfo
        // stored and that comment changes may update.
        pingTextView.setText(UserStorage.getInstance().pingCount(dynamic_id));
    }


    /**
     * Besides hiding every media container, this rebinds the image click handlers so each call
     * opens the viewer for the current detailInfo.
     */
    private void hiddenAllImages() {
        FrameLayout oneImgBack = headView.findViewById(R.id.one_img_back);
        ImageView oneImgView = headView.findViewById(R.id.one_img);
        RelativeLayout videoImgBack = headView.findViewById(R.id.video_img_back);
        LinearLayout twoImgBack = headView.findViewById(R.id.two_img_back);
        ImageView twoImgView1 = headView.findViewById(R.id.two_img_1);
        ImageView twoImgView2 = headView.findViewById(R.id.two_img_2);
        LinearLayout fourImgBack = headView.findViewById(R.id.four_img_back);
        ImageView fourImgView1 = headView.findViewById(R.id.four_img_1);
        ImageView fourImgView2 = headView.findViewById(R.id.four_img_2);
        GridView gv_image = headView.findViewById(R.id.gv_image);

        videoImgBack.setVisibility(View.GONE);
        oneImgBack.setVisibility(View.GONE);
        twoImgBack.setVisibility(View.GONE);
        fourImgBack.setVisibility(View.GONE);
        gv_image.setVisibility(View.GONE);

        // The two-image and four-image views become INVISIBLE rather than GONE, so they keep their
        // space in their rows.
        twoImgView1.setVisibility(View.INVISIBLE);
        twoImgView2.setVisibility(View.INVISIBLE);

        fourImgView1.setVisibility(View.INVISIBLE);
        fourImgView2.setVisibility(View.INVISIBLE);

        oneImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBigImage(detailInfo, 0);
            }
        });

        twoImgView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBigImage(detailInfo, 0);
            }
        });
        twoImgView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBigImage(detailInfo, 1);
            }
        });

        fourImgView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second row of the four-image layout maps to positions 2 and 3 of the full
                // image list, so the viewer opens on the right picture.
                gotoBigImage(detailInfo, 2);
            }
        });

        fourImgView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBigImage(detailInfo, 3);
            }
        });
    }


    /**
     * The video cover box is sized from the drawable's intrinsic size compared with a 135 dp
     * limit, after super.onResourceReady has set the image.
     */
    private void setVideoImageView() {
        RelativeLayout videoImgBack = headView.findViewById(R.id.video_img_back);
        final ImageView videoImgView = headView.findViewById(R.id.video_img);
        videoImgBack.setVisibility(View.VISIBLE);

        Glide.with(this).load(detailInfo.getVideo_cover().getVideo_img()).placeholder(R.mipmap.touxiang)
                .skipMemoryCache(false).dontAnimate().error(R.mipmap.touxiang)
                .into(new DrawableImageViewTarget(videoImgView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            float realHeight = 0;
                            float maxWidth = ScreenUtils.dip2px(DynamicDetailActivity.this, 135);
                            // Example on a screen where dip2px doubles its input: a 60 by 80 cover
                            // gives imageWidth 120, not above 270, so the width is 60 and the
                            // height is dip2px(60/120*80) = 80. A 200 by 100 cover gives 400 >
                            // 270, so the height is dip2px(270/400*100) = 135 and the width is
                            // 270.
                            int imageWidth = ScreenUtils.dip2px(DynamicDetailActivity.this, resource.getIntrinsicWidth());
                            if (imageWidth <= maxWidth) {
                                int oneImgWidth = resource.getIntrinsicWidth();
                                realHeight = ((float) resource.getIntrinsicWidth() / imageWidth) * resource.getIntrinsicHeight();
                                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(oneImgWidth, ScreenUtils.dip2px(DynamicDetailActivity.this, realHeight));
                                videoImgView.setLayoutParams(relativeParams);
                            } else {
                                realHeight = (maxWidth / imageWidth) * resource.getIntrinsicHeight();
                                int oneImgWidth = ScreenUtils.dip2px(DynamicDetailActivity.this, 135);
                                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(oneImgWidth, ScreenUtils.dip2px(DynamicDetailActivity.this, realHeight));
                                videoImgView.setLayoutParams(relativeParams);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    private void setOneImageView() {
        FrameLayout oneImgBack = headView.findViewById(R.id.one_img_back);
        final ImageView oneImgView = headView.findViewById(R.id.one_img);
        final TextView one_img_tip = headView.findViewById(R.id.one_img_tip);
        final DynamicDetailBean.ImgData imgData = detailInfo.getImgs().get(0);
        oneImgBack.setVisibility(View.VISIBLE);

        // isDestroyed exists from API 17; starting a Glide load for a destroyed activity throws,
        // so the load is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }

        Glide.with(this).load(imgData.getImg_url()).placeholder(R.mipmap.touxiang)
                .skipMemoryCache(false).dontAnimate().error(R.mipmap.touxiang)
                .into(new DrawableImageViewTarget(oneImgView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // super.onResourceReady is not called here; the drawable is set by hand
                        // after the size is fixed.
                        try {
                            float realHeight = 0;
                            int oneImgWidth = 0;
                            float maxWidth = ScreenUtils.dip2px(DynamicDetailActivity.this, 135);
                            float minWidth = ScreenUtils.dip2px(DynamicDetailActivity.this, 110);
                            // Scaled width compared with 135 dp and 110 dp limits. Example where
                            // dip2px doubles: a 40 by 40 image gives 80, below 220 with height 80
                            // also below 220, so it grows to width 220 and realHeight 220/80*40 =
                            // 110, and dip2px(110) = 220 is under the 440 cap, giving a 220 by 220
                            // box.
                            float imageWidth = ScreenUtils.dip2px(DynamicDetailActivity.this, resource.getIntrinsicWidth());
                            if (imageWidth <= maxWidth) {
                                oneImgWidth = resource.getIntrinsicWidth();
                                realHeight = ((float) resource.getIntrinsicWidth() / imageWidth) * resource.getIntrinsicHeight();
                                if(imageWidth<minWidth && ScreenUtils.dip2px(DynamicDetailActivity.this,resource.getIntrinsicHeight()) < minWidth){
                                    //图片太小，需要进行放大
                                    realHeight = (minWidth/imageWidth)*resource.getIntrinsicHeight();
                                    oneImgWidth = (int)minWidth;
                                }
                            } else {
                                realHeight = (maxWidth / imageWidth) * resource.getIntrinsicHeight();
                                oneImgWidth = ScreenUtils.dip2px(DynamicDetailActivity.this, 135);
                            }

                            // Heights above 220 dp are clamped to 220 dp while the width is kept,
                            // so tall images are cut to the box.
                            if (ScreenUtils.dip2px(DynamicDetailActivity.this, realHeight) > ScreenUtils.dip2px(DynamicDetailActivity.this, 220)) {
                                FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(oneImgWidth, ScreenUtils.dip2px(DynamicDetailActivity.this, 220));
                                oneImgView.setLayoutParams(relativeParams);
                            } else {
                                FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(oneImgWidth, ScreenUtils.dip2px(DynamicDetailActivity.this, realHeight));
                                oneImgView.setLayoutParams(relativeParams);
                            }
                            oneImgView.setImageDrawable(resource);

                            // The tip is decided from the drawable's intrinsic size; showImageTip
                            // still labels a .gif URL as animated whatever the shape.
                            if (isLongPic(resource.getIntrinsicWidth(), resource.getIntrinsicHeight())) {
                                showImageTip(imgData.getImg_url(), one_img_tip, true);
                            } else {
                                showImageTip(imgData.getImg_url(), one_img_tip, false);
                            }

                        } catch (Exception e) {
                        }
                    }
                });

    }


    /**
     * Both images load as centre-cropped bitmaps, and their tips start hidden until the loads
     * finish.
     */
    private void setTwoImageView() {
        LinearLayout twoImgBack = headView.findViewById(R.id.two_img_back);
        final ImageView twoImgView1 = headView.findViewById(R.id.two_img_1);
        final TextView two_img_1_tip = headView.findViewById(R.id.two_img_1_tip);

        final ImageView twoImgView2 = headView.findViewById(R.id.two_img_2);
        final TextView two_img_2_tip = headView.findViewById(R.id.two_img_2_tip);
        twoImgBack.setVisibility(View.VISIBLE);
        twoImgView1.setVisibility(View.VISIBLE);
        two_img_1_tip.setVisibility(View.GONE);

        twoImgView2.setVisibility(View.VISIBLE);
        two_img_2_tip.setVisibility(View.GONE);
        final DynamicDetailBean.ImgData imgData1 = detailInfo.getImgs().get(0);
        final DynamicDetailBean.ImgData imgData2 = detailInfo.getImgs().get(1);

        Glide.with(DynamicDetailActivity.this).asBitmap().load(imgData1.getImg_url()).placeholder(R.mipmap.touxiang)
                .centerCrop().skipMemoryCache(false).dontAnimate().error(R.mipmap.touxiang)
                .into(new BitmapImageViewTarget(twoImgView1) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            if (isLongPic(resource.getWidth(), resource.getHeight())) {
                                // A tip is shown only when the tip view's imageloader_uri tag
                                // equals this image's URL; otherwise it stays hidden.
                                if (two_img_1_tip.getTag(R.id.imageloader_uri) != null && two_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                    showImageTip(imgData1.getImg_url(), two_img_1_tip, true);
                                }
                            } else {
                                if (two_img_1_tip.getTag(R.id.imageloader_uri) != null && two_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                    showImageTip(imgData1.getImg_url(), two_img_1_tip, false);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

        Glide.with(DynamicDetailActivity.this).asBitmap().load(imgData2.getImg_url()).centerCrop().placeholder(R.mipmap.touxiang)
                .skipMemoryCache(false).dontAnimate().error(R.mipmap.touxiang)
                .into(new BitmapImageViewTarget(twoImgView2) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            if (isLongPic(resource.getWidth(), resource.getHeight())) {
                                if (two_img_2_tip.getTag(R.id.imageloader_uri) != null && two_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                    showImageTip(imgData2.getImg_url(), two_img_2_tip, true);
                                }
                            } else {
                                if (two_img_2_tip.getTag(R.id.imageloader_uri) != null && two_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                    showImageTip(imgData2.getImg_url(), two_img_2_tip, false);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    private void setFourImageView() {
        // The first two images reuse the two-image row; this method adds images 2 and 3 in the
        // second row and so needs at least four entries, which setDetailInfo guarantees by calling
        // it only for exactly four.
        setTwoImageView();
        LinearLayout fourImgBack = headView.findViewById(R.id.four_img_back);
        final ImageView fourImgView1 = headView.findViewById(R.id.four_img_1);
        final TextView four_img_1_tip = headView.findViewById(R.id.four_img_1_tip);
        final ImageView fourImgView2 = headView.findViewById(R.id.four_img_2);
        final TextView four_img_2_tip = headView.findViewById(R.id.four_img_2_tip);
        fourImgBack.setVisibility(View.VISIBLE);
        fourImgView1.setVisibility(View.VISIBLE);
        four_img_1_tip.setVisibility(View.GONE);
        fourImgView2.setVisibility(View.VISIBLE);
        four_img_2_tip.setVisibility(View.GONE);
        final DynamicDetailBean.ImgData imgData1 = detailInfo.getImgs().get(2);
        final DynamicDetailBean.ImgData imgData2 = detailInfo.getImgs().get(3);

        Glide.with(DynamicDetailActivity.this).asBitmap().load(imgData1.getImg_url()).centerCrop().placeholder(R.mipmap.touxiang)
                .skipMemoryCache(false).dontAnimate().error(R.mipmap.touxiang)
                .into(new BitmapImageViewTarget(fourImgView1) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            if (isLongPic(resource.getWidth(), resource.getHeight())) {
                                if (four_img_1_tip.getTag(R.id.imageloader_uri) != null && four_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                    showImageTip(imgData1.getImg_url(), four_img_1_tip, true);
                                }
                            } else {
                                if (four_img_1_tip.getTag(R.id.imageloader_uri) != null && four_img_1_tip.getTag(R.id.imageloader_uri).equals(imgData1.getImg_url())) {
                                    showImageTip(imgData1.getImg_url(), four_img_1_tip, false);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

        Glide.with(DynamicDetailActivity.this).asBitmap().load(imgData2.getImg_url()).centerCrop().placeholder(R.mipmap.touxiang)
                .skipMemoryCache(false).dontAnimate().error(R.mipmap.touxiang)
                .into(new BitmapImageViewTarget(fourImgView2) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        try {
                            if (isLongPic(resource.getWidth(), resource.getHeight())) {
                                if (four_img_2_tip.getTag(R.id.imageloader_uri) != null && four_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                    showImageTip(imgData2.getImg_url(), four_img_2_tip, true);
                                }
                            } else {
                                if (four_img_2_tip.getTag(R.id.imageloader_uri) != null && four_img_2_tip.getTag(R.id.imageloader_uri).equals(imgData2.getImg_url())) {
                                    showImageTip(imgData2.getImg_url(), four_img_2_tip, false);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * A new adapter is built on each render; grid clicks pass the grid position, which is the
     * index in the full image list.
     */
    private void setMoreImageView() {
        GridView gv_image = headView.findViewById(R.id.gv_image);
        gv_image.setVisibility(View.VISIBLE);
        // The grid gets the post's whole image list, so counts such as 3 or 9 all land here.
        DynamicDetailImageAdapter adapter = new DynamicDetailImageAdapter(DynamicDetailActivity.this, detailInfo.getImgs());
        adapter.setOnImageClickListener(new DynamicDetailImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                gotoBigImage(detailInfo, position);
            }
        });
        gv_image.setAdapter(adapter);
    }


    private void addAction() {
        TextView chatbtn = headView.findViewById(R.id.dynamic_chat_btn);
        // Normal users see the chat button only on posts with a type other than 0; other user
        // types see it only on posts with a type other than 1.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (detailInfo.getType() == 0) {
                chatbtn.setVisibility(View.GONE);
            } else {
                chatbtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (detailInfo.getType() == 1) {
                chatbtn.setVisibility(View.GONE);
            } else {
                chatbtn.setVisibility(View.VISIBLE);
            }
        }

        chatbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailInfo.getType() == 0) {
                    // The chat target is a prefix chosen by the post type followed by the author's
                    // type_id, for example type 0 and type_id 42 give "user_42".
                    RongIM.getInstance().startPrivateChat(DynamicDetailActivity.this, "user_" + String.valueOf(detailInfo.getType_id()), detailInfo.getName());
                } else {
                    RongIM.getInstance().startPrivateChat(DynamicDetailActivity.this, "girl_" + String.valueOf(detailInfo.getType_id()), detailInfo.getName());
                }
            }
        });

        RelativeLayout dynamic_zan_btn = headView.findViewById(R.id.dynamic_zan_btn);
        dynamic_zan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by the stored like state; position -1 marks the header so zanSuccess and
                // unZanSuccess refresh its icon and count.
                if (UserStorage.getInstance().isZan(String.valueOf(detailInfo.getId()))) {
                    mPresenter.fetchUnZanData(detailInfo.getId(), -1);
                } else {
                    mPresenter.fetchZanData(detailInfo.getId(), -1);
                }
            }
        });

        RoundedImageView dynamic_header = headView.findViewById(R.id.dynamic_header);
        dynamic_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KeyboradUtil.isShowKetbord()) {
                    KeyboradUtil.closeKeybord(comment_edit_view);
                }
                // The avatar joins the author's room only when a room is active and the post type
                // is 0; otherwise it opens the matching profile page.
                if (detailInfo.getRoomInfo() != null && detailInfo.getRoomInfo().getRoom_id() != 0 && detailInfo.getType() == 0) {
                    joinRoom();
                } else {
                    if (detailInfo.getType() == 0) {
                        UserListDataBean user = new UserListDataBean();
                        user.setId(detailInfo.getType_id());
                        String uri = "huhuspeed://userInfo/user_detail_activity?id=" + user.getId();
                        RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
                    } else {
                        UserListDataBean user = new UserListDataBean();
                        user.setId(detailInfo.getType_id());
                        String uri = "huhuspeed://userInfo/girl_detail_activity?id=" + user.getId();
                        RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
                    }
                }
            }
        });

        TextView dynamic_name = headView.findViewById(R.id.dynamic_name);
        dynamic_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailInfo.getType() == 0) {
                    UserListDataBean user = new UserListDataBean();
                    user.setId(detailInfo.getType_id());
                    String uri = "huhuspeed://userInfo/user_detail_activity?id=" + user.getId();
                    RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
                } else {
                    UserListDataBean user = new UserListDataBean();
                    user.setId(detailInfo.getType_id());
                    String uri = "huhuspeed://userInfo/girl_detail_activity?id=" + user.getId();
                    RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
                }
            }
        });

        RelativeLayout videoImgBack = headView.findViewById(R.id.video_img_back);
        videoImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the video player with the video URL and cover image encoded as query
                // values; nothing happens while the post has no video URL.
                if (detailInfo.getVideo_cover() != null && detailInfo.getVideo_cover().getVideo_url() != null) {
                    RouterUtil.openActivityByRouter(DynamicDetailActivity.this,"huhuspeed://dynamic/dynamic_video_activity?path=" + Uri.encode(detailInfo.getVideo_cover().getVideo_url()) + "&image_path=" + Uri.encode(detailInfo.getVideo_cover().getVideo_img()));
                }
            }
        });

        topicTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "huhuspeed://dynamic/dynamic_topic_activity?topic="+Uri.encode(detailInfo.getTopic())+"&topic_id="+detailInfo.getTopic_id();
                RouterUtil.openActivityByRouter(DynamicDetailActivity.this,uri);
            }
        });
    }


    private boolean isLongPic(int width, int height) {
        // Only portrait images can count as long. The image is scaled to the screen width and
        // compared with 1.5 screen heights. On a 1080 by 1920 screen, 500 by 1500 scales to 3240 >
        // 2880 and is long, while 500 by 1200 scales to 2592 and is not.
        if (width < height) {
            int diff = ScreenUtils.getScreenWidth(this);
            float realHeight = ((float) diff / width) * height;

            if (realHeight > ScreenUtils.getScreenHeight(this) * 1.5) {
                AsyncBaseLogs.makeELog("isLongPic--->" + ScreenUtils.getScreenWidth(this) + "---" + realHeight);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void showImageTip(String url, TextView textView, boolean isLongPic) {
        // A .gif URL always gets the animated tip, even when the image is also long; otherwise the
        // long tip shows only when isLongPic is true.
        if (url.endsWith(".gif")) {
            textView.setText("动图");
            textView.setVisibility(View.VISIBLE);
        } else {
            if (isLongPic) {
                textView.setText("长图");
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void gotoBigImage(DynamicDetailBean.Moment listData, int position) {
        // The keyboard is closed first so it is not left open behind the viewer.
        if (KeyboradUtil.isShowKetbord()) {
            KeyboradUtil.closeKeybord(comment_edit_view);
        }
        // Every image URL of the post is sent in order, with position as the starting index, so
        // the viewer can page through them.
        ArrayList<String> imgURLList = new ArrayList<>();
        for (DynamicDetailBean.ImgData img : listData.getImgs()) {
            imgURLList.add(img.getImg_url());
        }
        Intent intent = new Intent(DynamicDetailActivity.this, ImageInfoActivity.class);
        intent.putStringArrayListExtra("imgURLList", imgURLList);
        intent.putExtra("current_position", position);
        startActivity(intent);
    }


    @Override
    public void deleteSuccess(int position) {
        // Posts a delete event with type 0; this screen's own deleteDynamic subscriber finishes
        // only for types 1 and 2, so it ignores this event and finish below closes the screen.
        EventBusUtil.postEventByEventBus(new DynamicDeleteEvent(position, 0), "DynamicDeleteEvent");
        ToastUtil.showToast("删除成功");
        finish();
    }

    @Override
    public void refreshDetailInfo(DynamicDetailBean.Moment detailInfo, boolean isLocal) {
        // Status 10 is handled as a deleted post: a toast and the screen closes before any field
        // is updated.
        if (detailInfo.getStatus() == 10) {
            ToastUtil.showToast("该动态已被删除");
            finish();
            return;
        }

        dynamic_info.setVisibility(View.VISIBLE);
        this.detailInfo = detailInfo;

        // Like and comment counts are seeded into UserStorage before setDetailInfo, because setZan
        // and setPing read them from there.
        UserStorage.getInstance().updateZan(""+ this.detailInfo.getId(),this.detailInfo.isLike(),this.detailInfo.getLike_count());
        UserStorage.getInstance().updatePing(""+ this.detailInfo.getId(),this.detailInfo.getComments_count());

        setDetailInfo(isLocal);

        // Only the server copy starts the comment fetch, so the local snapshot neither resets page
        // nor loads comments.
        if(!isLocal){
            //刷新评论数据
            page = 1;
            mPresenter.fetchComment(dynamic_id, page);
        }
    }

    @Override
    public void refreshDetailFail(String msg) {
        // The header is hidden and the empty view shows the server message, or a default text when
        // the message is empty.
        if (mEmptyView != null) {
            dynamic_info.setVisibility(View.GONE);
            if (TextUtils.isEmpty(msg)) {
                mEmptyView.showError(3,"获取动态详情失败");
            } else {
                mEmptyView.showError(3,msg);
            }
        }
    }

    @Override
    public void refreshUserDynamic(List<DynamicBean.ListData> listDataList) {
        // The current post is removed from the related list by matching id; if several entries
        // match, only the last one found is removed.
        int delPos = -1;
        if (listDataList != null && listDataList.size() > 0) {
            for (int i = 0; i < listDataList.size(); i++) {
                if (listDataList.get(i).getId() == detailInfo.getId()) {
                    delPos = i;
                }
            }
            if (delPos >= 0) {
                listDataList.remove(delPos);
            }

            // An empty or null list, or one that is empty after the removal, leaves the footer and
            // its old list as they were.
            if (userDynamicView != null) {
                if (listDataList.size() > 0) {
                    userDynamicView.setVisibility(View.VISIBLE);
                    userDynamicList = listDataList;
                    userDynamicAdapter.setNewData(userDynamicList);
                }
            }
        }
    }

    @Override
    public void refreshComment(int page, List<DynamicCommentBean.CommentData> data, boolean isLastPage) {
        // Page 1 replaces the list and hides the loading view; later pages append. An empty page 1
        // becomes a single placeholder row with load more turned off.
        this.isLastPage = isLastPage;
        if (page == 1) {
            loadingView.setVisibility(View.GONE);
            if (data == null || data.size() == 0) {
                commentList.clear();
                DynamicCommentBean.CommentData comment = new DynamicCommentBean.CommentData();
                comment.setItem_type(1);
                commentList.add(comment);
                commentAdapter.setNewData(commentList);
                commentAdapter.loadMoreComplete();
                commentAdapter.setEnableLoadMore(false);
            } else {
                // A non-empty page 1 takes over the presenter's list as commentList, and the
                // load-more button shows only when more pages remain.
                commentAdapter.setEnableLoadMore(true);
                commentList = data;
                commentAdapter.setNewData(commentList);
                if (isLastPage) {
                    //到达了最后一页
                    if (comment_load_more != null) {
                        comment_load_more.setVisibility(View.GONE);
                    }
                } else {
                    if (comment_load_more != null) {
                        comment_load_more.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (data == null || data.size() == 0) {
                // The parameter hides the field, so this.page is needed: an empty later page rolls
                // the counter back, for example page 3 returning nothing sets it back to 2.
                this.page--;
                if (comment_load_more != null) {
                    comment_load_more.setVisibility(View.GONE);
                }
            } else {
                // Later pages are appended to the same list and pushed back to the adapter; the
                // button shows only while more pages remain.
                commentList.addAll(data);
                commentAdapter.setNewData(commentList);
                if (comment_load_more != null) {
                    if (!isLastPage) {
                        comment_load_more.setVisibility(View.VISIBLE);
                    } else {
                        comment_load_more.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void refreshCommentFail(String msg, int page) {
        // A failed first page shows the same placeholder row as an empty one.
        if (page == 1) {
            loadingView.setVisibility(View.GONE);
            commentList.clear();
            DynamicCommentBean.CommentData comment = new DynamicCommentBean.CommentData();
            comment.setItem_type(1);
            commentList.add(comment);
            commentAdapter.setNewData(commentList);
            commentAdapter.loadMoreComplete();
            commentAdapter.setEnableLoadMore(false);
        } else {
            commentAdapter.loadMoreFail();
            // A failed later page rolls the counter back so the next tap asks for the same page
            // again.
            this.page--;
            AsyncBaseLogs.makeELog("page--->" + page);
        }
    }

    @Override
    public void addCommentSuccess(DynamicCommentBean.CommentData data) {
        ToastUtil.showToast("评论成功");
        // If the detail never loaded, a successful comment triggers another detail fetch.
        if(detailInfo == null){
            mPresenter.fetchDetail(dynamic_id);
        }
        KeyboradUtil.closeKeybord(comment_edit_view);
        if (emotion_view.getVisibility() == View.VISIBLE) {
            emotion_view.setVisibility(View.GONE);
        }
        setPing();
        comment_edit_view.setText("");
        comment_edit_view.setHint("主动评论，才能相识");
        replay_id = "";
        // Tells list screens to refresh their copy of this post.
        sendUpdateDynamic();

        // When page 1 is also the last page, the whole list is reloaded from the server; otherwise
        // the new comment is inserted at the top and the scroll view moves to the start of the
        // list.
        if (page == 1 && isLastPage) {
            onRefreshComment();
        } else {
            if (data != null) {
                commentAdapter.addData(0, data);
                dynamic_scroll.scrollTo(0, rc_comment.getTop());
            }
        }
    }

    @Override
    public void deleteCommentSuccess(int position) {
        ToastUtil.showToast("删除评论成功");
        setPing();
        // The row is removed by adapter position; if none remain, the placeholder row comes back
        // and load more is turned off.
        commentAdapter.remove(position);
        if (commentAdapter.getData().size() == 0) {
            commentList.clear();
            DynamicCommentBean.CommentData comment = new DynamicCommentBean.CommentData();
            comment.setItem_type(1);
            commentList.add(comment);
            commentAdapter.setNewData(commentList);
            commentAdapter.loadMoreComplete();
            commentAdapter.setEnableLoadMore(false);
        }
        sendUpdateDynamic();
    }

    @Override
    public void zanSuccess(int position) {
        // Only header likes, marked with position -1, refresh the icon and count and notify list
        // screens.
        if (position == -1) {
            setZan();
            sendUpdateDynamic();
        }
    }

    @Override
    public void unZanSuccess(int position) {
        if (position == -1) {
            setZan();
            sendUpdateDynamic();
        }
    }

    @Override
    public void showNetError(String message, int code) {
        super.showNetError(message, code);
    }

    @Override
    public void onRefreshComment() {
        // Resets to the first page before fetching; it also serves as the reload path of
        // addCommentSuccess.
        page = 1;
        mPresenter.fetchComment(dynamic_id, page);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onHeadClick(DynamicCommentBean.CommentData data, int position) {
        if (KeyboradUtil.isShowKetbord()) {
            KeyboradUtil.closeKeybord(comment_edit_view);
        }
        // Type 0 opens the user profile route and any other type the girl profile route, both with
        // the commenter's type_id.
        if (data.getType() == 0) {
            UserListDataBean user = new UserListDataBean();
            user.setId(data.getType_id());
            RouterUtil.openActivityByRouter(DynamicDetailActivity.this,"huhuspeed://userInfo/user_detail_activity?id=" + user.getId());
        } else {
            UserListDataBean user = new UserListDataBean();
            user.setId(data.getType_id());
            RouterUtil.openActivityByRouter(DynamicDetailActivity.this,"huhuspeed://userInfo/girl_detail_activity?id=" + user.getId());
        }
    }

    public StringBuilder getInfoText(DynamicDetailBean.Moment item) {

        StringBuilder builder = new StringBuilder();
        // Parts are joined with '|' and a leading '|' is removed. For example age 0, a province,
        // no marital text and height 170 build a string starting with '|', which is deleted,
        // leaving the province then '|170cm'.
        if (item.getAge() > 0) {
            builder.append(item.getAge() + "岁");
        }
        if (item.getProvince() != null && !TextUtils.isEmpty(item.getProvince())) {
            builder.append("|" + item.getProvince());
        }
        if (item.getMarital_str() != null && !TextUtils.isEmpty(item.getMarital_str())) {
            builder.append("|" + item.getMarital_str());
        }
        if (item.getHeight() > 0) {
            builder.append("|" + item.getHeight() + "cm");
        }

        if (builder.toString().startsWith("|")) {
            builder.deleteCharAt(0);
        }
        return builder;
    }


    @Override
    protected boolean useEventBus() {
        // Enables the base activity's EventBus registration, which the @Subscriber methods below
        // depend on.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The keyboard is closed before the base teardown runs.
        if (KeyboradUtil.isShowKetbord()) {
            KeyboradUtil.closeKeybord(comment_edit_view);
        }

        super.onDestroy();
    }

    private void sendUpdateDynamic() {
        // Posted after likes and comment changes so list screens can reload this post's counts.
        EventBusUtil.postEventByEventBus(new DynamicListUpdateEvent(), "DynamicListUpdateEvent");
    }

    @Subscriber(tag = "DynamicDeleteEvent")
    private void deleteDynamic(DynamicDeleteEvent event) {
        // Types 1 and 2 close this screen; type 0, which this screen posts itself in
        // deleteSuccess, is ignored here.
        if (event.getType() == 1 || event.getType() == 2) {
            finish();
        }
    }

    /**
     * 首页用户收到广播直播推荐
     */
    @Subscriber(tag = "HomeRecommendEvent")
    public void girlRecommend(HomeRecommendEvent event) {
        /**
         * 当前Activity不在顶端时不处理
         */
        if(!AppUtils.isActivityTop(this.getClass(),this)){
            return;
        }

        // recommend_type 0 opens the match dialog and any other value the single video dialog.
        // Each button path logs a different code, and hiddenDialog closes the dialog after 10
        // seconds if it is still showing.
        if (event.getRecommendInfo().getRecommend_type() == 0) {
            reporterPresenter.reporterLog(event.getRecommendInfo().getUid() + "","centre_re_pair_0",0);
            final Dialog dialog = AppCommon.showHomeMatchDialog(DynamicDetailActivity.this, event.getRecommendInfo(), new HomeMatchRecommendDialog.CustomDialogButtonClickLisener() {
                @Override
                public void onCommit(HomeMatchRecommendDialog homeRecommendDialog, HomeRecommendBean.RecommendInfo recommendInfo, int recommendType) {
                    if (recommendType == 0) {
                        reporterPresenter.reporterLog(event.getRecommendInfo().getUid() + "","centre_re_pair_0",2);
                    } else {
                        reporterPresenter.reporterLog(event.getRecommendInfo().getUid() + "","centre_re_pair_0",1);
                    }
                    // Confirming the match dialog enters the recommended room through the same
                    // permission check as joinRoom.
                    pushCurrentRoom(recommendInfo.getChannel_name(), recommendInfo.getRoom_id(), recommendInfo.getRoom_create_id(), recommendInfo.getName(), recommendInfo.getHead_img());
                }

                @Override
                public void onCancel() {
                    reporterPresenter.reporterLog(event.getRecommendInfo().getUid() + "","centre_re_pair_0",3);
                }

                @Override
                public void onBackClick() {
                    reporterPresenter.reporterLog(event.getRecommendInfo().getUid() + "","centre_re_pair_0",5);
                }

                @Override
                public void onDismiss() {

                }
            });
            hiddenDialog(dialog);

        } else {
            reporterPresenter.reporterLog(event.getRecommendInfo().getRoom_create_id() + "","centre_re_wait_0",0);
            Dialog recommendDialog = AppCommon.showHomeSingleDialog(DynamicDetailActivity.this, event.getRecommendInfo(), new HomeSingleRecommendDialog.CustomDialogButtonClickLisener() {
                @Override
                public void onCommit(HomeSingleRecommendDialog homeRecommendDialog, HomeRecommendBean.RecommendInfo recommendInfo, int position) {
                    if (position == 0) {
                        reporterPresenter.reporterLog(event.getRecommendInfo().getRoom_create_id() + "","centre_re_wait_0",2);
                    } else {
                        reporterPresenter.reporterLog(event.getRecommendInfo().getRoom_create_id() + "","centre_re_wait_0",1);
                    }

                    // The video channel is opened with a user built from the room creator's id,
                    // avatar and name.
                    UserListDataBean user = new UserListDataBean();
                    user.setId(event.getRecommendInfo().getRoom_create_id());
                    user.setHeadImg(event.getRecommendInfo().getHead_img());
                    user.setUsername(event.getRecommendInfo().getName());
                    AsyncBaseLogs.makeLog(getClass(),"用户点击进入视频聊");
                    SingleVideoProEntrance.getInstance().startGirlVideoProChannel(DynamicDetailActivity.this, user,null);
                }

                @Override
                public void onCancel() {
                    reporterPresenter.reporterLog(event.getRecommendInfo().getRoom_create_id() + "","centre_re_wait_0",3);
                }

                @Override
                public void onBackClick() {
                    reporterPresenter.reporterLog(event.getRecommendInfo().getRoom_create_id() + "","centre_re_wait_0",5);
                }

                @Override
                public void onDismiss() {

                }
            });

            hiddenDialog(recommendDialog);

        }
    }

    public void hiddenDialog(final Dialog dialog) {
        // new Handler() binds to the calling thread's Looper, so the dismiss runs on that thread
        // 10000 ms later, and only if the dialog is still showing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 10000);
    }

    private void pushCurrentRoom(final String channelName, final int inRoomId, final int createId, final String name, final String headImage) {
        CallPermissonManager.checkVideoPermisson(DynamicDetailActivity.this, 24, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                // The user counts as host when their uid equals the room creator's id; if
                // permission is denied nothing happens.
                boolean isHost = UserStorage.getInstance().getUid() == createId;//是否是主播
                AsyncBaseLogs.makeLog(getClass(),"进入相亲房间");
                LiveMatchManager.matchMakerStart(DynamicDetailActivity.this,isHost,"",channelName,String.valueOf(inRoomId),"girl_"+String.valueOf(createId),name, headImage);
            }

            @Override
            public void hasNoPermisson() {
            }

            @Override
            public void showDialog(PermissonDialog dialog) {

            }
        });

    }


    //进入房间
    private void joinRoom() {
        // Returns early without detailInfo or room info. room_type 0 needs video permission, 1
        // needs audio permission, 2 opens the video channel directly, and any other value does
        // nothing.
        if (detailInfo == null || detailInfo.getRoomInfo() == null) {
            return;
        }

        if (detailInfo.getRoomInfo().getRoom_type() == 0) {
            CallPermissonManager.checkVideoPermisson(DynamicDetailActivity.this, 24, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    boolean isHost = UserStorage.getInstance().getUid() == detailInfo.getRoomInfo().getCreate_id();//是否是主播
                    // Room type 1 is exclusive: normal users confirm through a dialog first, other
                    // user types join at once.
                    if (detailInfo.getRoomInfo().getType() == 1) {
                        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                            showExclusiveDialog(isHost);
                        }else{
                            joinExclusiveRoom(isHost);
                        }
                    } else {
                        AsyncBaseLogs.makeLog(getClass(),"进入相亲房间");
                        LiveMatchManager.matchMakerStart(DynamicDetailActivity.this, isHost, "", detailInfo.getRoomInfo().getChannel_name(), String.valueOf(detailInfo.getRoomInfo().getRoom_id()), "girl_" + String.valueOf(detailInfo.getRoomInfo().getCreate_id()), detailInfo.getName(), detailInfo.getHead_img());
                    }

                }

                @Override
                public void hasNoPermisson() {

                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    // The permission dialog is stored so onRequestMatchPermissionsSuccess can
                    // dismiss it and retry the join.
                    mPermissonDialog = new WeakReference<>(dialog);
                }
            });
        } else if (detailInfo.getRoomInfo().getRoom_type() == 1) {
            CallPermissonManager.checkAudioPermisson(DynamicDetailActivity.this, new CallPermissonCallBack() {
                @Override
                public void hasPermisson() {
                    boolean isHost = UserStorage.getInstance().getUid() == detailInfo.getRoomInfo().getCreate_id();//是否是主播
                    LiveMatchManager.matchAudioStart(DynamicDetailActivity.this, isHost, "", detailInfo.getRoomInfo().getChannel_name(), String.valueOf(detailInfo.getRoomInfo().getRoom_id()), "girl_" + String.valueOf(detailInfo.getRoomInfo().getCreate_id()), detailInfo.getName(), detailInfo.getHead_img());
                }

                @Override
                public void hasNoPermisson() {

                }

                @Override
                public void showDialog(PermissonDialog dialog) {
                    mPermissonDialog = new WeakReference<>(dialog);
                }
            });
        }else if(detailInfo.getRoomInfo().getRoom_type() == 2){
            // room_type 2 opens the video channel with the post author as the other party.
            UserListDataBean user = new UserListDataBean();
            user.setId(detailInfo.getType_id());
            user.setHeadImg(detailInfo.getHead_img());
            user.setUsername(detailInfo.getName());
            AsyncBaseLogs.makeLog(getClass(),"用户点击进入视频聊");
            SingleVideoProEntrance.getInstance().startGirlVideoProChannel(DynamicDetailActivity.this, user,null);
         }
    }

    private void joinExclusiveRoom(boolean isHost){
        AsyncBaseLogs.makeLog(getClass(),"进入专属房间");
        // The channel name, room id and prefixed creator id all come from detailInfo's room info
        // at the time of the call.
        LiveMatchManager.matchExclusiveStart(DynamicDetailActivity.this, isHost, "", detailInfo.getRoomInfo().getChannel_name(), String.valueOf(detailInfo.getRoomInfo().getRoom_id()), "girl_" + String.valueOf(detailInfo.getRoomInfo().getCreate_id()), detailInfo.getName(), detailInfo.getHead_img());
    }

    private void showExclusiveDialog(boolean isHost) {
        AppCommon.showExclusiveDialog(DynamicDetailActivity.this, new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog customDialog) {
                customDialog.dismiss();
                // The dialog is dismissed before joining, so it does not stay open over the room.
                joinExclusiveRoom(isHost);
            }

            @Override
            public void onCancel(ExclusiveJoinDialog customDialog) {
                customDialog.dismiss();
            }
        });
    }

    @Override
    protected void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();

        // A permission dialog still showing is dismissed, then joinRoom runs again now that
        // permissions were granted.
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !isFinishing()) {
            mPermissonDialog.get().dismiss();
        }
        if (detailInfo == null || detailInfo.getRoomInfo() == null) {
            return;
        }
        joinRoom();
    }

    private void setListenerToRootView() {
        // Registration is skipped when keyboardHeight is positive.
        if(keyboardHeight > 0){
            return;
        }
        mDecorView = getWindow().getDecorView();
        onGlobalLayoutListener = new RootViewLisenter(mDecorView,this);
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    /**
     * Static, with weak references to the activity and decor view, so the view tree observer does
     * not hold the activity itself.
     */
    private static class RootViewLisenter implements ViewTreeObserver.OnGlobalLayoutListener{
        private WeakReference<DynamicDetailActivity> mView;
        private WeakReference<View> mDecorView;
        public RootViewLisenter(View view,DynamicDetailActivity dynamicDetailActivity){
            mView = new WeakReference<>(dynamicDetailActivity);
            mDecorView = new WeakReference<>(view);
        }

        @Override
        public void onGlobalLayout() {
            DynamicDetailActivity dynamicDetailActivity =  mView.get();
            // On every layout pass the panel is hidden once the keyboard is detected, so the
            // keyboard and emoji panel are not shown together.
            boolean isShow = dynamicDetailActivity.isKeyboardShown(mDecorView.get());
            if(isShow){
                //当软键盘弹起时，关闭表情
                if (dynamicDetailActivity.emotion_view.getVisibility() == View.VISIBLE) {
                    dynamicDetailActivity.emotion_view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 判断键盘是否弹出
     */
    private boolean isKeyboardShown(View rootView) {
        // The keyboard counts as shown when the decor view's bottom exceeds the visible frame's
        // bottom by more than 100 dp. At density 3 the limit is 300 px, so an 800 px gap counts
        // and a 144 px gap does not.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    private void removeListenerToRootView() {
        if(mDecorView != null){
            // Removes the listener added in onResume and drops it; mDecorView is kept for the next
            // registration.
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            onGlobalLayoutListener=null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the keyboard listener while paused; onResume attaches a fresh one.
        removeListenerToRootView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setListenerToRootView();
    }

    @Override
    public boolean isFitsSystemWindows() {
        return true;
    }
}
