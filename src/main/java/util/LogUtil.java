package util;

import android.util.Log;

/**
 * log工具类
 */
public class LogUtil {

    /**
     * 是否在调试模式 true 调试 false 不调试
     **/
    private static boolean isDebug = true;

    /**
     * 设置是否是调试模式
     **/
    public static void setDebugMode(boolean status) {
        // The flag is static, so this switches logging for every caller in the process.
        LogUtil.isDebug = status;
    }


    /**
     * 打印信息日志
     **/
    public static void i(String info) {
        if (isDebug) {
            // Logs under the tag "LogUtil"; the flag is checked again inside.
            LogUtil.i(LogUtil.class, info);
        }
    }

    /**
     * 打印错误日志
     **/
    public static void e(String error) {
        if (isDebug) {
            LogUtil.e(LogUtil.class, error);
        }
    }


    /**
     * 打印信息日志
     *
     * @param c
     * @param info
     */
    public static void i(Class<?> c, String info) {
        if (isDebug) {
            // The tag is the simple class name, e.g. "MyBannerUtil".
            Log.i(c.getSimpleName(), info);
        }
    }


    /**
     * 打印错误日志
     *
     * @param c
     * @param error
     */
    public static void e(Class<?> c, String error) {
        if (isDebug) {
            Log.e(c.getSimpleName(), error);
        }
    }

}
