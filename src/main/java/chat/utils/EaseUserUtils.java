/*
 * Looks up contacts in DemoHelper's cached map and picks a display name, falling back to the
 * username when there is no contact or no nickname.
 */
package chat.utils;

import chat.controller.DemoHelper;
import chat.domain.EaseUser;

import util.StringUtil;

public class EaseUserUtils {

	/** 联系人缓存里的用户, 每次是同一个对象; 没有时为 null */
	public static EaseUser getUserInfo(String username) {
		return DemoHelper.getInstance().getContactList().get(username);
	}

	/** 昵称, 没有时用用户名 */
	public static String getUserNick(String username) {
		EaseUser user = getUserInfo(username);
		return user != null && !StringUtil.isEmpty(user.getNick()) ? user.getNick() : username;
	}
}
