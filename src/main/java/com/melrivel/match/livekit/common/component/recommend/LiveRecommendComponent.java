/*
 * Builds a single recommend button below another view and forwards its taps to the listener.
 * createComponent inflates the layout without attaching it, hides the button for the master and
 * shows it otherwise, places the inner root below param.getBelowId(), then adds the whole view to
 * the host container. hiddenRecommend and showRecommend later toggle the same button.
 */
package com.melrivel.match.livekit.common.component.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;

public class LiveRecommendComponent extends LiveBaseComponent<LiveRecommendParam,LiveRecommendComponentListener> {

    /*** 控件 ***/
    private View mainRootView;
    /**
     * Null until createComponent runs, which is why the show and hide methods check it first.
     */
    private ImageView recommendView;

    public LiveRecommendComponent(ViewGroup rootView, Context context, LiveRecommendComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    @Override
    protected void createComponent(boolean hasMsgView, LiveRecommendParam param) {
        mainRootView = LayoutInflater.from(context).inflate(R.layout.match_recommend_view,rootView,false);
        // This local shadows the inherited rootView field, so the final addView has to use
        // this.rootView to reach the host container.
        RelativeLayout rootView = mainRootView.findViewById(R.id.match_recommend_root_view);
        /*** 初始化控件 ***/
        recommendView = mainRootView.findViewById(R.id.iv_recommend);
        if(param.isMaster()){
            recommendView.setVisibility(View.GONE);
        }else{
            recommendView.setVisibility(View.VISIBLE);
        }

        // New params replace whatever the layout file set: full width, content height, and
        // anchored below the view whose id the param supplies.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW,param.getBelowId());
        rootView.setLayoutParams(layoutParams1);

        recommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRecommendComponentClick();
                }
            }
        });

        this.rootView.addView(mainRootView);
    }

    @Override
    public View componentView() {
        // Returns only the button, not the inflated container around it.
        return recommendView;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**  隐藏按钮 */
    public void hiddenRecommend(){
        if(recommendView!=null){
            recommendView.setVisibility(View.GONE);
        }
    }
    /**  展示按钮 */
    public void showRecommend(){
        if(recommendView!=null){
            recommendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyComponent() {
        // Once the listener is dropped, taps do nothing because onClick checks for null.
        this.listener = null;
    }
}
