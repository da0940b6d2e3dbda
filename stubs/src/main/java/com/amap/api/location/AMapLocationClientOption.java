// Stand-in for the AMap location SDK (com.amap.api:location, served but no location arrives under Robolectric): called members only.
package com.amap.api.location;

/**
 * 定位参数。替身的定位结果总是立即给出，这些参数只被保存。
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }
    /**
     * Like every setter in this stub, it ignores its argument and returns this unchanged, unlike
     * the AMap SDK, which stores the option for the client to use.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        return this;
    }
}
