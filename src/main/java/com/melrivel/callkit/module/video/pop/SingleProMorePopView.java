/*
 * Same popup as the other more-pop view, built from the same two layouts, but without a background
 * setter. The constructor inflates a detached tree. show() sets the local voice, remote voice and
 * local video flags and icons, positions the content over an item, and on first use adds the tree
 * and fades it in. dismiss() fades it out, and the end callback removes the tree only if show()
 * was not called again meanwhile. The isShow and isDismissing flags tie these paths together, and
 * clicks report to the listener given to setSingleMorePopViewClickLisenter.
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

public class SingleProMorePopView extends RelativeLayout {
    /**
     * Detached popup tree; onAttached() makes it a child of this view and the fade-out end
     * callback removes it.
     */
    private ViewGroup mRootView;
    /**
     * Always this view; the tree is hosted and searched through it.
     */
    private ViewGroup mDecorView;
    /**
     * Container that receives the fade-out animation and holds the inflated dialog content.
     */
    private ViewGroup mContainerView;

    protected Animation inAlphaAnim;
    protected Animation outAlphaAnim;

    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    private Context mContext;
    /**
     * Guards dismiss() against restarting a fade-out that is already running.
     */
    private boolean isDismissing = false;
    /**
     * Cleared by dismiss() before the fade-out starts; the end callback reads it to decide whether
     * to remove the tree.
     */
    private boolean isShow = false;

    private LinearLayout subRootView;
    private ImageView mVideoOrLvBtn;
    private ImageView mVoiceBtn;
    private ImageView mFreeBtn;

    /**
     * Current states as last set by show() or a click; the old value chooses the icon the next
     * click sets.
     */
    private boolean isLocalVoice;
    private boolean isLocalVideo;
    private boolean isRemoteVoice;

    public SingleProMorePopView(Context context) {
        super(context);
        mContext = context;
        mDecorView = this;
        // Inflated with attachToRoot false, so it is not shown until onAttached() adds it.
        mRootView = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.single_more_pop_layout, mDecorView, false);
        mContainerView = mRootView.findViewById(R.id.single_more_pop_content_container);
        mContainerView.setLayoutParams(params);
        // Attaches the content to the container and returns the container, so initUI finds every
        // button inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_more_pop,mContainerView);
        initAnimation();
        initUI(view);
    }

    public interface SingleMorePopViewClickLisenter{
        void  onChangeLocalMicrophone();
        void  onChangeRomoteVoice();
        void  onClickLvjing();
        /**
         * The boolean result decides whether the popup flips its own video flag and icon.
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
                // The posted runnable runs after the animation callback returns, so the view tree
                // is not changed from within it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // From here a new dismiss() can start another fade-out.
                        isDismissing = false;
                        // When show() ran during the fade-out, this returns early: the tree stays
                        // attached and neither animation is cancelled.
                        if (isShow) return;
                        if (mRootView.getParent() != null)
                            ((ViewGroup) mRootView.getParent()).removeView(mRootView);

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

    private void initUI(View view) {
        RelativeLayout single_more_pop_back_view =view.findViewById(R.id.single_more_pop_back_view);
        subRootView =view.findViewById(R.id.single_more_pop_content_view);
        mVideoOrLvBtn = view.findViewById(R.id.single_more_pop_video_btn);
        mVoiceBtn= view.findViewById(R.id.single_more_pop_voice_btn);
        mFreeBtn= view.findViewById(R.id.single_more_pop_free_btn);

        // Tapping the backdrop dismisses the popup.
        single_more_pop_back_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mVideoOrLvBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only NOMAL_USER gets the video toggle; other types close the popup and then call
                // onClickLvjing.
                if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                    if(iSingleMorePopViewClickLisenter!=null){
                        if(iSingleMorePopViewClickLisenter.onChangeLocalVideo()){
                            // The toggle happens only when the listener returns true. If
                            // isLocalVideo was true, icon_pop_s_btn1 is set and the flag becomes
                            // false, matching show() for false.
                            if(!isLocalVideo){
                                mVideoOrLvBtn.setImageResource(R.mipmap.icon_pop_btn1);
                            }else{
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
                // The flag flips before the listener is told, and the listener cannot refuse.
                if(!isRemoteVoice){
                    mVoiceBtn.setImageResource(R.mipmap.icon_pop_btn3);
                }else{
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
                if(!isLocalVoice){
                    mFreeBtn.setImageResource(R.mipmap.icon_pop_btn2);
                }else{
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
     * Flags, icons and position are refreshed on every call; the tree is added and faded in only
     * when isShow was false.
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
        // The cast requires RelativeLayout params on the content view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subRootView.getLayoutParams();
        // Worked example: if dip2px gives 94 and 272 px, then locationY 500 with itemHeight 100
        // gives 500-100-47=353. locationX 40 with itemWidth 300 gives 40+(300-272)/2=54.
        layoutParams.topMargin = locationY - itemHeight - ScreenUtils.dip2px(BaseApplication.getInstance(),47)/2;
        layoutParams.leftMargin = locationX +(itemWidth - ScreenUtils.dip2px(BaseApplication.getInstance(),136))/2;
        subRootView.setLayoutParams(layoutParams);
        // A repeated show() stops here, so an already visible popup only moves and refreshes its
        // icons.
        if (isShow) return;
        isShow = true;
        onAttached();
    }

    /**
     * The tree is added only when detached, so a show() during a fade-out reuses it. The container
     * is found through this view only once the tree is a child. Exceptions are logged and do not
     * reach the caller.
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
     * isShow is cleared even if the fade-out is already running, so its end callback removes the
     * tree.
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
