/*
 * Detects the Home key through ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and calls onHomePress on the
 * listener that was set. registerHomeReceiver stores the context and registers the inner receiver.
 * unRegisterHomeReceiver uses that stored context to unregister, then clears both the context and
 * the listener, so the listener has to be set again after re-registering.
 */
package com.melrivel.callkit.base.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Description: 处理Home点击
 */

public class HomePressBoradCastReceiver {

    private Context context;
    /**
     * The system sends this broadcast for several reasons, and the "reason" extra tells them
     * apart. Only the value "homekey" counts as a Home press.
     */
    private BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                System.out.println("reason : " + reason);
                // A broadcast without a reason extra is ignored.
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {

                        //表示按了home键,程序到了后台
                        if(iHomePressBoradCastReceiverLisenter != null)
                            iHomePressBoradCastReceiverLisenter.onHomePress();
                    }
                }
            }
        }
    };


    private HomePressBoradCastReceiverLisenter iHomePressBoradCastReceiverLisenter;
    public void setiHomePressBoradCastReceiverLisenter(HomePressBoradCastReceiverLisenter iHomePressBoradCastReceiverLisenter) {
        this.iHomePressBoradCastReceiverLisenter = iHomePressBoradCastReceiverLisenter;
    }

    /**
     * The context is kept so unRegisterHomeReceiver can unregister with the same one.
     */
    public void registerHomeReceiver(Context context){
        this.context = context;
        /*************注册广播***************/
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if(homePressReceiver != null)
            context.registerReceiver(homePressReceiver, intentFilter);
    }

    /**
     * Called before any registration, it only clears the listener, because the null context skips
     * unregistering.
     */
    public void unRegisterHomeReceiver(){
        /***************取消广播*******************/
        if(homePressReceiver != null && context != null)
            context.unregisterReceiver(homePressReceiver);
        context = null;
        iHomePressBoradCastReceiverLisenter = null;
    }

    public interface HomePressBoradCastReceiverLisenter{
        void onHomePress();
    }

}
