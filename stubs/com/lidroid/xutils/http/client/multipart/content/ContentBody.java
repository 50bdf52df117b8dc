// 代替 xUtils 2 的 ContentBody: multipart 请求里一个部分的内容
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ContentBody {
    /** 文件名, 文本部分为 null */
    public abstract String getFilename();

    public abstract String getMimeType();

    public abstract long getContentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
