/*
 * Callbacks HLocationManager sends to every registered listener: new locations, missing permission
 * or providers, provider on/off changes, and reverse-geocoding results or error codes.
 */
package com.garsatix.manager.location.imp;

import android.location.Address;
import android.location.Location;

/**
 * 定位结果监听
 */
public interface HLocationManagerLisenter {

    void onLocationChanged(Location location);

    void onLocationNoPermisson();

    void onLocationNoGps();

    /**
     * @param status 1 定位服务打开, 0 关闭
     */
    void onLocationGpsStateChange(int status);

    /**
     * @param error 见HLocationManager.ADDRESS_ERROR_*
     */
    void onLocationAddressError(int error);

    void onLocationAddressSuccess(Address addess);
}
