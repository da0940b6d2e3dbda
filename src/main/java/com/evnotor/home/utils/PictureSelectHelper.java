package com.evnotor.home.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.evnotor.home.R;

/**
 * Camera/gallery launch configuration.
 */
public class PictureSelectHelper {

    /**
     * Same chain as openDefaultPictureSelector, except that c(...) takes selectionLimit instead of
     * 15. Keep the two chains in step when changing one.
     */
    public static void openPictureSelector(Activity activity, int selectionLimit) {
        PictureSelector.create(activity)
                .a(PictureMimeType.b())
                .a(R.style.picture_default_style)
                .c(selectionLimit)
                .d(1)
                .i(4).b(2)
                .p(true)
                .n(true)
                .l(true)
                .a(".png")
                .j(true)
                .k(true)
                .c(160, 160)
                .k(90)
                .j(100)
                .l(188);
    }

    public static void openDefaultPictureSelector(Activity activity) {
        PictureSelector.create(activity)
                .a(PictureMimeType.b())
                .a(R.style.picture_default_style)
                .c(15)
                .d(1)
                .i(4).b(2)
                .p(true)
                .n(true)
                .l(true)
                .a(".png")
                .j(true)
                .k(true)
                .c(160, 160)
                .k(90)
                .j(100)
                .l(188);
    }

    /**
     * Separate chain with its own code, 909, passed to l(...), where the image chains pass 188.
     */
    public static void openVideoPicker(Activity activity) {
        PictureSelector.create(activity).b(PictureMimeType.b()).l(909);
    }
}
