// 代替环信 SDK (Hyphenate) 的 EMCallBack: 登录等操作的结果回调
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
