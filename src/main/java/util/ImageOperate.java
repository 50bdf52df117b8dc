/*
 * Compresses a Bitmap at quality 100 into a byte array: PNG only when format equals "png", JPEG
 * for any other value such as "jpg", and null for a null bitmap.
 */
package util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节
 */
public class ImageOperate {

    /** format: "png" 或 "jpg" */
    public static byte[] getBitmapByte(Bitmap bitmap, String format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress("png".equals(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
