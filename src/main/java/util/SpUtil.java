/*
 * Reads and writes strings and booleans in one private preferences file named by
 * Constant.USER_INFO_SP.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import http.Constant;

/**
 * 用户信息存储
 */
public class SpUtil {

	private SharedPreferences sp;

	public SpUtil(Context context) {
		sp = context.getSharedPreferences(Constant.USER_INFO_SP, Context.MODE_PRIVATE);
	}

	/** 没有存过的返回"" */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public boolean getBoolean(String key) {
		// A key that was never stored reads as false.
		return sp.getBoolean(key, false);
	}

	public void put(String key, String value) {
		// commit writes synchronously, so the caller waits until the file is saved; each put opens
		// its own editor.
		sp.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
