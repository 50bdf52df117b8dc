// 代替环信 SDK (Hyphenate) 的 EMLog: 写到 android 日志
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
