// Stand-in for LuckSiege's PictureSelector 2.x com.luck.picture.lib.PictureSelectionModel (JitPack only,
// not on Maven Central): the options of one pick. The stand-in picker honours the counts, columns,
// selection mode and crop aspect (a centred crop, no crop screen); the other options are accepted for the
// callers and have nothing to act on here (no preview, camera, compression or zoom animation).
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int spanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean enableCrop;
    private int aspectX;
    private int aspectY;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean syn) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        return this;
    }

    /** Opens the picker; the picks arrive in the fragment's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.fragment.getActivity(), PictureSelectorActivity.class)
                .putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, selectionMode == PictureConfig.MULTIPLE ? maxSelectNum : 1)
                .putExtra(PictureConfig.EXTRA_MIN_SELECT_NUM, minSelectNum)
                .putExtra(PictureConfig.EXTRA_SPAN_COUNT, spanCount);
        if (enableCrop && aspectX > 0 && aspectY > 0) {
            intent.putExtra(PictureConfig.EXTRA_CROP_ASPECT, new int[]{aspectX, aspectY});
        }
        selector.fragment.startActivityForResult(intent, requestCode);
    }
}
