package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

	public static void makeLongText(Context context, String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_LONG).show();
	}

	public static void makeShortText(Context context, String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}
}
