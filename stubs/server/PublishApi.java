// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * publish/: uploads, finds, instant activities, crowdfunding, insurance; and message/saveRecord,
 * saveVideo (the clips a find carries).
 */
class PublishApi {

	/** What one user may ask for in all his crowdfunding projects together (yuan). */
	static final BigDecimal ZC_LIMIT = new BigDecimal(10000);

	static void register(NiluServer s) {
		s.seeder(store -> {
			store.insert("bx", "name", "意外伤害险", "money", "100000", "price", "5", "content", "活动期间的意外身故、伤残及医疗, 保额10万元。");
			store.insert("bx", "name", "户外运动险", "money", "200000", "price", "10", "content", "登山、徒步等户外运动的意外及救援费用, 保额20万元。");
			store.insert("bx", "name", "旅行综合险", "money", "300000", "price", "20", "content", "旅途意外、医疗及行李延误丢失, 保额30万元。");
		});
		s.route("message/saveRecord", req -> saveClip(req, "record", "record_name", "record_user", "record"));
		s.route("message/saveVideo", req -> saveClip(req, "video", "video_name", "video_user", "video1"));
		s.route("publish/uploadPic", req -> {
			List<String> pids = new ArrayList<String>();
			for (int i = 0; req.files.containsKey("pic[" + i + "]"); i++) {
				pids.add((String) req.store.insert("pic", "url", req.files.get("pic[" + i + "]")).get("id"));
			}
			if (pids.isEmpty()) {
				return Req.fail("请选择图片");
			}
			return Req.ok("url", req.files.get("pic[0]"), "pid", String.join(",", pids));
		});
		s.route("publish/fxIns", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.s("name").isEmpty()) {
				return Req.fail("请输入发现标题");
			}
			List<String> pic = pics(req.store, req.s("photo"));
			if (pic.isEmpty() && req.files.containsKey("pic")) {
				pic.add(req.files.get("pic"));
			}
			Map<String, Object> music = req.store.first("record", "id", req.s("music"), "kind", "record");
			Map<String, Object> vedio = req.store.first("record", "id", req.s("vedio"), "kind", "video");
			Map<String, Object> fx = req.store.insert("fx", "user_id", user.get("id"), "name", req.s("name"), "bewrite",
					plain(req.s("word")), "content", req.s("content"), "pic", pic, "music", music == null ? "" : music.get("url"),
					"record_user", music == null ? "" : music.get("user"), "record_name", music == null ? "" : music.get("name"),
					"vedio", vedio == null ? "" : vedio.get("url"),
					"usertype", "3".equals(user.get("type")) ? "管理员" : "2".equals(user.get("type")) ? "vip" : "", "addtime", Req.now());
			return Req.ok("id", fx.get("id"));
		});
		s.route("publish/jsIns", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.s("name").isEmpty() || !req.files.containsKey("pic")) {
				return Req.fail("请填写活动名称并添加缩略图");
			}
			List<String> pic = new ArrayList<String>();
			pic.add(req.files.get("pic"));
			req.store.insert("hd", "type", "2", "user_id", user.get("id"), "name", req.s("name"), "username", req.s("username"),
					"pic", pic, "content", req.s("content"), "stadate", req.s("stadate"), "enddate", req.s("enddate"), "statime",
					req.s("statime"), "address", req.s("address"), "lon", req.s("lon"), "lat", req.s("lat"), "limitnum",
					req.s("limitnum"), "money", req.s("money"), "safe", ids(req.s("safe")), "fabudate", Req.now(), "addtime", Req.now());
			return Req.ok();
		});
		s.route("publish/zcmoney", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			return Req.ok("money", zcLimit(req.store, user).toPlainString());
		});
		s.route("publish/zcIns", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			List<String> pic = pics(req.store, req.s("pic"));
			List<String> card = pics(req.store, req.s("cardphoto1") + "," + req.s("cardphoto2"));
			if (req.s("name").isEmpty() || pic.isEmpty()) {
				return Req.fail("请填写活动名称并上传图片");
			}
			if (card.size() < 2) {
				return Req.fail("请填写众筹验证");
			}
			if (req.s("money1").isEmpty()) {
				return Req.fail("请填写众筹档次");
			}
			if (!req.s("money").matches("\\d+(\\.\\d+)?") || zcLimit(req.store, user).compareTo(new BigDecimal(req.s("money"))) < 0) {
				return Req.fail("众筹金额已超出限额");
			}
			Map<String, Object> hd = req.store.insert("hd", "type", "1", "user_id", user.get("id"), "name", req.s("name"), "username",
					req.s("username"), "pic", pic, "content", req.s("content"), "actdate", Req.date(req.s("actdate"), "yyyy-MM-dd"), "stadate",
					req.s("stadate"), "enddate", Req.date(req.s("enddate"), "yyyy-MM-dd"), "address", req.s("address"), "lon", req.s("lon"), "lat",
					req.s("lat"), "money", req.s("money"), "cardphoto1", card.get(0), "cardphoto2", card.get(1), "fabudate", Req.now(),
					"addtime", Req.now());
			for (int i = 1; i <= 6 && !req.s("money" + i).isEmpty(); i++) {
				hd.put("money" + i, req.s("money" + i));
				hd.put("repay" + i, req.s("repay" + i));
			}
			return Req.ok();
		});
		s.route("publish/baoxian", req -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> bx : req.page(req.store.all("bx"))) {
				list.add(NiluServer.map(LoginApi.pick(bx, "id", "name")));
			}
			return Req.ok("bxlblist", list);
		});
	}

	/** A recorded clip (kind "record" or "video") kept with its name and author. */
	private static Object saveClip(Req req, String kind, String name, String author, String file) {
		Map<String, Object> user = req.user();
		if (user == null) {
			return Req.fail("请先登录");
		}
		if (!req.files.containsKey(file) || req.s(name).isEmpty()) {
			return Req.fail("请输入名称并重新录制");
		}
		Map<String, Object> clip = req.store.insert("record", "kind", kind, "user_id", user.get("id"), "name", req.s(name),
				"user", req.s(author), "url", req.files.get(file));
		return Req.ok("id", clip.get("id"), "url", clip.get("url"));
	}

	/** The limit less the targets of the user's own crowdfunding projects. */
	private static BigDecimal zcLimit(Store store, Map<String, Object> user) {
		BigDecimal left = ZC_LIMIT;
		for (Map<String, Object> hd : store.where("hd", "type", "1", "user_id", user.get("id"))) {
			left = left.subtract(new BigDecimal((String) hd.get("money")));
		}
		return left.max(BigDecimal.ZERO).stripTrailingZeros();
	}

	/** URLs of the uploaded pictures whose ids are given, comma separated. */
	private static List<String> pics(Store store, String pids) {
		List<String> urls = new ArrayList<String>();
		for (String pid : ids(pids)) {
			Map<String, Object> pic = store.find("pic", pid);
			if (pic != null) {
				urls.add((String) pic.get("url"));
			}
		}
		return urls;
	}

	private static List<String> ids(String csv) {
		List<String> ids = new ArrayList<String>();
		for (String id : csv.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	/** The find's text as the app escapes it ("word"), back to plain text. */
	private static String plain(String word) {
		return word.replace("<br/>", "\n").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
	}

}
