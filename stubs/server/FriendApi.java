// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mehome/: friend list, search, requests. A friend row is asked by user_id of friend_id; state "1"
 * once accepted, then both are friends.
 */
class FriendApi {

	static void register(NiluServer s) {
		s.route("mehome/friendList", req -> Req.ok("friendlist", req.page(friends(req, ""))));
		s.route("mehome/selFriends", req -> {
			if (req.user() == null) {
				return Req.fail("请先登录");
			}
			List<Map<String, Object>> list = friends(req, req.s("key").trim());
			return list.isEmpty() ? Req.fail("你查找的用户不存在") : Req.ok("hylblist", req.page(list));
		});
		s.route("mehome/searchFriend", req -> {
			// sign: 1按关键字(名字或手机号) 2按性别 3按身份(1网络红人 2普通用户)
			String key = req.s("key").trim(), sign = req.s("sign"), uid = req.user() == null ? "" : req.s("user_id");
			if (key.isEmpty()) {
				return Req.fail("请输入搜索内容");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : req.store.all("user")) {
				boolean hit = "2".equals(sign) ? key.equals(u.get("gender"))
						: "3".equals(sign) ? ("1".equals(key) ? "2" : "1").equals(u.get("type"))
								: String.valueOf(u.get("name")).contains(key) || key.equals(u.get("phone"));
				if (hit && !uid.equals(u.get("id"))) {
					Map<String, Object> m = NiluServer.map(LoginApi.pick(u, "id", "name", "logo", "gender", "red"));
					m.put("friend", friend(req.store, uid, u.get("id")));
					list.add(m);
				}
			}
			return Req.ok("friend_list", req.page(list));
		});
		s.route("mehome/newFriends", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : Req.newest(req.store.where("friend", "friend_id", user.get("id")))) {
				if (f.get("hide") == null) {
					Map<String, Object> u = req.store.find("user", (String) f.get("user_id"));
					Map<String, Object> m = NiluServer.map(LoginApi.pick(u, "name", "logo"));
					m.putAll(NiluServer.map("id", f.get("id"), "friend_id", f.get("user_id"), "ask_friend", f.get("state")));
					list.add(m);
				}
			}
			return Req.ok("friendlist", req.page(list));
		});
		s.route("mehome/consentFriend", req -> {
			Map<String, Object> user = req.user();
			Map<String, Object> f = user == null ? null
					: req.store.first("friend", "user_id", req.s("friend_id"), "friend_id", user.get("id"));
			if (f == null) {
				return Req.fail(user == null ? "请先登录" : "好友申请不存在");
			}
			f.put("state", "1");
			return Req.ok();
		});
		s.route("mehome/delFriendsinfo", req -> {
			Map<String, Object> user = req.user();
			Map<String, Object> f = user == null ? null : req.store.first("friend", "id", req.s("id"), "friend_id", user.get("id"));
			if (f == null) {
				return Req.fail(user == null ? "请先登录" : "好友申请不存在");
			}
			// 已通过的申请只从新的好友里去掉, 好友还在
			if ("1".equals(f.get("state"))) {
				f.put("hide", "1");
			} else {
				req.store.delete("friend", "id", f.get("id"));
			}
			return Req.ok();
		});
	}

	/** The friends of user_id whose name holds key, as the friend list reads them. */
	private static List<Map<String, Object>> friends(Req req, String key) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String uid = req.s("user_id");
		for (Map<String, Object> f : req.store.where("friend", "state", "1")) {
			Object other = uid.equals(f.get("user_id")) ? f.get("friend_id") : uid.equals(f.get("friend_id")) ? f.get("user_id") : null;
			Map<String, Object> u = other == null ? null : req.store.find("user", (String) other);
			if (u != null && String.valueOf(u.get("name")).contains(key)) {
				Map<String, Object> m = NiluServer.map(LoginApi.pick(u, "name", "bewrite", "logo", "gender", "red"));
				m.put("friend_id", other);
				list.add(m);
			}
		}
		return list;
	}

	/** The friend row between a and b, either way, or null. */
	static Map<String, Object> row(Store store, Object a, Object b) {
		Map<String, Object> f = store.first("friend", "user_id", a, "friend_id", b);
		return f != null ? f : store.first("friend", "user_id", b, "friend_id", a);
	}

	/** "1" when a and b are friends, else "0". */
	static String friend(Store store, Object a, Object b) {
		Map<String, Object> f = row(store, a, b);
		return f != null && "1".equals(f.get("state")) ? "1" : "0";
	}
}
