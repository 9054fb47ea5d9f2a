/*
 * Shows a bar with an icon and a message describing the RongIM client's connection status together
 * with the login flags from AgoraLoginManager and TencentIMLoginManager. The view starts hidden.
 * While it is hidden, an update is put off for four seconds and then worked out again from the
 * live state of those singletons, so the bar appears only if a problem still holds by then. While
 * it is shown, updates apply at once using the values passed in. getState chooses the message and
 * icon, and setStateView writes the text and decides the final visibility.
 */
package com.melrivel.callkit.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.R;
import com.melrivel.calllib.adapter.iim.rtm.AgoraLoginManager;
import com.melrivel.calllib.adapter.iim.tim.TencentIMLoginManager;

import io.rong.imlib.RongIMClient;

public class ConnectStateView extends LinearLayout {


    private ImageView mImageView;
    private TextView mTextView;
    private Handler mainHandler;

    /**
     * The handler is created on first use on the main looper, so delayed runnables touch the views
     * on the UI thread.
     */
    private Handler getMainHandler(){
        if (mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return  mainHandler;
    }

    public ConnectStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.connect_state_layout, this);
        initUI();
    }

    public ConnectStateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.connect_state_layout, this);
        initUI();
    }

    private void initUI() {
        // Starting hidden sends the first update through the delayed path.
        setVisibility(GONE);
        mImageView = findViewById(R.id.connect_status_bar_image);
        mTextView = findViewById(R.id.connect_status_bar_text);
    }

    public void setNotificationBarVisibility(RongIMClient.ConnectionStatusListener.ConnectionStatus status, boolean rtmState, boolean imState) {
        // Calls made while no user is logged in are ignored and leave the bar as it is.
        if (UserStorage.getInstance().isLogin()) {
            if (getVisibility() == GONE) {
                // Each call made while hidden queues its own runnable, and each one reads the
                // current state again, so they all end in the same result unless the state changes
                // between them.
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The method's arguments are not used here; the values are read fresh when
                        // the runnable runs.
                        String state = getState(RongIMClient.getInstance().getCurrentConnectionStatus(), AgoraLoginManager.getInstance().isRtmState(), TencentIMLoginManager.getInstance().isImState());
                        setStateView( state, RongIMClient.getInstance().getCurrentConnectionStatus(), AgoraLoginManager.getInstance().isRtmState());
                    }
                },4000);
            }else {
                // Clears every pending runnable on this handler, so a delayed check queued while
                // hidden cannot later overwrite this newer state.
                getMainHandler().removeCallbacksAndMessages(null);
                String state = getState(status, rtmState, imState);
                setStateView( state, status, rtmState);
            }
        }
    }

    /**
     * Returns the message and sets the icon. In the mixed cases the suffix (1) means rtmState is
     * false and (2) means imState is false, so CONNECTED with rtmState true and imState false
     * gives the "(2)" text.
     */
    private String getState(RongIMClient.ConnectionStatusListener.ConnectionStatus status,  boolean rtmState, boolean imState){
        String state;
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) {
            state = "当前网络不可用，请检查你的网络设置";
            mImageView.setImageResource(R.drawable.rc_notification_network_available);
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            state = "该帐号已经在其他设备登录";
            mImageView.setImageResource(R.drawable.rc_notification_network_available);
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
            // With both flags true, only the RongIM connection is down; with both false, the
            // general network message is used.
            if (rtmState && imState) {
                state = "无法连接聊天服务，请检查网络";
            } else if (rtmState) {
                state = "无法连接直播/视频服务，请检查网络(2)";
            } else if (imState) {
                state = "无法连接直播/视频服务，请检查网络(1)";
            } else {
                state = "当前网络不可用，请检查你的网络设置";
            }
            mImageView.setImageResource(R.drawable.rc_notification_network_available);
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
            state = "正在连接服务器";
            mImageView.setImageResource(R.drawable.rc_notification_connecting_animated);
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            if (rtmState && imState) {
                state = "连接成功";
                setVisibility(GONE);
            } else if (!rtmState && !imState) {
                state = "无法连接直播/视频服务，请检查网络(1、2)";
                mImageView.setImageResource(R.drawable.rc_notification_network_available);
            } else if (rtmState) {
                state = "无法连接直播/视频服务，请检查网络(2)";
                mImageView.setImageResource(R.drawable.rc_notification_network_available);
            } else {
                state = "无法连接直播/视频服务，请检查网络(1)";
                mImageView.setImageResource(R.drawable.rc_notification_network_available);
            }
        } else {
            // Any other status hides the bar, and setStateView hides it as well.
            state = "未知状态";
            setVisibility(GONE);
        }
        return state;
    }

    /**
     * Visibility set here overrides getState. For CONNECTED the bar hides only when the state text
     * shows a full connection.
     */
    private void setStateView(String state, RongIMClient.ConnectionStatusListener.ConnectionStatus status, boolean rtmState){
        mTextView.setText(state);
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) {
            setVisibility(VISIBLE);
            mImageView.setImageResource(R.drawable.rc_notification_network_available);
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            setVisibility(VISIBLE);
            mImageView.setImageResource(R.drawable.rc_notification_network_available);
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED)) {
            if (rtmState) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(VISIBLE);
            }
            mImageView.setImageResource(R.drawable.rc_notification_network_available);
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
            setVisibility(VISIBLE);
            mImageView.setImageResource(R.drawable.rc_notification_connecting_animated);
        } else if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // Success is detected by comparing against the exact text getState returns, so
            // changing that text in getState alone leaves the bar visible after a full connection.
            if (rtmState && "连接成功".equals(state)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.rc_notification_network_available);
            }
        } else setVisibility(GONE);
    }
}
