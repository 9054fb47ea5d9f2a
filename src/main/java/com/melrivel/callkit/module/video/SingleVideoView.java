/*
 * Builds the full-screen one-to-one video call layout: it inflates the layout, binds the controls,
 * chooses the girl or the user bottom bar from the stored user type, and sends taps to a single
 * SingleVideoViewLisenter. The large and small preview panes hold the engine SurfaceViews, and
 * tapping the small pane swaps their videos, user ids and open states. A RecyclerView backed by
 * videoMsgBeanList shows channel messages, and its bottom margin follows the soft keyboard. A
 * recharge prompt is put into its container at most once, until the prompt reports that it was
 * closed.
 */
package com.melrivel.callkit.module.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.common.WrapContentLinearLayoutManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.video.adapter.SingleChatAdapter;
import com.melrivel.callkit.module.video.preview.SingleVideoBigView;
import com.melrivel.callkit.module.video.preview.SingleVideoSmallView;
import com.melrivel.callkit.module.video.recharge.SingleVideoRechargeView;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.common.AppCommon;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleVideoView extends FrameLayout implements View.OnClickListener, SingleVideoRechargeView.SingleVideoRechargeViewLisenter{

    private Context mContext;
    private FrameLayout mOtherRootView;
    private TextView priceView;
    /**
     * True while mRechargeView is attached; it keeps showRechargeTip from adding the same view
     * twice.
     */
    private boolean isRechargeShow;
    private SingleVideoRechargeView mRechargeView;
    private RelativeLayout rechargeContentView;
    private TextView  randomTextView;
    private TextView free_text_view;
    private TextView giftTextView;

    private AsyncImageView videoHeadImageView;
    private TextView videoHeadTextView;
    private RelativeLayout call_focus_btn;
    private TextView call_focus_text_view;
    private RelativeLayout call_city_back;
    private TextView call_city_text_view;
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

    private TextView  rcVoipCallRemindInfoTextView;

    private RecyclerView mRecyclerView;
    private SingleChatAdapter mSingleChatAdapter;
    /**
     * Current follow state; it starts true, is set by setFocus and is passed as-is to
     * onVideoMakeFocus when the follow button is tapped.
     */
    private boolean callIsfocus = true;

    /**
     * Shared with mSingleChatAdapter, which is built on this same list; addChannelMsg adds to it
     * directly, and removeChatMessage in the module clears it through getData().
     */
    private List<CallMsgCmdBean> videoMsgBeanList = new ArrayList<>();

    private SingleVideoViewLisenter iSingleVideoViewLisenter;
    /**
     * Public latch: once an avatar URI has been loaded, later setImageUri calls are ignored until
     * this is set back to false.
     */
    public boolean isLoadImgUri = false;

    public SingleVideoView(@NonNull Context context) {
        super(context);

        mContext = context;

        // Inflated with this as root so the findViewById calls below work; initRecycleView has to
        // run after this and after mContext is set, because it looks up the list and builds its
        // layout manager from mContext.
        LayoutInflater.from(context).inflate(R.layout.single_video_view,this);
        initRecycleView();
        mOtherRootView = findViewById(R.id.other_root_view);
        priceView = findViewById(R.id.single_video_price_view);
        isRechargeShow = false;
        // Created up front but not attached; showRechargeTip adds it to rechargeContentView when
        // needed.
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
        video_bottom_view_girl = findViewById(R.id.video_bottom_view_girl);
        video_bottom_view_user = findViewById(R.id.video_bottom_view_user);
        // MARK_USER accounts get the girl bottom bar; every other user type gets the user bar.
        if(UserStorage.getInstance().getUserType() == UserType.MARK_USER){

            video_bottom_view_girl.setVisibility(VISIBLE);
            video_bottom_view_user.setVisibility(GONE);

        }else {

            video_bottom_view_girl.setVisibility(GONE);
            video_bottom_view_user.setVisibility(VISIBLE);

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

        // user_more_btn is left out here; it gets its own listener at the end of the constructor.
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

        mLPreView = findViewById(R.id.rc_voip_call_large_preview);
        mSPreView = findViewById(R.id.rc_voip_call_small_preview);
        rcVoipCallRemindInfoTextView = findViewById(R.id.rc_video_call_remind_info);

        // Installs the swap-on-tap handler; bringToFront makes the small pane draw above the large
        // one.
        onClickScreen();
        mSPreView.bringToFront();

        user_more_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's window position and measured size are passed so that the listener
                // can place the popup next to it.
                int[] location = new int[2];
                v.getLocationInWindow(location);

                if(iSingleVideoViewLisenter != null){
                    iSingleVideoViewLisenter.onVideoClickPopMore(location[0],location[1],v.getMeasuredWidth(),v.getMeasuredHeight());
                }
            }
        });
    }

    public void setSingleVideoViewLisenter(SingleVideoViewLisenter iSingleVideoViewLisenter){

        this.iSingleVideoViewLisenter = iSingleVideoViewLisenter;
    }

    public TextView getRcVoipCallRemindInfoTextView() {
        return rcVoipCallRemindInfoTextView;
    }

    public SingleVideoBigView getLPreView() {
        return mLPreView;
    }

    public SingleVideoSmallView getSPreView() {
        return mSPreView;
    }

    public TextView getGiftTextView() {
        return giftTextView;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; the close button and the center button both end the call.
        int id = v.getId();

        if(id == R.id.video_user_close){

            if(iSingleVideoViewLisenter != null){
                iSingleVideoViewLisenter.onVideoSingleOnHangup();
            }

        }else if(id == R.id.video_center_btn){

            if(iSingleVideoViewLisenter != null){
                iSingleVideoViewLisenter.onVideoSingleOnHangup();
            }

        }else if(id == R.id.video_user_liwu || id == R.id.video_girl_liwu){

            // Both gift buttons share one callback.
            iSingleVideoViewLisenter.onVideoSingleShowGift();

        }else if(id == R.id.video_right_btn){

            // Taps that AppCommon.isFastDoubleNewClick reports as repeats within its 200 window
            // are dropped before the skin panel opens with type 1; openLvjing uses type 2.
            if (AppCommon.isFastDoubleNewClick(v.getId(), 200)) {
                return;
            }
            iSingleVideoViewLisenter.onVideoOpenSkin(1);

        }else if(id == R.id.video_left_btn){

            // Uses the same popup callback as user_more_btn, with the same 200 window for repeated
            // taps.
            if (AppCommon.isFastDoubleNewClick(v.getId(), 200)) {
                return;
            }

            int[] location = new int[2];
            v.getLocationInWindow(location);

            if(iSingleVideoViewLisenter != null){
                iSingleVideoViewLisenter.onVideoClickPopMore(location[0],location[1],v.getMeasuredWidth(),v.getMeasuredHeight());
            }

        }else if(id == R.id.user_change_btn){

            // Camera switching uses a longer 800 window, so fast repeated taps trigger only one
            // switch.
            if (AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                return;
            }
            if(iSingleVideoViewLisenter != null){
                iSingleVideoViewLisenter.onVideoUserChangeCamera();
            }

        }else if(id == R.id.girl_change_btn){

            if (AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                return;
            }

            if(iSingleVideoViewLisenter != null){
                iSingleVideoViewLisenter.onVideoUserChangeCamera();
            }

        }else if(id == R.id.single_user_chat_btn){

            if(iSingleVideoViewLisenter != null){
                iSingleVideoViewLisenter.onVideoVideoChat();
            }

        }else if(id == R.id.single_girl_chat_btn){

            if(iSingleVideoViewLisenter != null){
                iSingleVideoViewLisenter.onVideoVideoChat();
            }

        }else if(id == R.id.call_focus_btn){

            AsyncBaseLogs.makeELog("点击关注");

            if(iSingleVideoViewLisenter != null){
                // Passes the current state rather than the wanted one; the listener decides
                // whether to follow or unfollow.
                iSingleVideoViewLisenter.onVideoMakeFocus(callIsfocus);
            }
        }
    }

    public void setUserName(String userName){
        if(userName != null)
            videoHeadTextView.setText(userName);
    }

    public void setImageUri(String uri){
        if(uri != null && !isLoadImgUri)
        {
            isLoadImgUri = true;
            // The default portrait resource is given together with the URI.
            videoHeadImageView.setResource(uri,R.drawable.rc_default_portrait);
        }
    }

    public void setCityText(String cityName){
        call_city_back.setVisibility(VISIBLE);
        call_city_text_view.setText(cityName);
    }

    public void setFocus(boolean isFocus){
        // The field is updated before the button, so the next tap reports this state; true shows
        // the normal background and the followed text, false shows the selected background and the
        // follow text.
        callIsfocus = isFocus;
        call_focus_btn.setVisibility(VISIBLE);
        if(isFocus){
            call_focus_btn.setBackground(mContext.getResources().getDrawable(R.drawable.call_focus_nomal));
            call_focus_text_view.setText("已关注");
        }else {
            call_focus_btn.setBackground(mContext.getResources().getDrawable(R.drawable.call_focus_selected));
            call_focus_text_view.setText("关注");
        }
    }

    public void showRandomTag(boolean isFirst){

        if(isFirst){
            randomTextView.setVisibility(VISIBLE);
        }else {
            randomTextView.setVisibility(GONE);
        }

    }

    public void showFreeTag(boolean isShowFreeTag) {

        // Only NOMAL_USER accounts change the free tag; for other types, calls leave it as it is.
        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){

            if(isShowFreeTag){
                free_text_view.setVisibility(VISIBLE);
            }else {
                free_text_view.setVisibility(GONE);
            }
        }
    }

    public void showRechargeTip(){

        // Adds the prompt only once; onRechargeClose clears the flag so it can be shown again.
        if(!isRechargeShow){

            isRechargeShow = true;
            rechargeContentView.addView(mRechargeView);

        }
    }

    private void onClickScreen(){
        mSPreView.setOnClickListener(new OnClickListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onClick(View v) {

                // The swap reads both panes' views, user ids and open states before either
                // removeVideoView call, so all values come from the state before the swap.
                if (AppCommon.isFastDoubleNewClick(v.getId(), 300)) {
                    return;
                }

                // 交换大小窗口中的视频
                SurfaceView preView = mSPreView.adapterVideoView();
                SurfaceView renderView = mLPreView.adapterVideoView();

                String SmallTag = mSPreView.getAgoraUserId();
                String LargeTag = mLPreView.getAgoraUserId();

                boolean isOpenSmall = mSPreView.isIsOpen();
                boolean isOpenLarge = mLPreView.isIsOpen();

                mLPreView.removeVideoView();
                mSPreView.removeVideoView();

                if(preView != null){
                    // The view moving to the large pane is taken out of the top z-order so it does
                    // not cover the small pane; the view moving to the small pane is put on top so
                    // its SurfaceView draws above the large one.
                    preView.setZOrderOnTop(false);
                    preView.setZOrderMediaOverlay(false);
                    mLPreView.addVideoView(preView,SmallTag);
                }
                // The open state is applied even when the pane had no view; the small pane's state
                // and id now belong to the large pane.
                mLPreView.changeOpenOrClose(isOpenSmall,SmallTag);

                if(renderView != null){
                    renderView.setZOrderOnTop(true);
                    renderView.setZOrderMediaOverlay(true);
                    mSPreView.addVideoView(renderView,LargeTag);
                }
                mSPreView.changeOpenOrClose(isOpenLarge,LargeTag);
            }
        });
    }

    private void initRecycleView(){

        mRecyclerView = findViewById(R.id.single_chat_recycle_view);
        // Vertical list; the adapter is built on videoMsgBeanList, so changes to that list show
        // after a notify.
        WrapContentLinearLayoutManager linearLayout = new WrapContentLinearLayoutManager(mContext);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayout);
        mSingleChatAdapter = new SingleChatAdapter(R.layout.single_video_chat_layout,videoMsgBeanList);
        mRecyclerView.setAdapter(mSingleChatAdapter);
    }

    public SingleChatAdapter getSingleChatAdapter(){
        return mSingleChatAdapter;
    }

    public void addChannelMsg(CallMsgCmdBean messageBean){
        // Appends straight into that list, notifies the adapter, then scrolls to the last
        // position.
        videoMsgBeanList.add(messageBean);
        mSingleChatAdapter.notifyDataSetChanged();
        // Scrolls to the adapter's last position so the newest message is visible.
        mRecyclerView.scrollToPosition(mSingleChatAdapter.getItemCount()-1);

    }

    public void updatePriceText(int priceText){
        // Prices of zero or below leave the previous text; for 30, a NOMAL_USER account sees the
        // text with the consume prefix, and other accounts see only "30金币/分钟".
        if(priceText > 0){
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                priceView.setText("消耗"+priceText+"金币/分钟");
            }else {
                priceView.setText(priceText+"金币/分钟");
            }
        }
    }

    public void onChangePriceViewByOpenVideo(boolean isOpen){
    }

    public void openLvjing(){

        if(iSingleVideoViewLisenter != null){
            iSingleVideoViewLisenter.onVideoOpenSkin(2);
        }

    }

    public void updateChatViewState(boolean isShowInput,int height){
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();

        // 当前状态 显示键盘
        if(isShowInput)
        {
            // With the keyboard shown, the margin is the keyboard height plus 50dp; for example, a
            // height of 600px at density 2 gives 600 + 100 = 700px, and with the keyboard hidden
            // the margin drops back to 90dp.
            llp.bottomMargin = height + ScreenUtils.dip2px(BaseApplication.getInstance(), 50);
        }
        else
        {
            llp.bottomMargin = ScreenUtils.dip2px(BaseApplication.getInstance(), 90);
        }

        mRecyclerView.setLayoutParams(llp);

        // Scrolls only when there are items, so the position passed is never -1.
        if(mSingleChatAdapter != null && mSingleChatAdapter.getItemCount() > 0)
        {
            mRecyclerView.scrollToPosition(mSingleChatAdapter.getItemCount() - 1);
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
        // Clears the flag together with removing the view, so a later showRechargeTip adds it
        // again.
        if(rechargeContentView != null && mRechargeView != null){
            isRechargeShow = false;
            rechargeContentView.removeView(mRechargeView);
        }

    }

    public void hiddenOtherRootView(){
        mOtherRootView.setVisibility(GONE);
    }

    public void showOtherRootView(){
        mOtherRootView.setVisibility(VISIBLE);
    }

    /**
     * Receives every user action from this view; every callback except the gift, skin and left
     * popup buttons is called only when a listener has been set.
     */
    public interface SingleVideoViewLisenter{
        void onVideoSingleOnHangup();

        void onVideoUserChangeCamera();

        void onVideoVideoChat();

        void onVideoSingleShowGift();

        void onVideoClickPopMore(int x, int y, int width, int height);

        void onVideoOpenSkin(int type);

        void onVideoMakeFocus(boolean isFocus);

        void onVideoGotoRecharge();
    }


}
