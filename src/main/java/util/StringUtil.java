/*
 * Small string checks and plain-text-to-HTML escaping.
 */
package util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/** null或""都算空 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings such as " " do not count as empty.
		return str == null || str.length() == 0;
	}

	/** 大陆手机号: 1开头的11位数字 */
	public static boolean isPhoneNumber(String phone) {
		// matches needs the whole string to fit: "13800000001" passes, "12800000001" fails on the
		// second digit, and twelve digits fail on length.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 转成html文本, 换行变<br/>; [local]N[/local]不含要转义的字符, 原样保留 */
	public static String toHTMLString(String text) {
		// Escapes the four characters that would break markup or an attribute value; single quotes
		// and carriage returns pass through unchanged, so "a<b\n" becomes "a&lt;b<br/>".
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\n':
				sb.append("<br/>");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
