// 代替极光推送 SDK (JPush) 的 TagAliasCallback: 设置别名的回调
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int status, String alias, Set<String> tags);
}
