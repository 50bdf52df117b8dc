// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * mehome/: profile, tags, about, feedback, recommend setting, the download page; login/updphone and
 * lxPhone. The update package is kept under the server's own address: /upload/nilu.apk.
 */
class MineApi {

	static void register(NiluServer s) {
		s.seeder(store -> {
			for (String tag : new String[] { "音乐", "旅游", "厨艺", "篮球", "游泳", "游戏" }) {
				store.insert("usertag", "tag", tag);
			}
			store.insert("about", "version", "1.0", "about", "一个热爱旅行的原创文化交流平台: 分享旅途中的发现, 发起和参加活动, 结识同路的朋友。");
			store.insert("lxphone", "phone", "400-800-6688");
		});
		// 没有真正的安装包可发: 更新包是一个32KB的占位文件
		try {
			Files.write(new File(s.uploads, "nilu.apk").toPath(), new byte[32 * 1024]);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		s.route("mehome/info", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			List<Object> presets = new ArrayList<Object>();
			for (Map<String, Object> t : req.store.all("usertag")) {
				presets.add(t.get("tag"));
			}
			Map<String, Object> out = Req.ok(LoginApi.pick(user, "name", "logo", "pic", "gender", "birthday", "bewrite"));
			out.put("usertag", tags(presets));
			out.put("tag", tags(list(user, "tags")));
			out.put("tag1", tags(list(user, "seltags")));
			return out;
		});
		s.route("mehome/updInfo", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.s("name").trim().isEmpty() || req.s("bewrite").trim().isEmpty()) {
				return Req.fail("昵称和描述不能为空");
			}
			for (String k : new String[] { "name", "gender", "birthday", "bewrite" }) {
				user.put(k, req.s(k));
			}
			return Req.ok();
		});
		for (String k : new String[] { "logo", "pic" }) {
			s.route("logo".equals(k) ? "mehome/updateLogo" : "mehome/updatePic", req -> {
				Map<String, Object> user = req.user();
				if (user == null) {
					return Req.fail("请先登录");
				}
				if (req.files.get(k) == null) {
					return Req.fail("请选择图片");
				}
				user.put(k, req.files.get(k));
				return Req.ok(k, user.get(k));
			});
		}
		// type 1: 预设标签选中/取消, type 2: 自己的标签添加/删除
		s.route("mehome/addTag", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			String tag = req.s("tag").trim();
			boolean preset = "1".equals(req.s("type"));
			List<String> mine = list(user, preset ? "seltags" : "tags");
			if (tag.isEmpty() || preset && req.store.first("usertag", "tag", tag) == null) {
				return Req.fail("没有这个标签");
			}
			if (!preset && mine.size() >= 6) {
				return Req.fail("您最多只能添加6个自定义标签");
			}
			if (!mine.contains(tag)) {
				mine.add(tag);
			}
			return Req.ok();
		});
		s.route("mehome/delTag", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			list(user, "1".equals(req.s("type")) ? "seltags" : "tags").remove(req.s("tag"));
			return Req.ok();
		});
		s.route("mehome/aboutMe", req -> {
			Map<String, Object> about = req.store.first("about");
			return Req.ok("version", about.get("version"), "about", about.get("about"));
		});
		s.route("mehome/userIdea", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.s("content").trim().isEmpty()) {
				return Req.fail("反馈内容不能为空");
			}
			req.store.insert("idea", "user_id", user.get("id"), "content", req.s("content"), "addtime", Req.now());
			return Req.ok();
		});
		// 推荐开关: 每次调用切换一次
		s.route("mehome/recommend", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			user.put("sign1", "1".equals(user.get("sign1")) ? "2" : "1");
			return Req.ok();
		});
		s.route("login/updphone", req -> {
			Map<String, Object> user = req.store.find("user", req.s("user_id"));
			String phone = req.s("phone");
			Map<String, Object> code = req.store.first("code", "phone", phone);
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (code == null || req.s("code").isEmpty() || !req.s("code").equals(code.get("code"))) {
				return Req.fail("验证码错误");
			}
			Map<String, Object> other = req.store.first("user", "hdphone", phone);
			if (other != null && other != user) {
				return Req.fail("该手机号已被绑定");
			}
			req.store.delete("code", "phone", phone);
			user.put("hdphone", phone);
			return Req.ok();
		});
		s.route("login/lxPhone", req -> {
			List<Object> phones = new ArrayList<Object>();
			for (Map<String, Object> p : req.store.all("lxphone")) {
				phones.add(NiluServer.map("phone", p.get("phone")));
			}
			return Req.ok("phonelist", phones);
		});
		s.route("mehome/downloadpage", req -> {
			Map<String, Object> about = req.store.first("about");
			return HomeApi.page("应用下载", about.get("about") + "</p><p><a href=\"" + req.origin()
					+ "/upload/nilu.apk\">下载新版本 " + about.get("version") + "</a>");
		});
	}

	/** The user's own list under key (tags, seltags), made when missing. */
	@SuppressWarnings("unchecked")
	static List<String> list(Map<String, Object> user, String key) {
		if (!(user.get(key) instanceof List)) {
			user.put(key, new ArrayList<String>());
		}
		return (List<String>) user.get(key);
	}

	private static List<Object> tags(List<?> names) {
		List<Object> out = new ArrayList<Object>();
		for (Object n : names) {
			out.add(NiluServer.map("tag", n));
		}
		return out;
	}
}
