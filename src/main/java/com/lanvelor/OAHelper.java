/*
 * Requests the device OAID by calling MdidSdkHelper.InitSdk with itself as the listener, then
 * reports to an AppIdsUpdater. The return code of that call is checked at once. Any code other
 * than 1008614 goes straight to OnIdsFail, while 1008614 leaves the outcome to OnSupport.
 * OnSupport forwards the OAID to OnIdsAvalid, or reports 1008614 to OnIdsFail when support is
 * absent or the supplier is null.
 */
package com.lanvelor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OAHelper implements IIdentifierListener {

    /**
     * May be null. Every callback checks it first and silently skips reporting when it is null.
     */
    private AppIdsUpdater _listener;

    public OAHelper(AppIdsUpdater lis) {
        _listener = lis;
    }

    public void getDeviceIds(Context cxt) {
        long timeCost = System.currentTimeMillis();
        int code = CallFromReflect(cxt);
        timeCost = System.currentTimeMillis() - timeCost;
        // Every branch except 1008614 makes the same call. For example, a return of 0 falls to the
        // final else and yields OnIdsFail(0).
        if (code == 1008611) {
            if (_listener != null)
                _listener.OnIdsFail(code);
        } else if (code == 1008612) {
            if (_listener != null)
                _listener.OnIdsFail(code);
        } else if (code == 1008613) {
            if (_listener != null)
                _listener.OnIdsFail(code);
        } else if (code == 1008614) {
            // 结果会在 OnSupport 回调中返回
        } else if (code == 1008615) {
            if (_listener != null)
                _listener.OnIdsFail(code);
        } else {
            if (_listener != null)
                _listener.OnIdsFail(code);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(code));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // An unsupported device or a null supplier is reported as a failure through OnIdsFail.
        if (!b || idSupplier == null) {
            if (_listener != null)
                _listener.OnIdsFail(1008614);
            return;
        }
        String oaid = idSupplier.getOAID();
        if (_listener != null)
            _listener.OnIdsAvalid(oaid);

    }

    /**
     * OAID 获取结果回调
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);

        void OnIdsFail(int code);
    }
}
