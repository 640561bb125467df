/*
 * Turns a Bitmap into PNG bytes and can recycle the bitmap afterwards.
 */
package sm.suming.sdk.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享工具
 */
public class ShareUtils {

    public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. Recycling must come after compress
        // because a recycled bitmap can no longer be read.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
