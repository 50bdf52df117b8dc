/*
 * Posts a multipart entity on a new background thread and reports success or failure to a listener
 * on the main thread. The report carries the response text or the error message. setListener
 * supplies the listener and a caller-chosen code that comes back unchanged in every report.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import http.AnsynHttpRequest;
import http.ServerUrl;

/**
 * 上传文件: 异步post表单, 上传结束时在主线程通知监听
 */
public class UploadFileProductPic {

	private OnUploadFileForResultListener listener;
	private int code;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnUploadFileForResultListener {
		void onResultListener(boolean isUploadSuccess, String message, int code);
	}

	/**
	 * Because the code is handed back with each result, one listener can tell several uploads
	 * apart.
	 */
	public void setListener(OnUploadFileForResultListener listener, int code) {
		this.listener = listener;
		this.code = code;
	}

	public void uploadImg(final String url, final MultipartEntity entity) {
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				String result;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.resolve(url)).openConnection();
					// setDoOutput makes the connection send a body, which HttpURLConnection does
					// as a POST; the content type carries the multipart boundary the entity writes
					// with.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", entity.getContentType());
					entity.writeTo(conn.getOutputStream());
					result = AnsynHttpRequest.read(conn);
					ok = true;
				} catch (IOException e) {
					// Only I/O failures are caught here, and their message may be null.
					result = e.getMessage();
				}
				final boolean success = ok;
				final String message = result;
				// The listener field is read when the posted runnable runs, so whichever listener
				// is set at completion gets the result, on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onResultListener(success, message, code);
						}
					}
				});
			}
		}.start();
	}
}
