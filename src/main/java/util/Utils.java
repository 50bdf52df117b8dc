/*
 * Static helpers for network state, date text, video thumbnails, the app's storage folder, and
 * starting a camera or gallery pick.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 常用工具
 */
public class Utils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When there is no active network the result is null, which is read as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 日期转毫秒, 格式不对返回0 */
	public static long StringToLong(String date, String pattern) {
		try {
			// Parses in the device's default time zone; any failure, including a null date, an
			// invalid pattern or text such as "abc" for "yyyy-MM-dd", yields 0.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 毫秒转日期 */
	public static String LongTimeChange(long millis) {
		// Formats in the default time zone to the minute.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** 视频第一帧缩略图, 本地路径或网址; 取不到返回null */
	public static Bitmap createVideoThumbnail(String path, int width, int height) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// Remote paths use the overload that takes request headers, here an empty map; a null
			// path throws inside the try and also yields null.
			if (path.startsWith("http")) {
				retriever.setDataSource(path, new HashMap<String, String>());
			} else {
				retriever.setDataSource(path);
			}
			Bitmap bitmap = retriever.getFrameAtTime();
			// getFrameAtTime with no arguments picks a frame near the start; extractThumbnail
			// scales and center-crops it to width by height.
			return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				// Release runs on every path, and its own failure is ignored so it cannot replace
				// the result.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/** 应用目录, 结尾不带/ */
	public static String getAppDir(Context context) {
		File dir;
		// Uses a "nilu" folder at the external storage root when that storage is mounted,
		// otherwise under internal files; mkdirs does nothing if the folder already exists.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), "nilu");
		} else {
			dir = new File(context.getFilesDir(), "nilu");
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 拍照, 照片在返回的extras "data"里 */
	public static void getAvatarFromCamera(Activity activity) {
		// Request code 0 marks the camera and 1 the gallery, so onActivityResult can tell the two
		// apart.
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
	}

	/** 从相册选图 */
	public static void getAvatarFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 1);
	}
}
