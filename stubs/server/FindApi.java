// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * finds: homepage/fx* (list, detail and its page, likes, saves, shares, comments), fxUserdetail, and
 * the friend requests made from a find or a profile (mehome/setFriend, homepage/fxDelfriend).
 */
class FindApi {

	static void register(NiluServer s) {
		s.route("homepage/fxFigure", req -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> fx : Req.newest(req.store.all("fx"))) {
				if (!Req.cover(fx.get("pic")).isEmpty() && list.size() < 5) {
					list.add(NiluServer.map("id", fx.get("id"), "pic", Req.cover(fx.get("pic"))));
				}
			}
			return Req.ok("fxlblist", list);
		});
		s.route("homepage/fxList", req -> {
			// type: 1网红 2素人 3全部; type2: 1全部 2好友的
			String uid = viewer(req), type = req.s("type");
			if ("2".equals(req.s("type2")) && uid.isEmpty()) {
				return Req.fail("请先登录");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> fx : Req.newest(req.store.all("fx"))) {
				Object author = author(req.store, fx).get("type");
				if (("1".equals(type) && !"2".equals(author)) || ("2".equals(type) && !"1".equals(author))
						|| ("2".equals(req.s("type2")) && "0".equals(FriendApi.friend(req.store, uid, fx.get("user_id"))))) {
					continue;
				}
				list.add(find(req.store, fx, uid));
			}
			return Req.ok("fxlblist", req.page(list));
		});
		s.route("homepage/fxDetail", req -> {
			Map<String, Object> fx = req.store.find("fx", req.s("fx_id"));
			if (fx == null) {
				return Req.fail("该发现已被删除");
			}
			List<Map<String, Object>> comments = comments(req, fx.get("id"));
			return Req.ok("url", req.origin() + "/index.php?r=default/homepage/fxPage&fx_id=" + fx.get("id"), "content",
					Collections.singletonList(find(req.store, fx, viewer(req))), "fxpllist",
					comments.subList(0, Math.min(5, comments.size())));
		});
		s.route("homepage/fxPage", req -> {
			Map<String, Object> fx = req.store.find("fx", req.s("fx_id"));
			if (fx == null) {
				return HomeApi.page("发现", "该发现已被删除");
			}
			Object content = fx.get("content");
			return content == null || "".equals(content) ? HomeApi.page(String.valueOf(fx.get("name")), String.valueOf(fx.get("bewrite"))) : content;
		});
		add(s, "homepage/fxDianzan", "dianzan", "fx", "已经点过赞了");
		del(s, "homepage/fxDeldianzan", "dianzan", "fx");
		add(s, "homepage/fxShoucang", "shoucang", "fx", "已经收藏过了");
		del(s, "homepage/fxDelshoucang", "shoucang", "fx");
		add(s, "homepage/fxZhuanfa", "zhuanfa", "fx", null);
		add(s, "homepage/fxplDianzan", "dianzan", "fxpl", "已经点过赞了");
		del(s, "homepage/fxplDianzandel", "dianzan", "fxpl");
		s.route("homepage/fxDel", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.store.delete("fx", "id", req.s("con_id"), "user_id", user.get("id")) == 0) {
				return Req.fail("只能删除自己的作品");
			}
			for (String table : new String[] { "comment", "dianzan", "shoucang", "zhuanfa" }) {
				req.store.delete(table, "kind", "fx", "target_id", req.s("con_id"));
			}
			return Req.ok();
		});
		s.route("homepage/fxPinglun", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.s("content").trim().isEmpty()) {
				return Req.fail("请输入评论内容");
			}
			if (req.store.find("fx", req.s("con_id")) == null) {
				return Req.fail("该发现已被删除");
			}
			req.store.insert("comment", "kind", "fx", "target_id", req.s("con_id"), "user_id", user.get("id"), "content",
					req.s("content"), "addtime", Req.now());
			return Req.ok();
		});
		s.route("homepage/fxDelpinglun", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.store.delete("comment", "id", req.s("con_id"), "kind", "fx", "user_id", user.get("id")) == 0) {
				return Req.fail("只能删除自己的评论");
			}
			req.store.delete("dianzan", "kind", "fxpl", "target_id", req.s("con_id"));
			return Req.ok();
		});
		s.route("homepage/fxplList", req -> Req.ok("fxpllist", req.page(comments(req, req.s("fx_id")))));
		s.route("homepage/fxUserdetail", req -> {
			Map<String, Object> u = req.store.find("user", req.s("friend_id"));
			if (u == null) {
				return Req.fail("用户不存在");
			}
			// 主页上各显示最新的3个发现和活动
			List<Map<String, Object>> fxs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> fx : Req.newest(req.store.where("fx", "user_id", u.get("id")))) {
				if (fxs.size() < 3) {
					fxs.add(NiluServer.map("id", fx.get("id"), "name", fx.get("name"), "pic", Req.cover(fx.get("pic")), "addtime",
							Req.date(fx.get("addtime"), "yyyy-MM-dd HH:mm")));
				}
			}
			List<Map<String, Object>> hds = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> hd : Req.newest(req.store.where("hd", "user_id", u.get("id")))) {
				if (hds.size() < 3) {
					Object id = hd.get("id");
					hds.add(NiluServer.map("id", id, "type", "3".equals(hd.get("type")) ? "4" : hd.get("type"), "name",
							hd.get("name"), "pic", Req.cover(hd.get("pic")), "addtime", Req.date(hd.get("enddate"), "yyyy-MM-dd HH:mm"), "money",
							String.valueOf(hd.getOrDefault("money", "")), "cjnum", String.valueOf(req.store.count("bm", "hd_id", id,
									"order_state", "2") + req.store.count("bm", "hd_id", id, "order_state", "3"))));
				}
			}
			List<String> tags = new ArrayList<String>();
			for (String key : new String[] { "seltags", "tags" }) {
				if (u.get(key) instanceof List) {
					for (Object tag : (List<?>) u.get(key)) {
						tags.add(String.valueOf(tag));
					}
				}
			}
			Map<String, Object> out = Req.ok(LoginApi.pick(u, "name", "bewrite", "birthday", "gender", "type"));
			out.putAll(NiluServer.map("user_id", u.get("id"), "user_logo", LoginApi.pick(u, "logo")[1], "addtime",
					Req.date(u.get("addtime"), "yyyy-MM-dd HH:mm"), "friend", FriendApi.friend(req.store, viewer(req), u.get("id")), "tag", tags,
					"fxlblist", fxs, "hdlblist", hds));
			return out;
		});
		s.route("mehome/setFriend", req -> {
			Map<String, Object> user = req.user(req.s("id"));
			if (user == null) {
				return Req.fail("请先登录");
			}
			String fid = req.s("fid");
			if (req.store.find("user", fid) == null || fid.equals(user.get("id"))) {
				return Req.fail("不能添加这个用户");
			}
			Map<String, Object> row = FriendApi.row(req.store, user.get("id"), fid);
			if (row != null) {
				return Req.fail("1".equals(row.get("state")) ? "你们已经是好友了" : "已发送过好友申请");
			}
			req.store.insert("friend", "user_id", user.get("id"), "friend_id", fid, "state", "0");
			return Req.ok();
		});
		s.route("homepage/fxDelfriend", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if ("0".equals(FriendApi.friend(req.store, user.get("id"), req.s("friend_id")))) {
				return Req.fail("你们还不是好友");
			}
			req.store.delete("friend", "id", FriendApi.row(req.store, user.get("id"), req.s("friend_id")).get("id"));
			return Req.ok();
		});
	}

	/** 点赞/收藏/转发一个发现(kind fx)或一条评论(kind fxpl); again 为 null 时可以重复 */
	private static void add(NiluServer s, String route, String table, String kind, String again) {
		s.route(route, req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			Object[] row = { "kind", kind, "target_id", req.s("con_id"), "user_id", user.get("id") };
			if (req.store.find("fx".equals(kind) ? "fx" : "comment", req.s("con_id")) == null) {
				return Req.fail("内容已被删除");
			}
			if (again != null && req.store.count(table, row) > 0) {
				return Req.fail(again);
			}
			req.store.insert(table, row);
			return Req.ok();
		});
	}

	private static void del(NiluServer s, String route, String table, String kind) {
		s.route(route, req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			return req.store.delete(table, "kind", kind, "target_id", req.s("con_id"), "user_id", user.get("id")) > 0 ? Req.ok()
					: Req.fail("已经取消了");
		});
	}

	/** One find as the list and the detail read it, with the viewer's like, save and friend flags. */
	private static Map<String, Object> find(Store store, Map<String, Object> fx, String viewer) {
		Map<String, Object> u = author(store, fx);
		Object id = fx.get("id");
		Map<String, Object> m = NiluServer.map(LoginApi.pick(fx, "id", "user_id", "name", "bewrite", "music", "vedio",
				"record_user", "record_name"));
		m.putAll(NiluServer.map("userid", fx.get("user_id"), "userlogo", LoginApi.pick(u, "logo")[1], "username",
				LoginApi.pick(u, "name")[1], "usertype", "3".equals(u.get("type")) ? "管理员" : "2".equals(u.get("type")) ? "vip" : "素人",
				"addtime", Req.date(fx.get("addtime"), "yyyy-MM-dd HH:mm"), "musicname", m.get("record_name"), "author", m.get("record_user"),
				"scnum", String.valueOf(store.count("shoucang", "kind", "fx", "target_id", id)),
				"zfnum", String.valueOf(store.count("zhuanfa", "kind", "fx", "target_id", id)),
				"dznum", String.valueOf(store.count("dianzan", "kind", "fx", "target_id", id)),
				"plnum", String.valueOf(store.count("comment", "kind", "fx", "target_id", id)),
				"dianzan", String.valueOf(store.count("dianzan", "kind", "fx", "target_id", id, "user_id", viewer)),
				"shoucang", String.valueOf(store.count("shoucang", "kind", "fx", "target_id", id, "user_id", viewer)),
				"friend", FriendApi.friend(store, viewer, fx.get("user_id"))));
		if (fx.get("pic") instanceof List && !((List<?>) fx.get("pic")).isEmpty()) {
			m.put("pic", fx.get("pic"));
		}
		return m;
	}

	/** The comments on a find, newest first; con_id is the comment's own id. */
	private static List<Map<String, Object>> comments(Req req, Object fxId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Req.newest(req.store.where("comment", "kind", "fx", "target_id", fxId))) {
			Map<String, Object> u = author(req.store, c);
			list.add(NiluServer.map("con_id", c.get("id"), "user_id", c.get("user_id"), "username", LoginApi.pick(u, "name")[1],
					"logo", LoginApi.pick(u, "logo")[1], "content", c.get("content"), "addtime", Req.date(c.get("addtime"), "yyyy-MM-dd HH:mm"),
					"dznum", String.valueOf(req.store.count("dianzan", "kind", "fxpl", "target_id", c.get("id"))),
					"dianzan", String.valueOf(req.store.count("dianzan", "kind", "fxpl", "target_id", c.get("id"), "user_id", viewer(req)))));
		}
		return list;
	}

	/** The user whose user_id and token were sent, or "" for a guest. */
	private static String viewer(Req req) {
		return req.user() == null ? "" : req.s("user_id");
	}

	private static Map<String, Object> author(Store store, Map<String, Object> row) {
		Map<String, Object> u = store.find("user", String.valueOf(row.get("user_id")));
		return u == null ? NiluServer.map() : u;
	}



}
