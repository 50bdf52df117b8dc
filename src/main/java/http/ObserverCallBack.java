/*
 * Callbacks for one HTTP request: start, progress, success with its business code, failure, and
 * the account-removed and conflict events.
 */
package http;

import com.lidroid.xutils.exception.HttpException;

public interface ObserverCallBack {

    void onSuccessHttp(String result, int business_code);

    void onFailureHttp(HttpException error, String msg);

    void onUserRemove();

    void onConflict();

    void onLoadingHttp(long total, long current, boolean isUploading);

    void onStartHttp();
}
