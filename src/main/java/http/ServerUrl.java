package http;

/**
 * The addresses the code names are settings: when the system property nilu.server is set
 * (e.g. http://127.0.0.1:8099), every request to one of them goes to that origin instead,
 * path and query kept.
 */
public class ServerUrl {

	private static final String[] HOSTS = { "https://203.0.113.10", "https://203.0.113.1", "https://203.0.113.55",
			"https://pay.example" };

	public static String resolve(String url) {
		String server = System.getProperty("nilu.server");
		if (url == null || server == null || server.length() == 0) {
			return url;
		}
		for (String host : HOSTS) {
			if (url.startsWith(host) && (url.length() == host.length() || url.charAt(host.length()) == '/')) {
				return server + url.substring(host.length());
			}
		}
		return url;
	}
}
