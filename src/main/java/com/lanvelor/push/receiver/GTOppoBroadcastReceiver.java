/*
 * Turns the app-internal "com.lanvelor.rong.oppo" broadcast into a push SDK token message: the
 * "registerID" extra is queued with MessageManger as a "token" message prefixed "OP_". Broadcasts
 * with another action or with no extras are ignored.
 */
package com.lanvelor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.igexin.assist.MessageBean;
import com.igexin.assist.action.MessageManger;

/**
 * 个推oppo收到广播
 */
public class GTOppoBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lanvelor.rong.oppo".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                AsyncBaseLogs.makeELog(getClass(),"更新个推oppo token");
                String token = bundle.getString("registerID");
                // A missing registerID still produces "OP_null", because Java string concatenation
                // turns null into the text null.
                MessageBean bean = new MessageBean(context, "token", "OP_" + token);
                MessageManger.getInstance().addMessage(bean);
            }
        }
    }
}
