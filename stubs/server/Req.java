// 后台接口替身 (server.NiluServer) 的一部分
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend stand-in: its query, form and multipart parameters. Uploaded files
 * are kept and given a URL under the server's own address.
 */
public class Req {

	public static final int PAGE_SIZE = 10;

	public final Store store;
	private final Map<String, String> query = new HashMap<String, String>();
	private final Map<String, String> params = new HashMap<String, String>();
	/** part name -> URL of the kept file */
	public final Map<String, String> files = new HashMap<String, String>();
	private final String origin;

	Req(NiluServer server, HttpExchange ex) throws IOException {
		store = server.store;
		origin = "http://" + ex.getRequestHeaders().getFirst("Host");
		parse(ex.getRequestURI().getRawQuery(), query);
		params.putAll(query);
		byte[] body = read(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), server.uploads);
		} else if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		} else if (body.length > 0) {
			params.put("body", new String(body, StandardCharsets.UTF_8));
		}
	}

	public String query(String name) {
		String v = query.get(name);
		return v == null ? "" : v;
	}

	/** A parameter from the query, the form or a text part; "" when absent. */
	public String s(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	public int page() {
		try {
			return Math.max(1, Integer.parseInt(s("page")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** The page of rows that the "page" parameter asks for. */
	public <T> List<T> page(List<T> rows) {
		int from = Math.min(rows.size(), (page() - 1) * PAGE_SIZE);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
	}

	/** The user whose user_id and token were sent, or null. */
	public Map<String, Object> user() {
		return user(s("user_id"));
	}

	/** The user with this id when the token matches, or null. */
	public Map<String, Object> user(String id) {
		if (id.isEmpty() || s("token").isEmpty()) {
			return null;
		}
		return store.first("user", "id", id, "token", s("token"));
	}

	public String origin() {
		return origin;
	}

	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Unix seconds shown as a date in this pattern; other values as they are. */
	public static String date(Object time, String pattern) {
		String s = time == null ? "" : String.valueOf(time);
		return s.matches("\\d+") ? new SimpleDateFormat(pattern).format(new Date(Long.parseLong(s) * 1000)) : s;
	}

	/** The rows newest first. */
	public static <T> List<T> newest(List<T> rows) {
		List<T> list = new ArrayList<T>(rows);
		Collections.reverse(list);
		return list;
	}

	/** The first picture of a pic value (a list of URLs, or one URL); "" when there is none. */
	public static String cover(Object pics) {
		if (pics instanceof List) {
			return ((List<?>) pics).isEmpty() ? "" : String.valueOf(((List<?>) pics).get(0));
		}
		return pics == null ? "" : String.valueOf(pics);
	}

	public static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = NiluServer.map("state", 1, "message", "成功");
		m.putAll(NiluServer.map(kv));
		return m;
	}

	public static Map<String, Object> fail(String message) {
		return NiluServer.map("state", 0, "message", message);
	}

	private static void parse(String s, Map<String, String> into) throws IOException {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty()) {
				continue;
			}
			into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private void multipart(byte[] body, String boundary, File dir) throws IOException {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (filename == null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			} else {
				String stored = System.nanoTime() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
				Files.write(new File(dir, stored).toPath(), content);
				files.put(name, origin + "/upload/" + stored);
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
