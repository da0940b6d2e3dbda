/*
 * AMap location listener that routes each result by error code: LOCATION_SUCCESS goes to
 * onLocationSuccess, and any other code goes to onLocationFailed with the code and its message.
 */
package com.evnotor.home.home;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.evnotor.home.utils.AppPrefs;

/**
 * 定位回调：把定位结果分成成功和失败两路。成功时先保存定位到的经纬度，
 * 子类覆写 onLocationSuccess / onLocationFailed（或整个 onLocationChanged）并调用 super。
 */
public abstract class LocationCallback implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            onLocationSuccess(location);
        } else {
            onLocationFailed(location.getErrorCode(), location.getErrorInfo());
        }
    }

    /**
     * 定位成功
     */
    public void onLocationSuccess(AMapLocation location) {
        // Stores the position as float, which keeps about seven significant digits. Subclasses
        // that override this method must call super, or the saved position stops updating.
        AppPrefs.setLatitude((float) location.getLatitude());
        AppPrefs.setLongitude((float) location.getLongitude());
    }

    /**
     * 定位失败
     */
    public void onLocationFailed(int errorCode, String errorInfo) {
    }
}
