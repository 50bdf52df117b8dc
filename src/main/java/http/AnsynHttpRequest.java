/*
 * Runs form-encoded GET or POST requests on a cached thread pool and hands results to the callback
 * on the main thread. requestGetOrPost encodes the params, appends them to the url for GET or
 * writes them as the body for POST, and lets ServerUrl.resolve rewrite the target. onStartHttp
 * fires on the caller's thread before the request starts; then onSuccessHttp, or onFailureHttp for
 * an IOException or a non-2xx status, is posted to the main looper.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.LogUtil;

/**
 * 异步请求: 1 POST, 2 GET. 结果在主线程回调
 */
public class AnsynHttpRequest {

	public static final int POST = 1;
	public static final int GET = 2;

	/**
	 * Creates threads as needed, so concurrent requests do not queue behind one another.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void requestGetOrPost(final int method, String url, Map<String, String> params,
			final ObserverCallBack callBack, final int businessCode) {
		final String query = encode(params);
		if (method == GET && query.length() > 0) {
			// For url a?x=1 and params {k: "v w"} this gives a?x=1&k=v+w; POST leaves the url
			// untouched.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		final String target = ServerUrl.resolve(url);
		callBack.onStartHttp();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
					if (method == POST) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.getOutputStream().write(query.getBytes("UTF-8"));
					}
					final String body = read(conn);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccessHttp(body, businessCode);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailureHttp(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		});
	}

	/** 读取返回内容, 不是2xx抛出IOException */
	public static String read(HttpURLConnection conn) throws IOException {
		// Throwing on a non-2xx code routes the status, such as HTTP 404, into onFailureHttp's
		// message.
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			conn.disconnect();
			throw new IOException("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as an empty value, giving k= in the output.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (IOException e) {
			LogUtil.e(e.getMessage());
		}
		return sb.toString();
	}
}
