/*
 * Shows long or short toasts; null text is shown as an empty toast instead of being handed to
 * Toast.
 */
package util;

import android.content.Context;
import android.widget.Toast;

import application.MyApplication;

/**
 * Toast工具类; 页面已经走了 (context 为 null) 时用 Application 提示
 */
public class ToastUtil {

	public static void makeLongText(Context context, String text) {
		Toast.makeText(context == null ? MyApplication.getInstance() : context, text == null ? "" : text, Toast.LENGTH_LONG).show();
	}

	public static void makeShortText(Context context, String text) {
		Toast.makeText(context == null ? MyApplication.getInstance() : context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}
}
