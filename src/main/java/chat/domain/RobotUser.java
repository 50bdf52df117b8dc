/*
 * A user whose name is lower-cased before it reaches EaseUser.
 */
package chat.domain;

public class RobotUser extends EaseUser {
	public RobotUser(String username) {
		super(username.toLowerCase());
	}
}
