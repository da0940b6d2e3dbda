/*
 * Picks one camera size for video recording from the sizes a camera reports, scoring each
 * candidate against the view's shape and height.
 */
package com.evnotor.home.web;

import android.hardware.Camera;

import java.util.List;

/**
 * 录像尺寸的选择
 */
public class CameraUtils {

    /**
     * 从录像尺寸（为空时用预览尺寸）中选出同时也是预览尺寸、宽高比最接近视图、高度最接近视图的一个。
     * 预览旋转了 90 度，所以视图的宽高对调后再比较。
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> videoSizes, List<Camera.Size> previewSizes, int w, int h) {
        List<Camera.Size> sizes = videoSizes != null ? videoSizes : previewSizes;
        // Target ratio and height are independent of orientation. For a 1080x1920 view the ratio
        // is 1920/1080 ≈ 1.78 and the target height is 1080. Math.max(1, …) avoids division by
        // zero when a side is 0.
        double targetRatio = (double) Math.max(w, h) / Math.max(1, Math.min(w, h));
        int targetHeight = Math.min(w, h);
        Camera.Size optimal = null;
        double best = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (previewSizes != null && !previewSizes.contains(size)) {
                continue;
            }
            double ratio = (double) size.width / size.height;
            // The ratio error is weighted by 10000 so it dominates, as 0.01 of ratio costs 100,
            // like 100 px of height. Example for a 1080x1920 view: 1920x1080 scores about 0, while
            // 1280x720 has the same ratio but costs 360 for height.
            double score = Math.abs(ratio - targetRatio) * 10000 + Math.abs(size.height - targetHeight);
            if (score < best) {
                best = score;
                optimal = size;
            }
        }
        // When no size passes the filter, the first size of the chosen list is returned; an empty
        // list makes get(0) throw.
        return optimal != null ? optimal : sizes.get(0);
    }
}
