/*
 * Shows and hides a reconnect overlay on the host container and relays its retry and back taps to
 * the listener. The overlay is created on the first showReConnectView call, which also records the
 * numeric reconnect state. That state picks the error text and is passed back with each retry tap.
 * hiddenReConnectView detaches the overlay, resets the state to 0 and tells the listener.
 */
package com.melrivel.match.livekit.common.component.reconnect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.baselibrary.util.StringUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.LiveBaseParam;
import com.melrivel.match.livekit.common.component.reconnect.ui.MatchReConnectLayout;

public class LiveReconnectComponent extends LiveBaseComponent<LiveBaseParam,LiveReconnectComponentListener> implements MatchReConnectLayout.MatchReConnectLayoutListener{

    /*** 控件 ***/
    private MatchReConnectLayout mMatchReConnectLayout;
    /*** 重连状态 ***/
    private int reconnectState = 0;

    public LiveReconnectComponent(ViewGroup rootView, Context context, LiveReconnectComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    /**
     * Left empty because the overlay is built on demand in showReConnectView.
     */
    @Override
    protected void createComponent(boolean hasMsgView, LiveBaseParam param) {

    }

    @Override
    public View componentView() {
        // Null until showReConnectView has run once.
        return mMatchReConnectLayout;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 展示重连view
     * @param roomId 房间id 加入房间临界点报错
     * @param cause 加入房间，重连时，错误信息
     */
    public void showReConnectView(String roomId,String cause,int reConnectState){

        this.reconnectState = reConnectState;

        if(mMatchReConnectLayout == null){
            mMatchReConnectLayout = new MatchReConnectLayout(context,this,modeType);
        }
        // Detaching first lets repeated show calls add the same overlay again; adding a view that
        // still has a parent throws IllegalStateException.
        if(mMatchReConnectLayout.getParent()!=null){
            ((ViewGroup)mMatchReConnectLayout.getParent()).removeView(mMatchReConnectLayout);
        }

        rootView.addView(mMatchReConnectLayout);
        mMatchReConnectLayout.showReConnectView(roomId);

        // State 1 always gets the fixed retrying text. States 2 and 3 use the caller's cause and
        // fall back to the tap-to-reconnect text when it is empty. Any other value shows the room
        // view with no error text.
        switch (reConnectState){
            case 1:
                mMatchReConnectLayout.showReConnectError("网络异常，正在尝试重连",reConnectState);
                break;
            case 2:
            case 3:
                if(StringUtils.isNotEmpty(cause)){
                    mMatchReConnectLayout.showReConnectError(cause,reConnectState);
                }else{
                    mMatchReConnectLayout.showReConnectError("网络异常，点击重新连接",reConnectState);
                }
                break;
        }
    }

    /**
     * 隐藏重连view
     */
    public void hiddenReConnectView(){
        reconnectState = 0;
        if(mMatchReConnectLayout!=null&&mMatchReConnectLayout.getParent()!=null){
            ((ViewGroup)mMatchReConnectLayout.getParent()).removeView(mMatchReConnectLayout);
        }

        // The hidden callback fires on every call, even when the overlay was never shown.
        if(listener!=null){
            listener.onReconnectComponentHidden();
        }
    }

    public int reconnectState(){
        return reconnectState;
    }

    /*********************************************************************************************/
    /*                                        重连事件回调                                        */
    /*********************************************************************************************/

    @Override
    public void onClickReconnectLive() {
        if(listener!=null){
            // Sends the state recorded by the last show call so the listener can tell which
            // failure the retry answers.
            listener.onReconnectComponentReconnect(reconnectState);
        }
    }

    @Override
    public void onClickReConnectBack() {
        if(listener!=null){
            listener.onReconnectComponentBack();
        }
    }

    @Override
    public void onDestroyComponent() {
        // The listener is cleared before hiding, so destroying the component does not deliver
        // onReconnectComponentHidden.
        this.listener = null;
        hiddenReConnectView();
    }
}
