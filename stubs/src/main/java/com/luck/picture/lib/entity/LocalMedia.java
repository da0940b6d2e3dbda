// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served in a fitting version):
// one picked file, as a local path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
