/*
 * Builds the call screen as one FrameLayout: it inflates the layout, picks one of two bottom
 * control bars by the stored user type, and sends every button tap to a single
 * SingleVideoViewLisenter. It also holds the large and small previews, a chat list whose adapter
 * reads the same list this view appends to, the focus buttons, the price text and a recharge panel
 * that it attaches and removes. The listener replies to taps by calling back into setters such as
 * setFocus, so the view only shows the state it is handed. The other-root methods swap the title
 * area and the other root view.
 */
package com.melrivel.callkit.module.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.common.WrapContentLinearLayoutManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.video.adapter.SingleProChatAdapter;
import com.melrivel.callkit.module.video.preview.SingleVideoBigView;
import com.melrivel.callkit.module.video.preview.SingleVideoSmallView;
import com.melrivel.callkit.module.video.provider.ISingleProMessageProvider;
import com.melrivel.callkit.module.video.recharge.SingleVideoRechargeView;
import com.melrivel.callkit.page.videopro.util.SingleProUtils;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.common.AppCommon;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the recharge panel's callbacks, so the panel's go-to-recharge and close taps reach
 * onGotoRecharege and onRechargeClose below.
 */
public class SingleProVideoView extends FrameLayout implements View.OnClickListener, SingleVideoRechargeView.SingleVideoRechargeViewLisenter {

    private SingleVideoViewLisenter iSingleVideoViewLisenter;
    private RecyclerView            mRecyclerView;
    private SingleProChatAdapter    mSingleChatAdapter;
    /**
     * Last focus state given to setFocus; a focus tap passes this value to the listener unchanged.
     * It starts as true until setFocus is called.
     */
    private boolean                 callIsfocus = true;
    /**
     * Backing list handed to the chat adapter; addChannelMsg appends here and then notifies the
     * adapter.
     */
    private List<CallMsgCmdBean>    videoMsgBeanList = new ArrayList<>();
    private String                  imageUri = "";
    /**
     * Latch for setImageUri: once it is true, later URLs are ignored until a caller sets it back
     * to false.
     */
    public boolean isLoadImgUri = false;
    private Context mContext;
    private LinearLayout mProVideoRoot;
    private View mProTitleView;
    private LinearLayout mProTopView;
    private RelativeLayout mOtherRootView;


    private TextView priceView;

    /**
     * Guards showRechargeTip so the single mRechargeView instance is added to its container at
     * most once until onRechargeClose removes it.
     */
    private boolean isRechargeShow;
    private SingleVideoRechargeView mRechargeView;
    private RelativeLayout rechargeContentView;
    private TextView randomTextView;//随机
    private TextView free_text_view;//新人
    private TextView giftTextView;//收到礼物
    private AsyncImageView videoHeadImageView;
    private TextView videoHeadTextView;
    private RelativeLayout call_focus_btn;
    private TextView call_focus_text_view;
    private RelativeLayout call_city_back;
    private TextView call_city_text_view;
    private LinearLayout userInfoView;
    private AsyncImageView userHeadView;
    private TextView userNameView;
    private RelativeLayout user_call_focus_btn;
    private TextView user_call_focus_text_view;
    private RelativeLayout video_bottom_view_girl;
    private RelativeLayout video_bottom_view_user;

    private ImageView user_more_btn;
    private ImageView video_user_close;
    private ImageView video_user_liwu;
    private ImageView user_change_btn;
    private RelativeLayout single_user_chat_btn;

    private ImageView video_left_btn;
    private ImageView video_center_btn;
    private ImageView video_right_btn;
    private ImageView girl_change_btn;
    private RelativeLayout single_girl_chat_btn;
    private ImageView video_girl_liwu;
    private SingleVideoBigView mLPreView;
    private SingleVideoSmallView mSPreView;
    private TextView rcVoipCallRemindInfoTextView;

    public SingleProVideoView(@NonNull Context context) {
        super(context);
        mContext = context;
        // The layout is inflated into this view first, because every findViewById below and
        // initRecycleView depend on its children.
        LayoutInflater.from(context).inflate(R.layout.single_pro_video_view,this);
        initRecycleView();

        mProVideoRoot = findViewById(R.id.single_pro_video_root);
        mProTitleView = findViewById(R.id.single_pro_video_title);
        mProTopView = findViewById(R.id.video_pro_top);
        mOtherRootView = findViewById(R.id.other_root_view);

        priceView = findViewById(R.id.single_video_price_view);

        isRechargeShow = false;
        mRechargeView = new SingleVideoRechargeView(context);
        mRechargeView.setSingleVideoRechargeViewLisenter(this);
        rechargeContentView = findViewById(R.id.recharge_content_view);
        randomTextView = findViewById(R.id.random_text_view);
        free_text_view = findViewById(R.id.free_text_view);
        giftTextView = findViewById(R.id.gift_text_view);
        videoHeadImageView = findViewById(R.id.video_head_image);
        videoHeadTextView = findViewById(R.id.video_text_view);
        call_focus_btn = findViewById(R.id.call_focus_btn);
        call_focus_text_view = findViewById(R.id.call_focus_text_view);
        call_city_back = findViewById(R.id.call_city_back);
        call_city_text_view = findViewById(R.id.call_city_text_view);
        userInfoView = findViewById(R.id.video_user_text_view_back);
        userHeadView = findViewById(R.id.video_user_head_image);
        userNameView = findViewById(R.id.video_user_text_view);
        user_call_focus_btn = findViewById(R.id.call_user_focus_btn);
        user_call_focus_text_view = findViewById(R.id.call_user_focus_text_view);
        video_bottom_view_girl = findViewById(R.id.video_bottom_view_girl);
        video_bottom_view_user = findViewById(R.id.video_bottom_view_user);

        // MARK_USER gets the girl bottom bar; every other user type gets the user bar. Only one of
        // the two is visible at a time.
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            video_bottom_view_girl.setVisibility(View.VISIBLE);
            video_bottom_view_user.setVisibility(View.GONE);
        }else {
            video_bottom_view_girl.setVisibility(View.GONE);
            video_bottom_view_user.setVisibility(View.VISIBLE);
        }

        user_more_btn = findViewById(R.id.user_more_btn);
        video_user_close = findViewById(R.id.video_user_close);
        video_user_liwu = findViewById(R.id.video_user_liwu);
        user_change_btn = findViewById(R.id.user_change_btn);
        single_user_chat_btn = findViewById(R.id.single_user_chat_btn);

        video_left_btn = findViewById(R.id.video_left_btn);
        video_center_btn = findViewById(R.id.video_center_btn);
        video_right_btn = findViewById(R.id.video_right_btn);
        girl_change_btn = findViewById(R.id.girl_change_btn);
        single_girl_chat_btn = findViewById(R.id.single_girl_chat_btn);
        video_girl_liwu = findViewById(R.id.video_girl_liwu);

        // The buttons of both bars share onClick, which routes by view id, so each pair of
        // matching buttons gives the same listener call.
        user_change_btn.setOnClickListener(this);
        girl_change_btn.setOnClickListener(this);
        video_user_close.setOnClickListener(this);
        video_user_liwu.setOnClickListener(this);
        video_left_btn.setOnClickListener(this);
        video_center_btn.setOnClickListener(this);
        video_right_btn.setOnClickListener(this);
        single_user_chat_btn.setOnClickListener(this);
        single_girl_chat_btn.setOnClickListener(this);
        video_girl_liwu.setOnClickListener(this);
        call_focus_btn.setOnClickListener(this);
        user_call_focus_btn.setOnClickListener(this);



        mLPreView = findViewById(R.id.rc_voip_call_large_preview);
        mLPreView.setDefaultStyle(R.drawable.bg_single_pro_default,
                R.mipmap.icon_pro_pre_l ,
                Color.argb(0x4D,0xFF,0xFF,0xFF),
                14,
                10);
        mSPreView = findViewById(R.id.rc_voip_call_small_preview);
        mSPreView.setDefaultStyle(
                R.drawable.bg_single_pro_default,
                R.mipmap.icon_pro_pre_l,
                Color.argb(0x4D,0xFF,0xFF,0xFF),
                14,
                10);

        rcVoipCallRemindInfoTextView = findViewById(R.id.rc_video_call_remind_info);

        // The button's window position and measured size are sent to the listener, so it can place
        // the pop-up next to the button.
        user_more_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] screen = new int[2];
                v.getLocationInWindow(screen);
                if (iSingleVideoViewLisenter != null) {
                    iSingleVideoViewLisenter.onVideoClickPopMore(screen[0], screen[1], v.getMeasuredWidth(), v.getMeasuredHeight());
                }
            }
        });

        // On big screens the video root gets the big-video height, and the top area gets that
        // height plus 40dp. These casts require both views to sit inside a RelativeLayout.
        if(SingleProUtils.isBigScreen(getContext())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProVideoRoot.getLayoutParams();
            layoutParams.height = SingleProUtils.getBigVideoHeight( getContext());
            mProVideoRoot.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProTopView.getLayoutParams();
            lp.height = SingleProUtils.getBigVideoHeight( getContext()) + ScreenUtils.dip2px(getContext(),40);
            mProTopView.setLayoutParams(lp);
        }


    }

    public void setSingleVideoViewLisenter(SingleVideoViewLisenter lisenter){
        iSingleVideoViewLisenter = lisenter;
    }

    public TextView getRcVoipCallRemindInfoTextView() {
        return rcVoipCallRemindInfoTextView;
    }

    public SingleVideoBigView getLPreView(){
        return mLPreView;
    }


    public SingleVideoSmallView getSPreView(){
        return mSPreView;
    }

    public TextView getGiftTextView(){
        return giftTextView;
    }

    /**
     * Routes taps by view id. Each bar has a matching button for hangup, gift, camera switch, chat
     * and focus, so both branches of a pair make the same listener call.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.video_user_close) {
            if (iSingleVideoViewLisenter != null) {
                iSingleVideoViewLisenter.onVideoSingleOnHangup();
            }
        } else if (i == R.id.video_center_btn) {
            if (iSingleVideoViewLisenter != null) {
                iSingleVideoViewLisenter.onVideoSingleOnHangup();
            }
        } else if (i == R.id.video_user_liwu) {
            iSingleVideoViewLisenter.onVideoSingleShowGift();
        } else if (i == R.id.video_girl_liwu) {
            iSingleVideoViewLisenter.onVideoSingleShowGift();
        } else if (i == R.id.video_right_btn) {
            // A tap is dropped when isFastDoubleNewClick reports it for this id with a window of
            // 200. Camera switches below use 800.
            if (AppCommon.isFastDoubleNewClick(v.getId(), 200)) {
                return;
            }
            iSingleVideoViewLisenter.onVideoOpenSkin(1);
        } else if (i == R.id.video_left_btn) {
            if (AppCommon.isFastDoubleNewClick(v.getId(), 200)) {
                return;
            }
            int[] screen = new int[2];
            v.getLocationInWindow(screen);
            if (iSingleVideoViewLisenter != null) {
                iSingleVideoViewLisenter.onVideoClickPopMore(screen[0], screen[1], v.getMeasuredWidth(), v.getMeasuredHeight());
            }
        } else if (i == R.id.user_change_btn) {
            if (!AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                if (iSingleVideoViewLisenter != null) {
                    iSingleVideoViewLisenter.onVideoUserChangeCamera();
                }
            }
        } else if (i == R.id.girl_change_btn) {
            if (!AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                if (iSingleVideoViewLisenter != null) {
                    iSingleVideoViewLisenter.onVideoUserChangeCamera();
                }
            }
        } else if (i == R.id.single_user_chat_btn) {
            if (iSingleVideoViewLisenter != null) {
                iSingleVideoViewLisenter.onVideoVideoChat();
            }
        } else if (i == R.id.single_girl_chat_btn) {
            if (iSingleVideoViewLisenter != null) {
                iSingleVideoViewLisenter.onVideoVideoChat();
            }
        } else if (i == R.id.call_focus_btn) {
            // Both focus buttons pass the stored callIsfocus, meaning the state as last set, not
            // the state requested. The listener must call setFocus with the new value to update
            // the button.
            AsyncBaseLogs.makeELog("点击关注");
            if (iSingleVideoViewLisenter != null) {
                iSingleVideoViewLisenter.onVideoMakeFocus(callIsfocus);
            }
        } else if (i == R.id.call_user_focus_btn) {
            AsyncBaseLogs.makeELog("点击关注");
            if (iSingleVideoViewLisenter != null) {
                iSingleVideoViewLisenter.onVideoMakeFocus(callIsfocus);
            }

        }
    }

    /**
     * A null name is ignored. For NOMAL_USER the name goes to the top head text; for any other
     * type it goes to the user info text, the reverse of where showMineInfo puts the user's own
     * name.
     */
    public void setUserName(String name){
        if(name != null){
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                videoHeadTextView.setText(name);
            }else {
                userNameView.setText(name);
            }
        }
    }

    /**
     * Only the first non-null URL is applied. For example, setImageUri("a") then setImageUri("b")
     * leaves imageUri as "a" unless isLoadImgUri is reset in between. Which image view gets it
     * depends on user type, as in setUserName.
     */
    public void setImageUri(String headUrl){
        if(headUrl != null && !isLoadImgUri){
            imageUri = headUrl;
            isLoadImgUri = true;
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                videoHeadImageView.setResource(imageUri, R.drawable.rc_default_portrait);
            }else {
                userHeadView.setResource(imageUri, R.drawable.rc_default_portrait);
            }
        }
    }

    public String getImageUri(){
        return imageUri;
    }

    //显示自己的信息
    public void showMineInfo(){
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            userHeadView.setResource(UserStorage.getInstance().getHeaderImg(), R.drawable.rc_default_portrait);
            userNameView.setText(UserStorage.getInstance().getNickName());
            userInfoView.setVisibility(View.VISIBLE);
        }else {
            videoHeadImageView.setResource(UserStorage.getInstance().getHeaderImg(), R.drawable.rc_default_portrait);
            videoHeadTextView.setText(UserStorage.getInstance().getNickName());
        }
    }

    public void setCityText(String city){
        call_city_text_view.setText(city);
    }

    /**
     * Stores the state for the next focus tap, then styles whichever focus button belongs to the
     * current user type.
     */
    public void setFocus(boolean isjustCheck){
        callIsfocus = isjustCheck;
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            setFocusByUser(isjustCheck);
        }else {
            setFocusByGirl(isjustCheck);
        }
    }

    /**
     * Followed shows the button at 0.6 alpha with the followed label; not followed shows it at
     * full alpha with the follow label. The button is made visible in both cases.
     */
    private void setFocusByUser(boolean isjustCheck){
        call_focus_btn.setVisibility(View.VISIBLE);
        if(isjustCheck){
            call_focus_btn.setAlpha(0.6f);
            call_focus_text_view.setAlpha(0.6f);
            call_focus_text_view.setText("已关注");
        }else {
            call_focus_btn.setAlpha(1.0f);
            call_focus_text_view.setAlpha(1.0f);
            call_focus_text_view.setText("关注");
        }
    }

    private void setFocusByGirl(boolean isjustCheck){
        user_call_focus_btn.setVisibility(View.VISIBLE);
        if(isjustCheck){
            user_call_focus_btn.setAlpha(0.6f);
            user_call_focus_text_view.setAlpha(0.6f);
            user_call_focus_text_view.setText("已关注");
        }else {
            user_call_focus_btn.setAlpha(1.0f);
            user_call_focus_text_view.setAlpha(1.0f);
            user_call_focus_text_view.setText("关注");
        }
    }

    public void showRandomTag(boolean isjustRandom){
        if(isjustRandom){
            randomTextView.setVisibility(View.GONE);
        }else {
            randomTextView.setVisibility(View.GONE);
        }
    }

    public void showFreeTag(boolean isjustNewPeople){
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            if(isjustNewPeople){
                free_text_view.setVisibility(View.GONE);
            }else {
                free_text_view.setVisibility(View.GONE);
            }
        }

    }

    //展示充值界面
    public void showRechargeTip(){
        // Adding a view that already has a parent throws IllegalStateException, so the flag stops
        // a second add while the panel is showing.
        if(!isRechargeShow){
            isRechargeShow = true;
            rechargeContentView.addView(mRechargeView);
        }
    }

    /**
     * Swaps the video between the small and large previews when the small preview is tapped. Both
     * surfaces, user ids and open states are read before either preview is emptied, and then added
     * back crossed over.
     */
    private void onClickScreen(){
        mSPreView.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint("RtlHardcoded")
            public void onClick(View v) {
                int viewId = v.getId();
                if (AppCommon.isFastDoubleNewClick(viewId, 300)) {
                    return;
                }
                SurfaceView sView = mSPreView.adapterVideoView();

                SurfaceView lView = mLPreView.adapterVideoView();

                String smallUserId = mSPreView.getAgoraUserId();
                String bigUserId = mLPreView.getAgoraUserId();

                boolean smallIsOpen = mSPreView.isIsOpen();
                boolean lIsOpen = mLPreView.isIsOpen();

                mLPreView.removeVideoView();

                mSPreView.removeVideoView();

                // Z-order flags are cleared on each moved surface, so neither keeps on-top or
                // media-overlay ordering from its previous container.
                if(sView != null){
                    sView.setZOrderOnTop(false);
                    sView.setZOrderMediaOverlay(false);
                    mLPreView.addVideoView(sView,smallUserId);
                }

                // The open state and user id are passed across even when a preview had no surface,
                // so both previews still track their new user.
                mLPreView.changeOpenOrClose(smallIsOpen,smallUserId);

                if(lView != null){
                    lView.setZOrderOnTop(false);
                    lView.setZOrderMediaOverlay(false);
                    mSPreView.addVideoView(lView,bigUserId);
                }

                mSPreView.changeOpenOrClose(lIsOpen,bigUserId);
            }
        });

    }

    /**
     * The adapter is built on videoMsgBeanList itself, which is why addChannelMsg can just add to
     * the list and call notifyDataSetChanged.
     */
    private void initRecycleView(){
        mRecyclerView = findViewById(R.id.single_chat_recycle_view);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mSingleChatAdapter = new SingleProChatAdapter(getContext(), videoMsgBeanList, new ISingleProMessageProvider() {
            @Override
            public void onClickUserCardInfo(CallMsgCmdBean item) {

            }

            @Override
            public void onLongClickUserCardInfo(CallMsgCmdBean item) {

            }
        });
        mRecyclerView.setAdapter(mSingleChatAdapter);
    }

    public SingleProChatAdapter getSingleChatAdapter(){
        return mSingleChatAdapter;
    }

    /**
     * Casts mContext to Activity, so this view must be built with an Activity context or this call
     * throws ClassCastException.
     */
    public void addChatHeader(){
        View headerView= ((Activity)mContext).getLayoutInflater().inflate(R.layout.single_pro_chat_top_layout,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView textView = headerView.findViewById(R.id.pair_tip_text_view);
        SpannableString textSpan = new SpannableString("       相亲小助手：" + "欢迎进入视频聊，连麦时房间将变成隐私状态，其他人看不到。官方对直播内容进行24小时巡查，严厉打击违法行为。");
        // Two colour spans split the text at the prefix length, the seven spaces plus label: the
        // first covers 0 up to that length, the second covers the rest of the text.
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#66E8EF")), 0, "       相亲小助手：".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#71EBF1")),"       相亲小助手：".length(),textSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(textSpan);
        mSingleChatAdapter.addHeaderView(headerView);
    }

    /**
     * A null or empty name adds nothing. Otherwise a type-205 bean carrying the name goes through
     * the normal append path.
     */
    public void addJoinMessage(String userName){
        if(TextUtils.isEmpty(userName)){
            return;
        }
        CallMsgCmdBean bean = new CallMsgCmdBean();
        bean.setType(205);
        bean.setMessage(userName);
        addChannelMsg(bean);
    }

    /**
     * Adds the message, refreshes the whole list and scrolls to the adapter's last position, so
     * the newest message is shown.
     */
    public void addChannelMsg(CallMsgCmdBean msg){
        videoMsgBeanList.add(msg);
        mSingleChatAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(mSingleChatAdapter.getItemCount() -1);
    }

    /**
     * A zero or negative price leaves the previous text. For price 30, NOMAL_USER sees the consume
     * prefix before "30金币/分钟"; other types see only "30金币/分钟".
     */
    public void updatePriceText(int price){
        if(price > 0){
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                priceView.setText("消耗" + price + "金币/分钟" );
            }else {
                priceView.setText( price + "金币/分钟" );
            }
        }
    }

    public void onChangePriceViewByOpenVideo(boolean isOpenVideo){

    }

    public void openLvjing(){
        if(iSingleVideoViewLisenter != null){
            iSingleVideoViewLisenter.onVideoOpenSkin(2);
        }
    }

    /**
     * Lifts the chat list above a bottom panel. When it is shown, the margin is the given height
     * plus 50dp, e.g. 600px + 150px = 750px at density 3; otherwise it is a fixed 90dp.
     */
    public void updateChatViewState(boolean isShowShip , int height){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mRecyclerView.getLayoutParams();
        if(isShowShip){
            layoutParams.bottomMargin = height + ScreenUtils.dip2px(BaseApplication.getInstance(),50);
        }else {
            layoutParams.bottomMargin = ScreenUtils.dip2px(BaseApplication.getInstance(),90);
        }
        mRecyclerView.setLayoutParams(layoutParams);
        // Scrolls only when there is at least one item, so the list is never asked to scroll to
        // position -1.
        if(mSingleChatAdapter != null && mSingleChatAdapter.getItemCount() > 0){
            mRecyclerView.scrollToPosition(mSingleChatAdapter.getItemCount() -1);
        }

    }

    @Override
    public void onGotoRecharege() {
        if(iSingleVideoViewLisenter != null){
            iSingleVideoViewLisenter.onVideoGotoRecharge();
        }
    }

    @Override
    public void onRechargeClose() {
        // Clears the flag so a later showRechargeTip can attach the same panel again.
        if(rechargeContentView != null && mRechargeView != null){
            isRechargeShow = false;
            rechargeContentView.removeView(mRechargeView);
        }
    }


    /**
     * Callbacks this view raises for user actions. The focus callback gets the stored follow
     * state, and the popup callback gets the button's window x, y and measured width and height.
     */
    public interface  SingleVideoViewLisenter{
        void onVideoGotoRecharge();
        void onVideoClickPopMore(int x,int y,int w,int h);
        void onVideoMakeFocus(boolean is);
        void onVideoSingleShowGift();
        void onVideoUserChangeCamera();
        void onVideoSingleOnHangup();
        void onVideoVideoChat();
        void onVideoOpenSkin(int select);
    }


    /**
     * Shows the title and hides the other root view; showOtherRootView does the reverse, so only
     * one of the two is visible at a time.
     */
    public void hiddenOtherRootView(){
        mProTitleView.setVisibility(View.VISIBLE);
        mOtherRootView.setVisibility(View.GONE);
    }

    public void showOtherRootView(){
        mProTitleView.setVisibility(View.GONE);
        mOtherRootView.setVisibility(View.VISIBLE);
    }
}
