// Stand-in for the AMap location SDK (com.amap.api:location, served but no location arrives under Robolectric): called members only.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
