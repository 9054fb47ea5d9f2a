/*
 * Wraps the platform LocationManager for the whole app through one lazily created instance. Once
 * permission is granted it registers the network and GPS providers, keeps the newest location and
 * pushes each location to every registered listener. Without permission, startLocationService
 * tells the listeners and asks the current activity for it. fetchAddress reverse-geocodes the
 * stored location on a worker thread and posts the outcome back to the main thread. The listener
 * list is the state shared across threads: it is guarded by synchronized methods and is iterated
 * through a copy. onReleaseLocationService stops updates so that a later start registers again.
 */
package com.garsatix.manager.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.garsatix.manager.location.imp.HLocationManagerLisenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位: 系统LocationManager取位置, Geocoder取地址, 结果通知给监听者
 */
public class HLocationManager {

    //定位权限请求码, 结果由BaseActivity处理
    public static final int REQUEST_LOCATION_PERMISSION = 9991;

    //没有位置
    public static final int ADDRESS_ERROR_NO_LOCATION = 1;
    //地址服务不可用
    public static final int ADDRESS_ERROR_SERVICE = 2;
    //没有地址结果
    public static final int ADDRESS_ERROR_NO_RESULT = 3;

    /**
     * Minimum time between updates, 60 * 1000 = 60000 ms, passed as requestLocationUpdates'
     * minTime.
     */
    private static final long MIN_TIME = 60 * 1000L;
    /**
     * Minimum distance in metres between updates, passed as requestLocationUpdates' minDistance.
     */
    private static final float MIN_DISTANCE = 100f;

    private static HLocationManager instance;

    /**
     * Guarded by this object's lock: add and remove are synchronized, and readers iterate the copy
     * that getLisenters returns.
     */
    private final List<HLocationManagerLisenter> mLisenters = new ArrayList<>();
    /**
     * Bound to the main looper; fetchAddress uses it to hand geocoder results back from its worker
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationManager mLocationManager;
    /**
     * Newest location, from either the update listener or a last-known lookup. fetchAddress reads
     * it and reports ADDRESS_ERROR_NO_LOCATION while it is still null.
     */
    private Location mLocation;
    /**
     * Set once updates are registered, so repeated starts do not register the listener again. Only
     * onReleaseLocationService clears it.
     */
    private boolean isStarted = false;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Runs on the main thread, because the main looper is passed to
            // requestLocationUpdates.
            notifyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            for (HLocationManagerLisenter lisenter : getLisenters()) {
                // Sends 1 here when a provider is turned on and 0 below when one is turned off,
                // for either network or GPS.
                lisenter.onLocationGpsStateChange(1);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            for (HLocationManagerLisenter lisenter : getLisenters()) {
                lisenter.onLocationGpsStateChange(0);
            }
        }
    };

    public static HLocationManager getInstance() {
        // Locks on the class on every call, so two threads racing on first use still create only
        // one instance.
        synchronized (HLocationManager.class) {
            if (instance == null) {
                instance = new HLocationManager();
            }
        }
        return instance;
    }

    private Context getContext() {
        // Uses the application context, so the singleton never holds an activity alive.
        return BaseApplication.getInstance();
    }

    private synchronized List<HLocationManagerLisenter> getLisenters() {
        // Returns a copy, so a callback can add or remove listeners during the loop without a
        // ConcurrentModificationException, and the lock is not held while callbacks run.
        return new ArrayList<>(mLisenters);
    }

    public synchronized void addLocationOberseLisenter(HLocationManagerLisenter lisenter) {
        // Null and already registered listeners are ignored, so registering twice still gives one
        // callback per event.
        if (lisenter != null && !mLisenters.contains(lisenter)) {
            mLisenters.add(lisenter);
        }
    }

    public synchronized void removeLocationLisenter(HLocationManagerLisenter lisenter) {
        mLisenters.remove(lisenter);
    }

    private boolean hasPermission() {
        // A grant of either fine or coarse location counts as permission.
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开始定位: 没有权限时向当前页面申请(结果回到startLocationByAcceptPermission)
     */
    public void startLocationService() {
        if (hasPermission()) {
            startLocationByAcceptPermission();
            return;
        }
        // Listeners hear about the missing permission before the request is made, and they hear it
        // even when no activity is available to ask.
        for (HLocationManagerLisenter lisenter : getLisenters()) {
            lisenter.onLocationNoPermisson();
        }
        Activity activity = ActivityStackManager.getAppManager().currentActivity();
        // With no current activity nothing is requested; the listener notice above is all that
        // happens.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * 已获得权限, 开始接收位置
     */
    @SuppressLint("MissingPermission")
    public void startLocationByAcceptPermission() {
        // Checked again because this method is public and can be reached without a grant; in that
        // case it does nothing and notifies no one.
        if (!hasPermission()) {
            return;
        }
        // Fetched once and kept. If the system service is unavailable, the method stops without
        // notifying anyone.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        if (mLocationManager == null) {
            return;
        }
        List<String> providers = new ArrayList<>();
        // Network is tried before GPS, and this order also decides which last-known location is
        // reported below.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (mLocationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        // When neither provider is enabled, listeners get onLocationNoGps and nothing is
        // registered or flagged, so a later call can try again.
        if (providers.isEmpty()) {
            for (HLocationManagerLisenter lisenter : getLisenters()) {
                lisenter.onLocationNoGps();
            }
            return;
        }
        // Providers are registered only on the first successful start. A provider enabled later is
        // not added until onReleaseLocationService and a new start.
        if (!isStarted) {
            isStarted = true;
            for (String provider : providers) {
                mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, mLocationListener, Looper.getMainLooper());
            }
        }
        // Reports a cached location immediately, even if updates were already running. Example:
        // network has none but GPS has one, so the GPS location is delivered and the loop stops.
        for (String provider : providers) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                notifyLocation(last);
                break;
            }
        }
    }

    private void notifyLocation(Location location) {
        // Stored before the listeners run, so a listener that calls fetchAddress from its callback
        // geocodes this location.
        mLocation = location;
        for (HLocationManagerLisenter lisenter : getLisenters()) {
            lisenter.onLocationChanged(location);
        }
    }

    /**
     * 查询最近位置的地址
     */
    public void fetchAddress() {
        // Copied into a final local so the worker thread geocodes the location current at call
        // time, even if a newer one arrives meanwhile.
        final Location location = mLocation;
        if (location == null) {
            for (HLocationManagerLisenter lisenter : getLisenters()) {
                lisenter.onLocationAddressError(ADDRESS_ERROR_NO_LOCATION);
            }
            return;
        }
        // Each call starts its own thread because getFromLocation blocks on I/O. Overlapping calls
        // deliver their results in whatever order they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Defaults to no result, which is what a null or empty address list reports. Only
                // a caught exception switches it to ADDRESS_ERROR_SERVICE.
                int error = ADDRESS_ERROR_NO_RESULT;
                Address address = null;
                try {
                    // Asks for at most one address, in the device's default locale.
                    List<Address> list = new Geocoder(getContext(), Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && list.size() > 0) {
                        address = list.get(0);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    AsyncBaseLogs.makeELog(HLocationManager.class, "fetchAddress:" + e.getMessage());
                    error = ADDRESS_ERROR_SERVICE;
                }
                final Address result = address;
                final int resultError = error;
                // Posted to the main looper, so every listener callback for the address runs on
                // the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (HLocationManagerLisenter lisenter : getLisenters()) {
                            // Each listener gets exactly one callback: the address when one was
                            // found, otherwise the error code.
                            if (result != null) {
                                lisenter.onLocationAddressSuccess(result);
                            } else {
                                lisenter.onLocationAddressError(resultError);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 停止接收位置
     */
    public void onReleaseLocationService() {
        // Updates are removed only when they were registered. The flag is cleared either way so
        // the next start registers afresh, while listeners and the stored location are kept.
        if (mLocationManager != null && isStarted) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        isStarted = false;
    }
}
