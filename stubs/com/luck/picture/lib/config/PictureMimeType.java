// Stand-in for LuckSiege's PictureSelector 2.x com.luck.picture.lib.config.PictureMimeType (JitPack only,
// not on Maven Central): the media kind passed to openGallery; the stand-in picker offers images only.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    private PictureMimeType() {
    }
}
