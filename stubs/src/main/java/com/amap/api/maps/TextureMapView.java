// Stand-in for the AMap map SDK (com.amap.api:3dmap, served but inert under Robolectric): called members only.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 MapView 相同的地图视图（原 SDK 用 TextureView 绘制，这里无区别）
 */
public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
