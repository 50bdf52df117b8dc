// 代替 ShareSDK 的 Platform: 本机的授权和分享; 分享总是完成, 授权用系统属性 nilu.share.id / nilu.share.name 的帐号, 没设时报错
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag only surfaces as the sso entry of share results, whereas ShareSDK uses it to choose
     * between client-app and web login.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.put(null, null);
    }

    /** 分享完成, 结果里是分享的内容 */
    public void share(final ShareParams params) {
        // This always reports onComplete on the main looper, echoing the share fields plus sso,
        // whereas ShareSDK can also report errors or cancels.
        post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> res = new HashMap<>(params.values);
                res.put("sso", !ssoDisabled);
                listener.onComplete(Platform.this, ACTION_SHARE, res);
            }
        });
    }

    public void showUser(String account) {
        final String id = System.getProperty("nilu.share.id", "");
        final String name = System.getProperty("nilu.share.name", id);
        post(new Runnable() {
            @Override
            public void run() {
                if (id.length() == 0) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("没有可授权的帐号"));
                    return;
                }
                db.put(id, name);
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", id);
                res.put("nickname", name);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
