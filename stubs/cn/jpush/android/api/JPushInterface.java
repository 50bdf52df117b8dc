// 代替极光推送 SDK (JPush) 的 JPushInterface: 本机的推送服务, 开关和别名只存在内存里
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean sStopped = true;
    private static String sAlias = "";

    public static void init(Context context) {
        Log.d(TAG, "init, alias=" + sAlias);
    }

    public static void resumePush(Context context) {
        sStopped = false;
        Log.d(TAG, "resumePush");
    }

    public static void stopPush(Context context) {
        sStopped = true;
        Log.d(TAG, "stopPush");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName() + (sStopped ? " (stopped)" : ""));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    /** 别名存下后以状态 0 (成功) 回调 */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        // Calls back at once with status 0 on the caller's thread, unlike JPush, which reports the
        // result later after reaching its server.
        callback.gotResult(0, alias, null);
    }
}
