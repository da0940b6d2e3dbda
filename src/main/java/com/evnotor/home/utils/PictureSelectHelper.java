package com.evnotor.home.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.evnotor.home.R;

/**
 * Camera/gallery launch configuration.
 */
public class PictureSelectHelper {

    /**
     * Same chain as openDefaultPictureSelector, except that maxSelectNum takes selectionLimit instead of
     * 15. Keep the two chains in step when changing one.
     */
    public static void openPictureSelector(Activity activity, int selectionLimit) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(selectionLimit)
                .minSelectNum(1)
                .imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(true)
                .compress(true)
                .glideOverride(160, 160)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .forResult(188);
    }

    public static void openDefaultPictureSelector(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(15)
                .minSelectNum(1)
                .imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(true)
                .compress(true)
                .glideOverride(160, 160)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Opens the camera to take one photo (an image, not a video). Separate chain with its own code, 909,
     * passed to forResult(...), where the gallery chains pass 188.
     */
    public static void openCamera(Activity activity) {
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()).forResult(909);
    }
}
