/*
 * Keeps the current user's nickname in one static field, empty until assigned.
 */
package chat.controller;

/**
 * 环信相关的全局数据
 */
public class HXApplication {
	public static String currentUserNick = "";
}
