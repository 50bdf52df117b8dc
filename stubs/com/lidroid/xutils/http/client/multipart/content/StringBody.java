// 代替 xUtils 2 的 StringBody: multipart 请求里的文本部分, UTF-8 编码
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringBody extends ContentBody {
    private final byte[] content;

    public StringBody(String text) throws UnsupportedEncodingException {
        // A null text throws NullPointerException here; xUtils throws IllegalArgumentException.
        content = text.getBytes("UTF-8");
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public String getMimeType() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
