// Stand-in for the AMap map SDK (com.amap.api:3dmap, served but inert under Robolectric): called members only.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * 地图视图：无底图瓦片，按镜头把折线和标记画在浅色底上；单指拖动平移，双指缩放，
 * 轻点标记回调 OnMarkerClickListener，轻点空白处回调 OnMapClickListener。
 */
public class MapView extends FrameLayout {

    private static final String KEY_LATITUDE = "amap.camera.latitude";
    private static final String KEY_LONGITUDE = "amap.camera.longitude";
    private static final String KEY_ZOOM = "amap.camera.zoom";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private ScaleGestureDetector scaleDetector;
    private int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging, scaled;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setClickable(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only pinch zoom here and one-finger pan in onTouchEvent are handled; the rotate and tilt
        // gestures of the AMap SDK do nothing in this stub.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!map.getUiSettings().isZoomGesturesEnabled()) {
                    return false;
                }
                scaled = true;
                CameraPosition camera = map.getCameraPosition();
                float zoom = CameraUpdate.clamp(camera.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                map.moveCameraByGesture(new CameraPosition(camera.target, zoom), false);
                return true;
            }
        });
    }

    /** 恢复 onSaveInstanceState 保存的镜头 */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.restoreCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LATITUDE),
                    savedInstanceState.getDouble(KEY_LONGITUDE)), savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty, unlike the AMap SDK, which pauses map rendering here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
        icons.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(KEY_LATITUDE, camera.target.latitude);
        outState.putDouble(KEY_LONGITUDE, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    public AMap getMap() {
        return map;
    }

    /** 未布局时按屏幕大小计算投影 */
    int mapWidth() {
        if (getWidth() > 0) return getWidth();
        return getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        if (getHeight() > 0) return getHeight();
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xfff5f3ef);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : map.polylines()) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                Point a = projection.toScreenLocation(points.get(i - 1));
                Point b = projection.toScreenLocation(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition() == null) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            int[] box = iconBox(marker, p);
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null && icon.getBitmap() != null) {
                canvas.drawBitmap(icon.getBitmap(), box[0], box[1], paint);
            } else if (icon != null && icon.getResId() != 0) {
                Drawable drawable = drawable(icon.getResId());
                drawable.setBounds(box[0], box[1], box[2], box[3]);
                drawable.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle((box[0] + box[2]) / 2f, (box[1] + box[3]) / 2f, (box[2] - box[0]) / 2f, paint);
            }
            // Draws only the title in a plain box, whereas the default info window of the AMap SDK
            // also shows the marker's snippet.
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setTextSize(14 * getResources().getDisplayMetrics().density);
                float textWidth = paint.measureText(marker.getTitle());
                float pad = paint.getTextSize() / 2;
                paint.setColor(Color.WHITE);
                canvas.drawRect(p.x - textWidth / 2 - pad, box[1] - paint.getTextSize() - 3 * pad, p.x + textWidth / 2 + pad, box[1] - pad, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getTitle(), p.x - textWidth / 2, box[1] - 2 * pad, paint);
            }
        }
    }

    /** 标记图标在屏幕上的范围 {left, top, right, bottom}，按锚点对齐到标记位置 */
    private int[] iconBox(Marker marker, Point p) {
        int width, height;
        BitmapDescriptor icon = marker.getIcon();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int defaultSize = (int) (24 * metrics.density);
        if (icon != null && icon.getBitmap() != null) {
            Bitmap bitmap = icon.getBitmap();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else if (icon != null && icon.getResId() != 0) {
            Drawable drawable = drawable(icon.getResId());
            width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultSize;
            height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultSize;
        } else {
            width = height = defaultSize;
        }
        int left = (int) (p.x - width * marker.getAnchorU());
        int top = (int) (p.y - height * marker.getAnchorV());
        return new int[]{left, top, left + width, top + height};
    }

    private Drawable drawable(int resId) {
        Drawable drawable = icons.get(resId);
        if (drawable == null) {
            drawable = getResources().getDrawable(resId, getContext().getTheme());
            icons.put(resId, drawable);
        }
        return drawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                scaled = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 || scaled) {
                    return true;
                }
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    panBy(lastX - event.getX(), lastY - event.getY(), false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging || scaled) {
                    panBy(lastX - event.getX(), lastY - event.getY(), true);
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging || scaled) {
                    panBy(0, 0, true);
                }
                return true;
        }
        return true;
    }

    /** 镜头中心按屏幕像素移动 */
    private void panBy(float dx, float dy, boolean finished) {
        Projection projection = map.getProjection();
        LatLng target = projection.fromScreenLocation(new Point((int) (mapWidth() / 2f + dx), (int) (mapHeight() / 2f + dy)));
        map.moveCameraByGesture(new CameraPosition(target, map.getCameraPosition().zoom), finished);
    }

    /** 轻点：最上层的、图标范围含该点的标记优先，否则是地图点击 */
    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> markers = map.getMapScreenMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) continue;
            int[] box = iconBox(marker, projection.toScreenLocation(marker.getPosition()));
            if (x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]) {
                map.dispatchMarkerClick(marker);
                return;
            }
        }
        map.dispatchMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
    }

    /** 无触摸的点击（如 performClick）按点中地图中心处理 */
    @Override
    public boolean performClick() {
        // The extra map click at the camera centre is something the AMap SDK's view does not send
        // on performClick.
        boolean handled = super.performClick();
        map.dispatchMapClick(map.getCameraPosition().target);
        return handled;
    }
}
