// Stand-in for LuckSiege's PictureSelector 2.x com.luck.picture.lib.config.PictureConfig (JitPack only,
// not on Maven Central): the request code and selection mode the app uses, and the extras between
// PictureSelector and PictureSelectorActivity.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;

    public static final int CHOOSE_REQUEST = 188;

    public static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    public static final String EXTRA_MIN_SELECT_NUM = "minSelectNum";
    public static final String EXTRA_SPAN_COUNT = "imageSpanCount";
    /** Crop aspect, width and height; absent when no crop is asked for. */
    public static final String EXTRA_CROP_ASPECT = "cropAspect";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
