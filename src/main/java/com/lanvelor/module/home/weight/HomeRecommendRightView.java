/*
 * A draggable frame that shows recommended users' avatars in rotation, together with a count label
 * and a name label. setData builds one image child per user in the HomeViewFlipper, starts
 * flipping when there is more than one user, and posts a delayed task that switches the name label
 * from placeholder text to the current user's name. The flipper calls onViewChange on each
 * showNext, which keeps current_index and the label in step with the shown avatar. onMeasure
 * records the view size and screen bounds, and onTouchEvent uses them to clamp drag positions
 * before applying RelativeLayout params, so positioning only takes effect inside a RelativeLayout
 * parent.
 */
package com.lanvelor.module.home.weight;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.lanvelor.R;
import com.melrivel.common.entity.home.HomeRecommendRightBean;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendRightView extends FrameLayout implements HomeViewFlipper.OnViewCountListener {
    private View mRootView;

    private HomeViewFlipper flipper;

    private TextView nameView, countView;

    /**
     * Stays false until the delayed task runs; while false, each flip shows the fixed placeholder
     * text instead of a name.
     */
    private boolean showName = false;

    /**
     * Kept so the next setData can cancel a task still pending from an earlier call before posting
     * its own.
     */
    private Runnable showNameTask;

    private List<HomeRecommendRightBean.RecommenUser> list = new ArrayList<>();

    private int count = 0;

    /**
     * Mirrors the flipper's displayed child; onViewChange writes it and the delayed task reads it.
     */
    private int current_index = 0;

    /**
     * Flip interval in milliseconds, passed to setFlipInterval.
     */
    private int time = 3000;


    public HomeRecommendRightView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeRecommendRightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeRecommendRightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeRecommendRightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the frame;
     * registering as listener is what makes every showNext reach onViewChange.
     */
    public void initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_home_right_recommend, this);
        flipper = mRootView.findViewById(R.id.home_flipper);
        nameView = mRootView.findViewById(R.id.tv_name);
        countView = mRootView.findViewById(R.id.tv_count);
        flipper.setOnViewCountListener(this);
    }

    /**
     * Stopping first lets a repeated call restart cleanly; with zero or one user the flipper stays
     * stopped because there is nothing to rotate.
     */
    public void startFlipper() {
        stopFlipper();
        if (list.size() <= 1) return;
        if (flipper != null && list.size() > 0) {
            flipper.setFlipInterval(time);
            flipper.startFlipping();
        }
    }

    public void stopFlipper() {
        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    /**
     * Resets all name state and children before rebuilding. With an empty list it returns early,
     * leaving the flipper empty, the count label unchanged and no name task posted. With 3 users
     * it adds 3 images, flips every 3000 ms and shows the first name after 2000 ms.
     */
    public void setData(final List<HomeRecommendRightBean.RecommenUser> list, int count) {
        this.list = list;
        this.count = count;
        showName = false;
        current_index = 0;
        // The old runnable captured the old list, so if it were left pending it could set showName
        // and write a stale name.
        nameView.removeCallbacks(showNameTask);
        flipper.removeAllViews();
        if (list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_home_recommend_image, null);
            // Each avatar passes R.mipmap.touxiang as both of the last two arguments.
            GlideUtils.getInstance().LoadContextBitmap(getContext(), list.get(i).getHead_img(), imageView, R.mipmap.touxiang, R.mipmap.touxiang);
            flipper.addView(imageView);
        }
        startFlipper();
        // The label is the count followed by fixed text.
        countView.setText(count + "人正在相亲");

        // current_index was reset above to match the flipper's first child. The bounds
        // check against the new list keeps get() in range.
        showNameTask = new Runnable() {
            @Override
            public void run() {
                showName = true;
                if (list.size() == 0 || list.size() <= current_index) return;
                nameView.setText(list.get(current_index).getName());
            }
        };
        // At 2000 ms this runs before the first 3000 ms flip, so the first child's name appears
        // while it is still shown.
        nameView.postDelayed(showNameTask, 2000);
    }

    /**
     * position comes from getDisplayedChild; it indexes list because setData adds exactly one
     * child per list entry, in order.
     */
    @Override
    public void onViewChange(int position) {
        current_index = position;
        if (showName) {
            nameView.setText(list.get(position).getName());
        } else
            nameView.setText("为你推荐");
    }

    /**
     * True when the list from the last setData call has any users; before any call, the field's
     * initial empty list makes it false.
     */
    public boolean hasData() {
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Touch-down coordinates, in the view's own coordinate space.
     */
    private float downX;
    private float downY;

    /**
     * Measured size, reused to keep the right and bottom edges consistent while clamping.
     */
    private int width;
    private int height;

    /**
     * Drag limits: the screen width, and the screen height minus the status bar.
     */
    private int maxWidth;
    private int maxHeight;

    private boolean isDrag = false;

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //只能在onMeasure()方法或者onMeasure()之后才能获取到
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        maxWidth = ScreenUtils.getScreenWidth(getContext());
        maxHeight = ScreenUtils.getScreenHeight(getContext()) - DeviceUtils.getStatusBarHeight(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (isEnabled() == false) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = event.getX();
                downY = event.getY();
                // Draws the view above its siblings while it is being dragged.
                bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("kid", "ACTION_MOVE");
                //得出移动的距离
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                //当屏幕产生移动，改变控件的layout属性
                if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                    Log.e("kid", "Drag");
                    isDrag = true;

                    // Example: left 100 and moveX -150 give l = -50, which clamps to l = 0 with r
                    // = width. With maxWidth 1080 and width 200, r = 1100 clamps to r = 1080 with
                    // l = 880.
                    int l = (int) (getLeft() + moveX);
                    int r = l + width;
                    int t = (int) (getTop() + moveY);
                    int b = t + height;

                    if (l < 0) {    //left
                        l = 0;
                        r = l + width;
                    } else if (r > maxWidth) {  //right
                        r = maxWidth;
                        l = r - width;
                    }
                    if (t < 0) {      //top
                        t = 0;
                        b = t + height;
                    } else if (b > maxHeight) {   //bottom
                        b = maxHeight;
                        t = b - height;
                    }
                    setRelativeViewLocation(this, l, t, r, b);

                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the pressed state when the gesture ends or is cancelled.
                setPressed(false);//重置一下
                break;
        }
        return true;//该事件已经处理完毕
    }

    /**
     * Encodes the position as top-left margins on new RelativeLayout params sized r-l by b-t. Any
     * rules from the previous params are replaced.
     */
    private void setRelativeViewLocation(View v, int l, int t, int r, int b) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(r - l, b - t);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(l, t, 0, 0);
        v.setLayoutParams(params);
    }

}
