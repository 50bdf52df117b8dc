// 代替环信 SDK (Hyphenate) 的 EMClient: 进程内的聊天服务入口; 用户名不为空即登录成功
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private static final int USER_NAME_INVALID = 101;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * The password is ignored here, whereas the SDK checks the username and password with its
     * server.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            callback.onError(USER_NAME_INVALID, "用户名为空");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** 没登录时失败 */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null && nick != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
