// 代替 xUtils 2 的 HttpException: 网络请求失败的异常
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
