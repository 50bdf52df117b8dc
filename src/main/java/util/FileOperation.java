/*
 * Writes image bytes to a new file under the app directory's image folder and returns that file,
 * or null for null input or any write error.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片字节保存为文件
 */
public class FileOperation {

    /** 头像裁剪后的图片 */
    public static File saveImg(Context context, byte[] data) {
        return save(context, data, "head", ".png");
    }

    /** 发布用的图片，每次一个新文件 */
    public static File saveImg2(Context context, byte[] data) {
        return save(context, data, "pic", ".jpg");
    }

    private static File save(Context context, byte[] data, String prefix, String suffix) {
        if (data == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File dir = new File(Utils.getAppDir(context), "image");
            // The mkdirs result is not checked; if the folder is missing, createTempFile throws
            // IOException and null is returned.
            dir.mkdirs();
            // createTempFile puts a unique part between prefix and suffix, so each call makes a
            // new file and nothing here removes older ones.
            File file = File.createTempFile(prefix, suffix, dir);
            out = new FileOutputStream(file);
            out.write(data);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // A close error is ignored, and the file chosen in the try block is still what the
            // method returns.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
