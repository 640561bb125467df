// Stand-in for LuckSiege's PictureSelector 2.x com.luck.picture.lib.entity.LocalMedia (JitPack only, not
// on Maven Central): one picked file, with the path of its cropped copy when the picker cropped it.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private String cutPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }
}
