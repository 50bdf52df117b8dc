// 代替 ShareSDK 的 PlatformDb: 平台授权后的帐号资料
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId, userName;

    void put(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** 本机帐号没有头像 */
    public String getUserIcon() {
        // Always empty; ShareSDK returns the account's avatar address.
        return "";
    }

    /** 本机帐号没有性别: 既不是 "0" 也不是 "1" */
    public String getUserGender() {
        return "";
    }
}
