/*
 * Parses JSON text into an instance of a given class with one shared Gson, logging any parse
 * error.
 */
package util;

import com.google.gson.Gson;

/**
 * json解析
 */
public class GsonUtil {

	private static Gson gson = new Gson();

	/** 解析失败返回null */
	public static <T> T GsonToBean(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			LogUtil.e("GsonToBean " + e.getMessage());
			return null;
		}
	}
}
