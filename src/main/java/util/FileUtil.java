/*
 * Helpers that measure, format and recursively delete files or folder trees, and write a Bitmap
 * into the app directory. Null or missing files count as size 0 and are skipped by delete.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件大小、删除和保存
 */
public class FileUtil {

    /** 文件夹大小(字节) */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles can return null, for example for an unreadable folder, which is then counted
        // as empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** 格式化大小，如 1.5MB */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB: 1572864 becomes 1536
        // and then 1.5, giving "1.5MB". Larger sizes stay in GB, e.g. "2048GB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("0.##").format(size) + units[i];
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Plain files return null here, so only folders recurse; children go first because a
        // non-empty folder cannot be deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    /** 保存图片到应用目录，返回路径 */
    public static String saveFile(Context context, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // name is relative to the app directory, and an existing file with that name is
        // overwritten.
        File file = new File(Utils.getAppDir(context), name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A name ending in .png is written as PNG and any other name as JPEG, both at quality
            // 100.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
