// Stand-in for the AMap search SDK (com.amap.api:search, served but its searches go to the vendor's hosts): called members only.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 路线的公共部分：总距离（米）和总耗时（秒）。
 * 路线只在本进程内传递（放进 Fragment 参数），所以打包时只写一个登记号，解包时按号取回同一对象。
 */
public abstract class Path implements Parcelable {

    private static final Map<Integer, Path> PARCELLED = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final float distance;
    private final long duration;

    protected Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the SDK, which parcels the route data, this stub parcels only an id kept in a
        // static map, readable only in-process.
        int id = NEXT_ID.incrementAndGet();
        PARCELLED.put(id, this);
        dest.writeInt(id);
    }

    public static final Creator<Path> CREATOR = new Creator<Path>() {
        @Override
        public Path createFromParcel(Parcel source) {
            return PARCELLED.get(source.readInt());
        }

        @Override
        public Path[] newArray(int size) {
            return new Path[size];
        }
    };
}
