// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * homepage/fjPeople and fjActave: people and activities near the user, nearest first, with the
 * distance (metres) from the lat/lon sent (or the user's last reported position) to each stored one.
 */
class NearApi {

	static void register(NiluServer s) {
		s.route("homepage/fjPeople", req -> {
			List<Map<String, Object>> list = near(req, "user", "id", "name", "logo", "gender", "red");
			if (list == null) {
				return Req.fail("没有定位到你的位置");
			}
			list.removeIf(m -> m.get("id").equals(req.s("user_id")));
			return Req.ok("fjlist", req.page(list));
		});
		s.route("homepage/fjActave", req -> {
			List<Map<String, Object>> list = near(req, "hd", "id", "type", "name", "money", "enddate");
			if (list == null) {
				return Req.fail("没有定位到你的位置");
			}
			for (Map<String, Object> m : list) {
				Map<String, Object> hd = req.store.find("hd", (String) m.get("id"));
				List<?> pic = (List<?>) hd.get("pic");
				m.put("pic", pic == null || pic.isEmpty() ? "" : pic.get(0));
				m.put("addtime", Req.date(m.remove("enddate"), "yyyy-MM-dd HH:mm"));
				m.put("cjnum", String.valueOf(req.store.count("bm", "hd_id", m.get("id"), "order_state", "2")
						+ req.store.count("bm", "hd_id", m.get("id"), "order_state", "3")));
				if ("3".equals(m.get("type"))) {
					m.put("type", "4"); // 附近列表里旅途是 4
				}
			}
			return Req.ok("hdlblist", req.page(list));
		});
	}

	/** The rows of table that have a position, nearest first, each with the given keys and "distance"; null when the user's own position is unknown. */
	private static List<Map<String, Object>> near(Req req, String table, String... keys) {
		Map<String, Object> user = req.user();
		double[] here = position(req.s("lat"), req.s("lon"));
		if (here == null && user != null) {
			here = position(user.get("lat"), user.get("lon"));
		}
		if (here == null) {
			return null;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : req.store.all(table)) {
			double[] there = position(row.get("lat"), row.get("lon"));
			if (there != null) {
				Map<String, Object> m = NiluServer.map(LoginApi.pick(row, keys));
				m.put("distance", String.valueOf(Math.round(metres(here, there))));
				list.add(m);
			}
		}
		list.sort(Comparator.comparingLong(m -> Long.parseLong((String) m.get("distance"))));
		return list;
	}

	private static double[] position(Object lat, Object lon) {
		try {
			return new double[] { Double.parseDouble(String.valueOf(lat)), Double.parseDouble(String.valueOf(lon)) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance. */
	private static double metres(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
