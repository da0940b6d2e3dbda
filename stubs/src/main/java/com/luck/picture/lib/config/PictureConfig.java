// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served in a fitting version):
// selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
