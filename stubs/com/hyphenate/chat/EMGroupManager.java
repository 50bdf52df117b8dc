// 代替环信 SDK (Hyphenate) 的 EMGroupManager: 本机聊天服务没有群组
package com.hyphenate.chat;

import com.hyphenate.util.EMLog;

public class EMGroupManager {
    public void loadAllGroups() {
        EMLog.d("EMGroupManager", "loadAllGroups: 0 groups of " + EMClient.getInstance().getCurrentUser());
    }
}
