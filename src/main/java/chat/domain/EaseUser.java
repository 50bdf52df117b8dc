/*
 * Holds one chat contact: the username is fixed at construction and serves as the map key and the
 * database primary key, while nick and avatar can be set later.
 */
package chat.domain;

/**
 * 聊天联系人: 用户名(即 user_id)、昵称、头像
 */
public class EaseUser {
	private String username;
	private String nick;
	private String avatar;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
