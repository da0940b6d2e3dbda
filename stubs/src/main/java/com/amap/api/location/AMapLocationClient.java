// Stand-in for the AMap location SDK (com.amap.api:location, served but no location arrives under Robolectric): called members only.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalMapService;

/**
 * 定位客户端：startLocation 后在主线程把一次定位结果交给监听器（每次 start 一次），stopLocation
 * 取消尚未送出的结果。位置由 LocalMapService.locate() 给出（系统属性 evnotor.location，见该类）。
 */
public class AMapLocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(LocalMapService.get().locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(deliver);
    }
}
