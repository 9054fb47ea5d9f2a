/*
 * A ViewFlipper that reports the index of the newly displayed child to one registered listener
 * after each showNext, which is how HomeRecommendRightView keeps its name label matched to the
 * avatar on screen.
 */
package com.lanvelor.module.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class HomeViewFlipper extends ViewFlipper {


    private OnViewCountListener listener;

    public HomeViewFlipper(Context context) {
        super(context);
    }

    public HomeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        //调用父类的轮换方法
        super.showNext();
        if (listener != null){
            // Read after super.showNext, so this is the child now shown, wrapping to 0 after the
            // last child.
            listener.onViewChange(getDisplayedChild());
        }

    }

    /**
     * 设置视图轮换监听
     */
    public void setOnViewCountListener(OnViewCountListener listener) {
        this.listener = listener;
    }


    /**
     * 视图轮换监听的接口
     */
    public interface OnViewCountListener {
        public void onViewChange(int position);
    }

}
