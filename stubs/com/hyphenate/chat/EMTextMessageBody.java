// 代替环信 SDK (Hyphenate) 的 EMTextMessageBody: 文本消息的内容
package com.hyphenate.chat;

public class EMTextMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
