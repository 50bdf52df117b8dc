// 后台接口替身 (server.NiluServer) 的一部分
package server;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * homepage/indexType, hdList, hotkeylist, qjSearch, musicList and the agreement pages.
 */
class HomeApi {

	static void register(NiluServer s) {
		s.seeder(store -> {
			store.insert("music", "name", "清晨", "author", "小鹿乐队", "url", "/upload/music1.mp3");
			store.insert("music", "name", "旅途", "author", "小鹿乐队", "url", "/upload/music2.mp3");
		});
		// the stored music are short silent clips made by the recorder stand-in
		for (String name : new String[] { "music1.mp3", "music2.mp3" }) {
			MP3Recorder recorder = new MP3Recorder(new File(s.uploads, name));
			try {
				recorder.start();
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
			recorder.stop();
		}
		s.route("homepage/indexType", req -> Req.ok("piclist",
				NiluServer.map("fx", newest(req.store, "fx"), "hd", newest(req.store, "hd"))));
		s.route("homepage/hdList", req -> Req.ok("zc", banner(req.store, "1"), "js", banner(req.store, "2"), "lt",
				banner(req.store, "3")));
		s.route("homepage/hotkeylist", req -> {
			// 搜得最多的前6个是热门, 其后6个是其他
			Map<String, Integer> counts = new HashMap<String, Integer>();
			List<String> keys = new ArrayList<String>();
			for (Map<String, Object> m : req.store.all("search")) {
				String key = (String) m.get("key");
				if (counts.merge(key, 1, Integer::sum) == 1) {
					keys.add(key);
				}
			}
			keys.sort((a, b) -> counts.get(b) - counts.get(a));
			List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> other = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < keys.size() && i < 12; i++) {
				(i < 6 ? hot : other).add(NiluServer.map("key", keys.get(i)));
			}
			return Req.ok("hotlist", hot, "otherlist", other);
		});
		s.route("homepage/qjSearch", req -> {
			String key = req.s("key").trim();
			if (key.isEmpty()) {
				return Req.fail("请输入搜索内容");
			}
			if (req.page() == 1) {
				req.store.insert("search", "key", key);
			}
			// 搜索结果的类型: 1众筹 2即时 3发现 4旅途
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> hds = req.store.all("hd");
			for (int i = hds.size() - 1; i >= 0; i--) {
				Map<String, Object> hd = hds.get(i);
				if (contains(hd, key, "name", "address", "content")) {
					Object id = hd.get("id");
					int cjnum = req.store.count("bm", "hd_id", id, "order_state", "2")
							+ req.store.count("bm", "hd_id", id, "order_state", "3");
					list.add(NiluServer.map("id", id, "type", "3".equals(hd.get("type")) ? "4" : hd.get("type"), "name",
							hd.get("name"), "money", String.valueOf(hd.getOrDefault("money", "")), "addtime",
							Req.date(hd.get("enddate"), "yyyy-MM-dd"), "pic", Req.cover(hd.get("pic")), "cjnum", String.valueOf(cjnum)));
				}
			}
			List<Map<String, Object>> fxs = req.store.all("fx");
			for (int i = fxs.size() - 1; i >= 0; i--) {
				Map<String, Object> fx = fxs.get(i);
				if (contains(fx, key, "name", "bewrite")) {
					list.add(NiluServer.map("id", fx.get("id"), "type", "3", "name", fx.get("name"), "money", "", "addtime",
							Req.date(fx.get("addtime"), "yyyy-MM-dd"), "pic", Req.cover(fx.get("pic")), "cjnum", ""));
				}
			}
			return Req.ok("hdlblist", req.page(list));
		});
		s.route("homepage/musicList", req -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : req.store.all("music")) {
				list.add(NiluServer.map("id", m.get("id"), "name", m.get("name"), "author", m.get("author"), "url",
						req.origin() + m.get("url")));
			}
			return Req.ok("musiclist", list);
		});
		s.route("homepage/mzsm", req -> page("免责声明", "2".equals(req.s("type"))
				? "众筹活动由发起人自行组织, 平台只提供信息发布, 支持前请了解项目内容与风险。"
				: "即时活动由发起人自行组织, 参加者请注意人身与财产安全, 平台不承担由此产生的责任。"));
		s.route("homepage/hdAgreement", req -> {
			Map<String, Object> hd = req.store.find("hd", req.s("hd_id"));
			if (hd == null) {
				return page("活动协议", "活动不存在");
			}
			return page("活动协议", hd.get("name") + ": " + (hd.get("xieyi") == null ? "参加本活动即同意遵守活动安排。" : hd.get("xieyi")));
		});
	}


	/** The first picture of the newest row of a table that has one. */
	private static String newest(Store store, String table) {
		List<Map<String, Object>> rows = store.all(table);
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (!Req.cover(rows.get(i).get("pic")).isEmpty()) {
				return Req.cover(rows.get(i).get("pic"));
			}
		}
		return "";
	}

	/** The newest 5 activities of a type, as banner items. */
	private static List<Map<String, Object>> banner(Store store, String type) {
		List<Map<String, Object>> hds = store.where("hd", "type", type);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = hds.size() - 1; i >= 0 && list.size() < 5; i--) {
			list.add(NiluServer.map("id", hds.get(i).get("id"), "pic", Req.cover(hds.get(i).get("pic")), "name", hds.get(i).get("name")));
		}
		return list;
	}

	private static boolean contains(Map<String, Object> row, String key, String... fields) {
		for (String f : fields) {
			if (row.get(f) != null && String.valueOf(row.get(f)).contains(key)) {
				return true;
			}
		}
		return false;
	}


	/** A plain HTML page. */
	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + body + "</p></body></html>";
	}
}
