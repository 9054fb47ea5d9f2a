// Stand-in for the Getui push SDK (com.getui, not served by any registry):
// the push connection service (the app subclasses it); here it connects nowhere.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
