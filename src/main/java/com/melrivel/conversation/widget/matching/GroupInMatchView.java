/*
 * A clickable banner at the top of a chat that shows an avatar, a name and a line saying where
 * that person is. It stays hidden until one of the show methods is called. showData chooses the
 * line from the exclusive flag and the room type, while showWaitVideo uses a fixed video line.
 * Both go through show, which loads the avatar, makes the banner visible and starts an endless
 * pulse on the avatar. stopAnimation stops the pulse, and taps anywhere on the view go to the
 * listener.
 */
package com.melrivel.conversation.widget.matching;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.conversation.R;

/**
 * 会话顶部的房间入口: 对方(或群主)正在直播间, 或女神正在等待视频聊, 点击进入
 */
public class GroupInMatchView extends RelativeLayout {

    public interface GroupInMatchViewLisener {
        void onClickMatch();
    }

    private ImageView mHeadView;
    private TextView mNameView;
    private TextView mTypeView;
    private GroupInMatchViewLisener mLisener;
    /**
     * Created lazily on the first playAnimation while visible, then reused; cancelling keeps the
     * instance.
     */
    private ObjectAnimator mAnimator;

    public GroupInMatchView(Context context) {
        super(context);
        init(context);
    }

    public GroupInMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_group_in_match, this);
        mHeadView = findViewById(R.id.in_match_head_view);
        mNameView = findViewById(R.id.in_match_name_view);
        mTypeView = findViewById(R.id.in_match_type_view);
        // The click listener is on the whole banner, not on a child view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisener != null) {
                    mLisener.onClickMatch();
                }
            }
        });
        // Starts gone; nothing shows until showData or showWaitVideo runs.
        setVisibility(GONE);
    }

    public void setGroupInMatchViewLisener(GroupInMatchViewLisener lisener) {
        this.mLisener = lisener;
    }

    /**
     * @param isExclusive 专属房间
     * @param inType      0 相亲直播, 3 多人房间, 其他为语音房间
     */
    public void showData(String headImg, String name, boolean isExclusive, int inType) {
        String type;
        // The exclusive flag takes priority over inType; for example, isExclusive true with inType
        // 0 still shows the exclusive room line.
        if (isExclusive) {
            type = "正在专属房间，点击进入";
        } else if (inType == 0) {
            type = "正在相亲直播，点击进入";
        } else if (inType == 3) {
            type = "正在多人房间，点击进入";
        } else {
            type = "正在语音房间，点击进入";
        }
        show(headImg, name, type);
    }

    public void showWaitVideo(String headImg, String name) {
        show(headImg, name, "正在等待视频聊，点击和TA视频");
    }

    private void show(String headImg, String name, String type) {
        // The avatar is drawn as a circle, with the same mipmap passed for both image arguments.
        GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), headImg, mHeadView, R.mipmap.touxiang, R.mipmap.touxiang);
        mNameView.setText(name);
        mTypeView.setText(type);
        // Visibility is set before playAnimation because that method returns early while the view
        // is not visible.
        setVisibility(VISIBLE);
        playAnimation();
    }

    /**
     * 头像呼吸动画, 只在入口显示时播放
     */
    public void playAnimation() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (mAnimator == null) {
            // Each cycle scales the avatar from 1 to 1.1 and back to 1 on both axes.
            mAnimator = ObjectAnimator.ofPropertyValuesHolder(mHeadView,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f));
            // One cycle takes 1000 ms and repeats until the animator is cancelled.
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Skips restarting an animator that is already running, so repeated show calls do not
        // reset the pulse.
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            // cancel leaves mAnimator set, so a later playAnimation restarts the same instance.
            mAnimator.cancel();
        }
    }
}
