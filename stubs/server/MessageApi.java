// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * message/: system messages (xitongList, delXt), recommendations (tuijianList and the tjDetail page).
 */
class MessageApi {

	static void register(NiluServer s) {
		s.seeder(store -> {
			store.insert("xitong", "user_id", "0", "title", "欢迎加入", "content",
					"在这里发现旅途中的新鲜事, 报名附近的活动, 和同路的人聊天。发布发现和活动前请先完善个人资料。", "pic", "",
					"addtime", Req.now());
			store.insert("xitong", "user_id", "0", "title", "安全提示", "content",
					"参加线下活动请注意人身和财产安全, 不要向陌生人转账。", "pic", "", "addtime", Req.now());
			store.insert("tuijian", "title", "春天去看花", "content", "三月的山谷开满了花, 带上相机出发吧。", "music", "清晨",
					"author", "小鹿", "logo", "", "addtime", Req.now());
			store.insert("tuijian", "title", "一个人的旅途", "content", "一个人上路, 也能遇到同行的人。", "music", "旅途",
					"author", "小鹿", "logo", "", "addtime", Req.now());
		});
		s.route("message/xitongList", req -> {
			Map<String, Object> user = req.user();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : req.store.all("xitong")) {
				if ("0".equals(m.get("user_id")) || user != null && user.get("id").equals(m.get("user_id"))) {
					Map<String, Object> row = NiluServer.map(LoginApi.pick(m, "id", "title", "content", "pic", "user_id"));
					row.put("addtime", Req.date(m.get("addtime"), "yyyy-MM-dd HH:mm"));
					list.add(row);
				}
			}
			Collections.reverse(list);
			return Req.ok("xtxxlist", req.page(list));
		});
		// 客户端只传 id; 发给所有人的 (user_id 为 0) 不能删
		s.route("message/delXt", req -> {
			Map<String, Object> m = req.store.find("xitong", req.s("id"));
			if (m == null || "0".equals(m.get("user_id"))) {
				return Req.fail("消息不存在");
			}
			req.store.delete("xitong", "id", req.s("id"));
			return Req.ok();
		});
		s.route("message/tuijianList", req -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : req.store.all("tuijian")) {
				Map<String, Object> row = NiluServer.map(LoginApi.pick(m, "id", "title", "content", "music", "author", "logo"));
				row.put("addtime", Req.date(m.get("addtime"), "yyyy-MM-dd HH:mm"));
				list.add(row);
			}
			Collections.reverse(list);
			return Req.ok("tjlist", req.page(list));
		});
		s.route("message/tjDetail", req -> {
			Map<String, Object> m = req.store.find("tuijian", req.s("tj_id"));
			if (m == null) {
				return HomeApi.page("推荐详情", "推荐不存在");
			}
			return HomeApi.page(String.valueOf(m.get("title")), m.get("content") + "</p><p>" + m.get("music") + " - " + m.get("author"));
		});
	}

}
