// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served in a fitting version):
// the media kinds a selection asks for.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
