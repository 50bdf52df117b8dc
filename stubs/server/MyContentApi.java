// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mehome/: my finds, comments, likes, saves, activities and orders; publish/addtk(s): refunds.
 */
class MyContentApi {

	static void register(NiluServer s) {
		// 我的发现 (公开: 他人主页也用)
		s.route("mehome/myDis", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> fx : req.page(Req.newest(req.store.where("fx", "user_id", req.s("user_id"))))) {
				list.add(NiluServer.map("id", fx.get("id"), "name", fx.get("name"), "addtime", Req.date(fx.get("addtime"), "yyyy-MM-dd HH:mm"),
						"pic", Req.cover(fx.get("pic"))));
			}
			return Req.ok("fxlblist", list);
		});
		s.route("mehome/myDispinglun", req -> {
			if (req.user() == null) {
				return Req.fail("请先登录");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> c : req.page(Req.newest(req.store.where("comment", "kind", "fx", "user_id", req.s("user_id"))))) {
				Map<String, Object> fx = req.store.find("fx", (String) c.get("target_id"));
				list.add(NiluServer.map("id", c.get("target_id"), "mes_id", c.get("id"), "pl_content", c.get("content"),
						"dznum", "" + req.store.count("dianzan", "kind", "fxpl", "target_id", c.get("id")),
						"name", fx == null ? "" : fx.get("name"), "addtime", Req.date(c.get("addtime"), "yyyy-MM-dd HH:mm")));
			}
			return Req.ok("fxlblist", list);
		});
		// 只传评论id
		s.route("mehome/myfxDelpinglun", req -> {
			if (req.store.delete("comment", "kind", "fx", "id", req.s("id")) == 0) {
				return Req.fail("评论不存在");
			}
			req.store.delete("dianzan", "kind", "fxpl", "target_id", req.s("id"));
			return Req.ok("message", "删除成功");
		});
		s.route("mehome/myDisdianzan", req -> finds(req, "dianzan"));
		s.route("mehome/myDisshoucang", req -> finds(req, "shoucang"));
		// 我发布的活动 (公开)
		s.route("mehome/myActive", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> hd : req.page(Req.newest(req.store.where("hd", "user_id", req.s("user_id"))))) {
				list.add(action(req.store, hd));
			}
			return Req.ok("hdlblist", list);
		});
		s.route("mehome/myColactive", req -> {
			if (req.user() == null) {
				return Req.fail("请先登录");
			}
			List<Map<String, Object>> saved = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sc : req.store.where("shoucang", "user_id", req.s("user_id"))) {
				Map<String, Object> hd = "fx".equals(sc.get("kind")) ? null : req.store.find("hd", (String) sc.get("target_id"));
				if (hd != null) {
					saved.add(hd);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> hd : req.page(Req.newest(saved))) {
				list.add(action(req.store, hd));
			}
			return Req.ok("hdlblist", list);
		});
		// type: 1未付款 2已付款 3已完成 4全部
		s.route("mehome/myorder", req -> {
			if (req.user() == null) {
				return Req.fail("请先登录");
			}
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> bm : req.store.where("bm", "user_id", req.s("user_id"))) {
				if (!"1".equals(bm.get("del")) && ("4".equals(req.s("type")) || req.s("type").equals(bm.get("order_state")))) {
					orders.add(bm);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> bm : req.page(Req.newest(orders))) {
				Map<String, Object> hd = req.store.find("hd", String.valueOf(bm.get("hd_id")));
				List<String> safe = new ArrayList<String>();
				for (Object id : bm.get("safe") instanceof List ? (List<?>) bm.get("safe") : safe) {
					Map<String, Object> bx = req.store.find("bx", String.valueOf(id));
					if (bx != null) {
						safe.add((String) bx.get("name"));
					}
				}
				String type = String.valueOf(bm.get("type"));
				list.add(NiluServer.map("id", bm.get("id"), "number", bm.get("number"), "title", hd == null ? "" : hd.get("name"),
						"addtime", Req.date(bm.get("addtime"), "yyyy-MM-dd HH:mm"), "money", bm.get("money"), "fenlei",
						"1".equals(type) ? "众筹活动" : "2".equals(type) ? "即时活动" : "旅途活动", "order_state",
						bm.get("order_state"), "safe", safe));
			}
			return Req.ok("mxlist", list);
		});
		// 订单号放在title里; 只从我的订单里去掉, 报名记录还在
		s.route("mehome/dingdanDel", req -> {
			if (req.user() == null) {
				return Req.fail("请先登录");
			}
			Map<String, Object> bm = req.store.first("bm", "user_id", req.s("user_id"), "number", req.s("title"));
			if (bm == null || "1".equals(bm.get("del"))) {
				return Req.fail("订单不存在");
			}
			bm.put("del", "1");
			return Req.ok("message", "删除成功");
		});
		s.route("publish/addtk", MyContentApi::refund);
		s.route("publish/addtks", MyContentApi::refund);
	}

	/** 已付款的订单退款 */
	private static Object refund(Req req) {
		if (req.user() == null) {
			return Req.fail("请先登录");
		}
		Map<String, Object> bm = req.store.first("bm", "id", req.s("order_id"), "user_id", req.s("user_id"));
		if (bm == null || !"2".equals(bm.get("order_state"))) {
			return Req.fail("该订单不能退款");
		}
		bm.put("order_state", "5");
		return Req.ok("message", "请求已发出");
	}

	/** 我赞过/收藏的发现 */
	private static Object finds(Req req, String table) {
		if (req.user() == null) {
			return Req.fail("请先登录");
		}
		List<Map<String, Object>> fxs = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : req.store.where(table, "kind", "fx", "user_id", req.s("user_id"))) {
			Map<String, Object> fx = req.store.find("fx", (String) row.get("target_id"));
			if (fx != null) {
				fxs.add(fx);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> fx : req.page(Req.newest(fxs))) {
			list.add(NiluServer.map("id", fx.get("id"), "name", fx.get("name"), "addtime", Req.date(fx.get("addtime"), "yyyy-MM-dd HH:mm"),
					"dznum", "" + req.store.count("dianzan", "kind", "fx", "target_id", fx.get("id"))));
		}
		return Req.ok(table.equals("dianzan") ? "fxlblist" : "sclblist", list);
	}

	/** 活动列表的一行: 旅途在列表里是 type 4, 即时活动的时间是报名截止时间 */
	private static Map<String, Object> action(Store store, Map<String, Object> hd) {
		return NiluServer.map("id", hd.get("id"), "type", "3".equals(hd.get("type")) ? "4" : hd.get("type"), "name",
				hd.get("name"), "money", hd.get("money"), "addtime",
				Req.date(hd.get("2".equals(hd.get("type")) ? "enddate" : "addtime"), "yyyy-MM-dd HH:mm"), "pic", Req.cover(hd.get("pic")), "cjnum",
				"" + ActionApi.signUps(store, hd.get("id")).size());
	}



}
