/*
 * Saves contacts by handing them to the shared DemoDBManager instance.
 */
package chat.db;

import android.content.Context;

import chat.domain.EaseUser;

public class UserDao {

	public UserDao(Context context) {
	}

	/** 保存联系人 */
	public void saveContact(EaseUser user) {
		DemoDBManager.getInstance().saveContact(user);
	}
}
