/*
 * Shows a popup with three toggle buttons, placed over an item, and fades it out when its backdrop
 * is tapped. The buttons control local video, remote voice and the local microphone. For users
 * whose type is not NOMAL_USER, the video button instead closes the popup and calls onClickLvjing.
 * The class is its own host. The constructor inflates the popup tree without attaching it. show()
 * sets the flags, icons and position, and on the first call onAttached() adds the tree and fades
 * it in. dismiss() fades it out, and the end callback of that animation removes the tree. isShow
 * and isDismissing are shared by these paths: a show() during a fade-out keeps the tree attached,
 * and repeated dismiss() calls do not restart the fade. Clicks flip the local flags and icons and
 * report to the listener given to setSingleMorePopViewClickLisenter.
 */
package com.melrivel.callkit.module.video.pop;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;

public class SingleMorePopView extends RelativeLayout {

    /**
     * Popup tree inflated from single_more_pop_layout; it is a child of this view only from
     * onAttached() until a fade-out ends while isShow is false.
     */
    private ViewGroup mRootView;
    /**
     * Always this view itself; the popup tree is added to it and looked up through it.
     */
    private ViewGroup mDecorView;
    /**
     * Full-size container that holds the dialog content; dismiss() runs the fade-out on it.
     */
    private ViewGroup mContainerView;

    protected Animation inAlphaAnim;
    protected Animation outAlphaAnim;

    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    private Context mContext;
    /**
     * Set when dismiss() starts the fade-out and cleared by its end callback or by onAttached();
     * while set, further dismiss() calls do nothing.
     */
    private boolean isDismissing = false;
    /**
     * True between show() and dismiss(); the fade-out end callback removes the tree only while
     * this is false.
     */
    private boolean isShow = false;

    private LinearLayout subRootView;
    private ImageView mVideoOrLvBtn;
    private ImageView mVoiceBtn;
    private ImageView mFreeBtn;

    /**
     * These flags start from the values passed to show() and are flipped by the matching button
     * clicks; the old value picks the icon the next click sets.
     */
    private boolean isLocalVoice;
    private boolean isLocalVideo;
    private boolean isRemoteVoice;

    public SingleMorePopView(Context context) {
        super(context);
        mContext = context;
        mDecorView = this;
        // attachToRoot is false, so the tree gets this view's layout params but is not yet a
        // child; onAttached() adds it.
        mRootView = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.single_more_pop_layout, mDecorView, false);
        mContainerView = mRootView.findViewById(R.id.single_more_pop_content_container);
        mContainerView.setLayoutParams(params);
        // With a non-null root, inflate attaches the content to the container and returns the
        // container, so initUI searches the whole content through it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_more_pop,mContainerView);
        initAnimation();
        initUI(view);
    }

    public interface SingleMorePopViewClickLisenter{
        void  onChangeLocalMicrophone();
        void  onChangeRomoteVoice();
        void  onClickLvjing();
        /**
         * Returning true lets the popup flip isLocalVideo and its icon; returning false leaves
         * both unchanged.
         */
        boolean  onChangeLocalVideo();
    }

    private SingleMorePopViewClickLisenter iSingleMorePopViewClickLisenter;

    public void setSingleMorePopViewClickLisenter(SingleMorePopViewClickLisenter iSingleMorePopViewClickLisenter) {
        this.iSingleMorePopViewClickLisenter = iSingleMorePopViewClickLisenter;
    }



    private void initAnimation() {
        outAlphaAnim = getOutAlphaAnimation();
        inAlphaAnim = getInAlphaAnimation();
        outAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the removal until after this animation callback has returned,
                // instead of changing the view tree from inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // If show() ran during the fade-out, the tree stays attached; the flag
                        // reset and the cancels below run in both cases.
                        if (!isShow && mRootView.getParent() != null) {
                            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
                        }
                        isDismissing = false;
                        inAlphaAnim.cancel();
                        outAlphaAnim.cancel();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private ImageView mBackBottom;
    private LinearLayout mBackView;

    private void initUI(View view) {
        RelativeLayout single_more_pop_back_view =view.findViewById(R.id.single_more_pop_back_view);
        subRootView =view.findViewById(R.id.single_more_pop_content_view);
          mVideoOrLvBtn = view.findViewById(R.id.single_more_pop_video_btn);
        mVoiceBtn= view.findViewById(R.id.single_more_pop_voice_btn);
        mFreeBtn= view.findViewById(R.id.single_more_pop_free_btn);

        mBackView = view.findViewById(R.id.single_more_back);
        mBackBottom = view.findViewById(R.id.single_more_back_bottom);
        single_more_pop_back_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mVideoOrLvBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // NOMAL_USER gets a video toggle; every other user type gets a button that first
                // dismisses and then calls onClickLvjing.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    if (iSingleMorePopViewClickLisenter != null) {
                        if (iSingleMorePopViewClickLisenter.onChangeLocalVideo()) {
                            // The icon follows the old flag. For example, with isLocalVideo false
                            // and the listener returning true, icon_pop_btn1 is set and the flag
                            // becomes true, which is the same icon show() uses for true.
                            if (!isLocalVideo) {
                                mVideoOrLvBtn.setImageResource(R.mipmap.icon_pop_btn1);
                            } else {
                                mVideoOrLvBtn.setImageResource(R.mipmap.icon_pop_s_btn1);
                            }
                            isLocalVideo = !isLocalVideo;
                        }
                    }
                }else{
                    dismiss();
                    if(iSingleMorePopViewClickLisenter!=null){
                        iSingleMorePopViewClickLisenter.onClickLvjing();
                    }
                }
            }
        });

        mVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the video toggle, the flag and icon flip before the listener is told, and
                // the listener cannot refuse.
                if (!isRemoteVoice) {
                    mVoiceBtn.setImageResource(R.mipmap.icon_pop_btn3);
                } else {
                    mVoiceBtn.setImageResource(R.mipmap.icon_pop_s_btn3);
                }
                isRemoteVoice = !isRemoteVoice;
                if(iSingleMorePopViewClickLisenter!=null){
                    iSingleMorePopViewClickLisenter.onChangeRomoteVoice();;
                }
            }
        });

        mFreeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLocalVoice) {
                    mFreeBtn.setImageResource(R.mipmap.icon_pop_btn2);
                } else {
                    mFreeBtn.setImageResource(R.mipmap.icon_pop_s_btn2);
                }
                isLocalVoice = !isLocalVoice;
                if(iSingleMorePopViewClickLisenter!=null){
                    iSingleMorePopViewClickLisenter.onChangeLocalMicrophone();
                }
            }
        });
    }

    /**
     * initUI sets both views during construction, so the null checks only matter if the content
     * layout lacks them.
     */
    public void setBackgroundImage(int backRes,int bottomRes){
        if(mBackView!=null)
            mBackView.setBackgroundResource(backRes);
        if(mBackBottom!=null)
            mBackBottom.setImageResource(bottomRes);
    }


    /**
     * May be called while shown. Flags, icons and position are refreshed on every call, but the
     * tree is added and faded in only when isShow was false.
     */
    public void show(boolean isLocalVoice,boolean isRemoteVoice,boolean isLocalVideo,int locationX, int locationY,int itemWidth, int itemHeight){

        this.isLocalVoice =isLocalVoice;
        this.isLocalVideo = isLocalVideo;
        this.isRemoteVoice = isRemoteVoice;
        if(isLocalVoice){
            mFreeBtn.setImageResource(R.mipmap.icon_pop_btn2);
        }else{
            mFreeBtn.setImageResource(R.mipmap.icon_pop_s_btn2);
        }


        if(isRemoteVoice){
            mVoiceBtn.setImageResource(R.mipmap.icon_pop_btn3);
        }else{
            mVoiceBtn.setImageResource(R.mipmap.icon_pop_s_btn3);
        }

        if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
            if(isLocalVideo){
                mVideoOrLvBtn.setImageResource(R.mipmap.icon_pop_btn1);
            }else{
                mVideoOrLvBtn.setImageResource(R.mipmap.icon_pop_s_btn1);
            }
        }else{

            mVideoOrLvBtn.setImageResource(R.mipmap.icon_lv_l);
        }


        // The cast requires the content view to carry RelativeLayout params from its parent in the
        // layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subRootView.getLayoutParams();
        // Places the content above the item and centers a 136 dp width across it. For example, if
        // the two dip2px calls give 94 and 272 px, then locationY 800 with itemHeight 120 gives a
        // top margin of 800-120-47=633. locationX 100 with itemWidth 200 gives a left margin of
        // 100+(200-272)/2=64.
        layoutParams.topMargin = locationY - itemHeight - ScreenUtils.dip2px(BaseApplication.getInstance(),47)/2;
        layoutParams.leftMargin = locationX +(itemWidth - ScreenUtils.dip2px(BaseApplication.getInstance(),136))/2;
        subRootView.setLayoutParams(layoutParams);
        if (isShow) return;
        isShow = true;
        onAttached();
    }

    /**
     * Adding only when detached lets a show() during a running fade-out reuse the still-attached
     * tree. findViewById searches this view's children, so the container is found only after the
     * add. Exceptions are logged, with the message as both tag and text, and are not passed to
     * show().
     */
    private void onAttached() {
        try {
            if (mRootView.getParent() == null) {
                mDecorView.addView(mRootView);
            }
            isDismissing = false;
            View subView = findViewById(R.id.single_more_pop_content_container);
            if (subView != null) {
                subView.startAnimation(inAlphaAnim);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage());
        }
    }


    /**
     * isShow is cleared even while a fade-out is already running, so that fade's end callback
     * still removes the tree.
     */
    public void dismiss() {
        isShow = false;
        if (isDismissing) {
            return;
        }
        mContainerView.startAnimation(outAlphaAnim);
        isDismissing = true;
    }

    private Animation getOutAlphaAnimation() {
         return  AnimationUtils.loadAnimation(getContext(), R.anim.dialog_out);
    }

    private Animation getInAlphaAnimation() {
        return  AnimationUtils.loadAnimation(getContext(), R.anim.dialog_in);
    }

}
