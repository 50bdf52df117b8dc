// 后台接口替身 (server.NiluServer) 的一部分
package server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * activities: instant (jishi, js*), journeys (lvtu, rzlt*), crowdfunding (zhongChou, zc*), sign-ups, join and the Ping++ charge (pay.php).
 */
class ActionApi {

	/** hd.type 1 众筹, 2 即时, 3 旅途 -> 点赞、收藏、转发表里的 kind */
	private static final String[] KINDS = { "", "zc", "js", "lt" };

	static void register(NiluServer s) {
		s.route("homepage/hdZilist", req -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> hd : req.page(Req.newest(req.store.where("hd", "type", req.s("type"))))) {
				List<?> pic = (List<?>) hd.get("pic");
				list.add(NiluServer.map("id", hd.get("id"), "pic", pic == null || pic.isEmpty() ? "" : pic.get(0), "name",
						hd.get("name"), "enddate", date(hd.get("enddate"), "yyyy-MM-dd HH:mm"), "money", str(hd.get("money")),
						"zcnum", String.valueOf(signUps(req.store, hd.get("id")).size())));
			}
			return Req.ok("list", list);
		});
		s.route("homepage/zcbmList", req -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> bm : signUps(req.store, req.s("hd_id"))) {
				Map<String, Object> u = req.store.find("user", (String) bm.get("user_id"));
				if (u != null) {
					list.add(NiluServer.map(LoginApi.pick(u, "name", "logo")));
				}
			}
			return Req.ok("bmList", list);
		});
		s.route("homepage/hdDel", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			Map<String, Object> hd = req.store.find("hd", req.s("hd_id"));
			if (hd == null || !user.get("id").equals(hd.get("user_id"))) {
				return Req.fail("只能删除自己发布的活动");
			}
			if (!signUps(req.store, hd.get("id")).isEmpty()) {
				return Req.fail("已有人报名, 不能删除");
			}
			req.store.delete("hd", "id", hd.get("id"));
			for (String t : new String[] { "dianzan", "shoucang", "zhuanfa", "comment" }) {
				req.store.delete(t, "kind", kind(hd), "target_id", hd.get("id"));
			}
			return Req.ok();
		});
		marks(s, "js", "js");
		marks(s, "rzlt", "lt");
		marks(s, "zc", "zc");
		s.route("homepage/zcplDianzan", req -> mark(req, "dianzan", "zcpl", true, "已经点过赞了"));
		s.route("homepage/zcplDianzandel", req -> mark(req, "dianzan", "zcpl", false, "还没有点赞"));

		s.route("homepage/jishi", req -> {
			Map<String, Object> hd = req.store.first("hd", "id", req.s("con_id"), "type", "2");
			if (hd == null) {
				return Req.fail("活动不存在");
			}
			Map<String, Object> c = detail(req, hd);
			c.putAll(NiluServer.map(LoginApi.pick(hd, "name", "stadate", "statime", "enddate", "address", "money", "limitnum")));
			return Req.ok("url", url(req, hd), "content", c, "safe", insurances(req.store, hd), "bmList", logos(req.store, hd));
		});
		s.route("homepage/lvtu", req -> {
			Map<String, Object> hd = req.store.first("hd", "id", req.s("con_id"), "type", "3");
			if (hd == null) {
				return Req.fail("活动不存在");
			}
			Map<String, Object> c = detail(req, hd);
			c.putAll(NiluServer.map(LoginApi.pick(hd, "name", "xieyi", "staaddress", "endaddress", "money", "limitnum")));
			for (String k : new String[] { "stadate", "fabudate", "enddate" }) {
				c.put(k, date(hd.get(k), "yyyy-MM-dd"));
			}
			c.put("safe", insurances(req.store, hd));
			return Req.ok("url", url(req, hd), "content", c, "bmList", logos(req.store, hd));
		});
		s.route("homepage/zhongChou", req -> {
			Map<String, Object> hd = req.store.first("hd", "id", req.s("zc_id"), "type", "1");
			if (hd == null) {
				return Req.fail("活动不存在");
			}
			Map<String, Object> c = detail(req, hd);
			double now = 0;
			for (Map<String, Object> bm : signUps(req.store, hd.get("id"))) {
				now += num(hd.get("money" + bm.get("dc")));
			}
			long end = millis(hd.get("enddate"));
			List<Map<String, Object>> list = comments(req, hd.get("id"));
			c.putAll(NiluServer.map(LoginApi.pick(hd, "id", "name", "address", "money1", "money2", "money3", "money4",
					"money5", "money6", "repay1", "repay2", "repay3", "repay4", "repay5", "repay6")));
			c.putAll(NiluServer.map("pic", hd.get("pic") == null ? new ArrayList<String>() : hd.get("pic"), "enddate",
					date(hd.get("enddate"), "yyyy-MM-dd"), "actdate", date(hd.get("actdate"), "yyyy-MM-dd"), "endday",
					String.valueOf((int) Math.ceil((end - System.currentTimeMillis()) / 86400000.0)), "nowmoney", money(now),
					"downmoney", str(hd.get("money")), "plnum", String.valueOf(list.size()),
					"biaoqian", now >= num(hd.get("money")) ? "众筹成功" : end < System.currentTimeMillis() ? "已结束" : "众筹中"));
			return Req.ok("url", url(req, hd), "content", Collections.singletonList(c), "zcpllist",
					list.subList(0, Math.min(5, list.size())), "bmList", logos(req.store, hd));
		});
		s.route("homepage/hdContent", req -> {
			Map<String, Object> hd = req.store.find("hd", req.s("hd_id"));
			if (hd == null) {
				return HomeApi.page("活动详情", "活动不存在");
			}
			return str(hd.get("content")).startsWith("<") ? (String) hd.get("content") : HomeApi.page(str(hd.get("name")), str(hd.get("content")));
		});
		s.route("homepage/bxAgreement", req -> {
			Map<String, Object> bx = req.store.find("bx", req.s("bx_id"));
			if (bx == null) {
				return HomeApi.page("保险", "保险不存在");
			}
			return HomeApi.page(str(bx.get("name")), str(bx.get("content")) + " 保额" + str(bx.get("money")) + "元, 保费" + str(bx.get("price")) + "元。");
		});

		s.route("homepage/zcplList", req -> Req.ok("fxpllist", req.page(comments(req, req.s("zc_id")))));
		s.route("homepage/zcPinglun", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.store.first("hd", "id", req.s("con_id"), "type", "1") == null) {
				return Req.fail("活动不存在");
			}
			if (req.s("content").trim().isEmpty()) {
				return Req.fail("请输入评论内容");
			}
			req.store.insert("comment", "kind", "zc", "target_id", req.s("con_id"), "user_id", user.get("id"), "content",
					req.s("content"), "addtime", Req.now());
			return Req.ok();
		});
		s.route("homepage/zcDelpinglun", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			Map<String, Object> c = req.store.first("comment", "id", req.s("con_id"), "kind", "zc");
			if (c == null || !user.get("id").equals(c.get("user_id"))) {
				return Req.fail("只能删除自己的评论");
			}
			req.store.delete("comment", "id", c.get("id"));
			req.store.delete("dianzan", "kind", "zcpl", "target_id", c.get("id"));
			return Req.ok();
		});

		// 报名 (即参加, 也是订单): 免费的直接报名, 要付钱的要有 pay.php 开出的支付单
		s.route("publish/join", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			Map<String, Object> hd = req.store.find("hd", req.s("con_id"));
			if (hd == null) {
				return Req.fail("活动不存在");
			}
			List<Map<String, Object>> bms = signUps(req.store, hd.get("id"));
			for (Map<String, Object> bm : bms) {
				if (user.get("id").equals(bm.get("user_id"))) {
					return Req.fail("您已报名");
				}
			}
			if (!"1".equals(hd.get("type")) && bms.size() >= num(hd.get("limitnum"))) {
				return Req.fail("报名人数已满");
			}
			if (num(req.s("money")) > 0 && req.store.first("charge", "id", req.s("pid"), "order_no", req.s("shid")) == null) {
				return Req.fail("没有找到支付单");
			}
			List<String> safe = new ArrayList<String>();
			for (String id : req.s("safe").split(",")) {
				if (!id.isEmpty()) {
					safe.add(id);
				}
			}
			req.store.insert("bm", "hd_id", hd.get("id"), "type", hd.get("type"), "user_id", user.get("id"), "money",
					req.s("money"), "safe", safe, "dc", req.s("dc"), "pid", req.s("pid"), "shid", req.s("shid"), "number",
					req.s("shid").isEmpty() ? "NL" + System.currentTimeMillis() : req.s("shid"), "order_state", req.s("state"),
					"addtime", Req.now());
			return Req.ok();
		});
		// Ping++ 服务端: 开一张支付单 (charge), 付没付由 Ping++ 的付款页回答
		s.route("/pingpp-php-master/pay.php", req -> {
			Map<?, ?> in = new Gson().fromJson(req.s("body"), Map.class);
			int amount = in == null ? 0 : (int) num(in.get("amount"));
			if (amount <= 0) {
				return Req.fail("金额不正确");
			}
			// The order number is the current time in milliseconds with the stored charge count
			// plus one appended, so with three charges stored it ends in 4; the charge is only
			// written to the local store and lacks the credential that a charge created through
			// the Ping++ API carries.
			String no = System.currentTimeMillis() + "" + (req.store.count("charge") + 1);
			Map<String, Object> charge = new LinkedHashMap<String, Object>(req.store.insert("charge", "id", "ch_" + no,
					"order_no", no, "amount", String.valueOf(amount), "channel", str(in.get("channel")), "subject",
					str(in.get("subject")), "body", str(in.get("body"))));
			charge.putAll(NiluServer.map("object", "charge", "amount", amount, "paid", false, "livemode", false));
			return charge;
		});
	}

	/** 点赞、取消点赞、收藏、取消收藏、转发: homepage/{prefix}Dianzan ... */
	private static void marks(NiluServer s, String prefix, String kind) {
		s.route("homepage/" + prefix + "Dianzan", req -> mark(req, "dianzan", kind, true, "已经点过赞了"));
		s.route("homepage/" + prefix + "Deldianzan", req -> mark(req, "dianzan", kind, false, "还没有点赞"));
		s.route("homepage/" + prefix + "Shoucang", req -> mark(req, "shoucang", kind, true, "已经收藏过了"));
		s.route("homepage/" + prefix + "Shoucangdel", req -> mark(req, "shoucang", kind, false, "还没有收藏"));
		s.route("homepage/" + prefix + "Zhuanfa", req -> mark(req, "zhuanfa", kind, true, null));
	}

	/** 记下或删去本人对 con_id 的一条点赞/收藏; 转发 (refuse 为 null) 每次都记 */
	private static Object mark(Req req, String table, String kind, boolean add, String refuse) {
		Map<String, Object> user = req.user();
		if (user == null) {
			return Req.fail("请先登录");
		}
		String id = req.s("con_id");
		if ("zcpl".equals(kind) ? req.store.first("comment", "id", id, "kind", "zc") == null
				: req.store.first("hd", "id", id, "type", java.util.Arrays.asList(KINDS).indexOf(kind)) == null) {
			return Req.fail("zcpl".equals(kind) ? "评论不存在" : "活动不存在");
		}
		Object[] key = { "kind", kind, "target_id", id, "user_id", user.get("id") };
		if (refuse != null && (req.store.first(table, key) != null) == add) {
			return Req.fail(refuse);
		}
		if (add) {
			req.store.insert(table, key);
		} else {
			req.store.delete(table, key);
		}
		return Req.ok();
	}

	/** 三类活动详情共有的: 发布者, 报名人数, 本人是否已报名, 收藏、转发、点赞数和本人的收藏点赞 */
	private static Map<String, Object> detail(Req req, Map<String, Object> hd) {
		Map<String, Object> user = req.user();
		Object me = user == null ? "" : user.get("id");
		Map<String, Object> owner = req.store.find("user", str(hd.get("user_id")));
		List<Map<String, Object>> bms = signUps(req.store, hd.get("id"));
		String baoming = "0";
		for (Map<String, Object> bm : bms) {
			if (me.equals(bm.get("user_id"))) {
				baoming = "1";
			}
		}
		Object[] on = { "kind", kind(hd), "target_id", hd.get("id") };
		return NiluServer.map("userid", str(hd.get("user_id")), "username", !str(hd.get("username")).isEmpty() ? hd.get("username")
				: owner == null ? "" : owner.get("name"), "userlogo",
				owner == null ? "" : owner.get("logo"), "phone", owner == null ? "" : owner.get("hdphone"), "type",
				"2".equals(hd.get("type")) ? "即时活动" : "人在旅途", "cjnum", String.valueOf(bms.size()), "baoming", baoming,
				"jfzx", hd.get("jfzx") == null ? "0" : hd.get("jfzx"), "scnum", String.valueOf(req.store.count("shoucang", on)),
				"zfnum", String.valueOf(req.store.count("zhuanfa", on)), "dznum", String.valueOf(req.store.count("dianzan", on)),
				"shoucang", req.store.first("shoucang", "kind", kind(hd), "target_id", hd.get("id"), "user_id", me) == null ? "0" : "1",
				"dianzan", req.store.first("dianzan", "kind", kind(hd), "target_id", hd.get("id"), "user_id", me) == null ? "0" : "1");
	}

	/** 报名 (没取消、没退款的订单) */
	static List<Map<String, Object>> signUps(Store store, Object hdId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> bm : store.where("bm", "hd_id", hdId)) {
			if ("2".equals(bm.get("order_state")) || "3".equals(bm.get("order_state"))) {
				out.add(bm);
			}
		}
		return out;
	}

	/** 报名用户的头像 */
	private static List<String> logos(Store store, Map<String, Object> hd) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> bm : signUps(store, hd.get("id"))) {
			Map<String, Object> u = store.find("user", str(bm.get("user_id")));
			out.add(u == null ? "" : str(u.get("logo")));
		}
		return out;
	}

	/** 活动的保险 (hd.safe 里的 bx id); 报名时付的是保费 (bx.price, bx.money 是保额) */
	private static List<Map<String, Object>> insurances(Store store, Map<String, Object> hd) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (hd.get("safe") != null) {
			for (Object id : (List<?>) hd.get("safe")) {
				Map<String, Object> bx = store.find("bx", String.valueOf(id));
				if (bx != null) {
					out.add(NiluServer.map("id", bx.get("id"), "name", bx.get("name"), "money", str(bx.get("price")), "price", str(bx.get("price"))));
				}
			}
		}
		return out;
	}

	/** 众筹的评论, 新的在前 */
	private static List<Map<String, Object>> comments(Req req, Object zcId) {
		Map<String, Object> user = req.user();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Req.newest(req.store.where("comment", "kind", "zc", "target_id", zcId))) {
			Map<String, Object> u = req.store.find("user", str(c.get("user_id")));
			out.add(NiluServer.map("id", c.get("id"), "con_id", c.get("id"), "user_id", c.get("user_id"), "username",
					u == null ? "" : u.get("name"), "logo", u == null ? "" : u.get("logo"), "content", c.get("content"),
					"addtime", date(c.get("addtime"), "yyyy-MM-dd HH:mm"), "dznum",
					String.valueOf(req.store.count("dianzan", "kind", "zcpl", "target_id", c.get("id"))), "dianzan",
					user != null && req.store.first("dianzan", "kind", "zcpl", "target_id", c.get("id"), "user_id", user.get("id")) != null ? "1" : "0"));
		}
		return out;
	}

	private static String url(Req req, Map<String, Object> hd) {
		return req.origin() + "/index.php?r=default/homepage/hdContent&hd_id=" + hd.get("id");
	}

	private static String kind(Map<String, Object> hd) {
		return KINDS[(int) num(hd.get("type"))];
	}


	private static String str(Object v) {
		return v == null ? "" : String.valueOf(v);
	}

	private static double num(Object v) {
		try {
			return Double.parseDouble(String.valueOf(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(double d) {
		return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
	}

	/** 日期: 秒数或 yyyy-MM-dd / yyyy.MM.dd -> 毫秒, 不是日期时为 0 */
	private static long millis(Object v) {
		String d = str(v);
		if (d.matches("\\d+")) {
			return Long.parseLong(d) * 1000;
		}
		try {
			return new SimpleDateFormat(d.contains(".") ? "yyyy.MM.dd" : "yyyy-MM-dd").parse(d).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	private static String date(Object v, String pattern) {
		return str(v).isEmpty() ? "" : new SimpleDateFormat(pattern).format(new Date(millis(v)));
	}
}
