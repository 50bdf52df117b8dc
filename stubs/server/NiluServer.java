// 代替本应用的后台接口 (backend web API) 的服务: 本机 127.0.0.1 上的 HTTP 服务, 数据放在内存里
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend web API (index.php?r=default/ctrl/action on 127.0.0.1). It keeps
 * its data in memory (Store) and answers each endpoint the app calls in the JSON shape the app's
 * beans parse. Start: java -cp ... server.NiluServer [port]   (default 8099)
 */
public class NiluServer {

	/** One endpoint: returns a Map (sent as JSON) or a String (sent as an HTML page). */
	public interface Api {
		Object handle(Req req) throws Exception;
	}

	/** Fills the store with what an area needs to start with. */
	public interface Seeder {
		void seed(Store store);
	}

	public final Store store = new Store();
	final Map<String, Api> routes = new HashMap<String, Api>();
	private final java.util.List<Seeder> seeders = new java.util.ArrayList<Seeder>();
	final File uploads;
	private HttpServer http;

	public NiluServer() throws IOException {
		uploads = Files.createTempDirectory("nilu-uploads").toFile();
		LoginApi.register(this);
		HomeApi.register(this);
		FindApi.register(this);
		ActionApi.register(this);
		NearApi.register(this);
		MineApi.register(this);
		FriendApi.register(this);
		MyContentApi.register(this);
		WalletApi.register(this);
		MessageApi.register(this);
		PublishApi.register(this);
		reset();
	}

	/** r=default/{route}, or a plain path such as /pingpp-php-master/pay.php */
	public void route(String route, Api api) {
		routes.put(route, api);
	}

	public void seeder(Seeder seeder) {
		seeders.add(seeder);
	}

	/** Empties the store and seeds it again. */
	public synchronized void reset() {
		store.clear();
		for (Seeder s : seeders) {
			s.seed(store);
		}
	}

	public NiluServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public String origin() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private void serve(HttpExchange ex) throws IOException {
		Object out;
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/upload/")) {
				File f = new File(uploads, path.substring("/upload/".length()));
				send(ex, f.isFile() ? 200 : 404, "application/octet-stream", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
				return;
			}
			Req req = new Req(this, ex);
			String key = path.endsWith("/index.php") ? req.query("r").replaceFirst("^default/", "") : path;
			Api api = routes.get(key);
			if (api == null) {
				status = 404;
				out = Req.fail("没有这个接口: " + key);
			} else {
				synchronized (this) {
					out = api.handle(req);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = Req.fail(String.valueOf(e));
		}
		if (out instanceof String) {
			send(ex, status, "text/html; charset=UTF-8", ((String) out).getBytes("UTF-8"));
		} else {
			send(ex, status, "application/json; charset=UTF-8", new Gson().toJson(out).getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		NiluServer server = new NiluServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("backend stand-in on " + server.origin());
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
