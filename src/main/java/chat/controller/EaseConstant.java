/*
 * Names the intent extra that carries a chat peer's user id.
 */
package chat.controller;

public class EaseConstant {
	public static final String EXTRA_USER_ID = "userId";
}
