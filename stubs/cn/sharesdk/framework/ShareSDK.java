// 代替 ShareSDK 的 ShareSDK 入口: 本机的第三方登录和分享服务, 每个平台名只有一个实例
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> sPlatforms = new HashMap<>();

    public static synchronized void initSDK(Context context) {
        if (sPlatforms.isEmpty()) {
            // Only these four platforms exist here, so any other name gives null, while ShareSDK
            // knows many more.
            for (Platform p : new Platform[]{new QQ(), new Wechat(), new WechatMoments(), new SinaWeibo()}) {
                sPlatforms.put(p.getName(), p);
            }
        }
    }

    public static synchronized Platform getPlatform(String name) {
        initSDK(null);
        return sPlatforms.get(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
