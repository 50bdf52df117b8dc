// 代替 xUtils 2 的 MultipartEntity: 按加入顺序写出 multipart/form-data 请求体
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A plain class here, not an Apache HttpEntity as in xUtils, so only these four public methods
 * exist.
 */
public class MultipartEntity {
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final List<String> names = new ArrayList<>();
    private final List<ContentBody> bodies = new ArrayList<>();

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public long getContentLength() {
        long length = end().length;
        for (int i = 0; i < bodies.size(); i++) {
            length += header(i).length + bodies.get(i).getContentLength() + 2;
        }
        return length;
    }

    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(header(i));
            bodies.get(i).writeTo(out);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(end());
        out.flush();
    }

    private byte[] header(int i) {
        ContentBody body = bodies.get(i);
        String filename = body.getFilename() == null ? "" : "; filename=\"" + body.getFilename() + "\"";
        return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"" + filename
                + "\r\nContent-Type: " + body.getMimeType() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private byte[] end() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }
}
