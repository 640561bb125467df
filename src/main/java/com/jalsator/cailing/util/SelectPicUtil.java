/*
 * Renders a view's current drawing into a PNG file named by the time to the millisecond and
 * returns its path.
 */
package com.jalsator.cailing.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalsator.cailing.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class SelectPicUtil {

    /**
     * 把 view 画成图片，存到 GENERATE_IMG_PATH 下，返回图片路径；失败返回 null。
     */
    public static String loadBitmapFromView(View v) {
        try {
            // createBitmap throws for a zero width or height, so a view not yet laid out yields
            // null through the catch below.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
            File dir = new File(Constants.GENERATE_IMG_PATH);
            dir.mkdirs();
            File file = new File(dir, GeneralUtils.getRightNowDateString() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is ignored for lossless PNG; a false result from compress also yields
            // null.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved ? file.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
