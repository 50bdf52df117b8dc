// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * login/*: the SMS gateway is a stand-in here: sendCode makes a code, prints it and keeps it;
 * doLogin checks it. Also mehome/location.
 */
public class LoginApi {

	private static final Random random = new Random();

	static void register(NiluServer s) {
		s.route("login/sendCode", req -> {
			String phone = req.s("phone");
			if (!phone.matches("1[3-9]\\d{9}")) {
				return Req.fail("手机号格式不正确");
			}
			String code = String.format("%04d", random.nextInt(10000));
			req.store.delete("code", "phone", phone);
			req.store.insert("code", "phone", phone, "code", code);
			System.out.println("[sms] " + phone + " 验证码 " + code);
			return Req.ok("message", "验证码已发送");
		});
		s.route("login/doLogin", req -> {
			Map<String, Object> user;
			if ("2".equals(req.s("type"))) {
				if (req.s("ID").isEmpty()) {
					return Req.fail("登录失败");
				}
				user = req.store.first("user", "openid", req.s("ID"));
				if (user == null) {
					user = newUser(req.store, "", req.s("name"));
					user.put("openid", req.s("ID"));
				}
			} else {
				Map<String, Object> code = req.store.first("code", "phone", req.s("ID"));
				if (code == null || req.s("code").isEmpty() || !req.s("code").equals(code.get("code"))) {
					return Req.fail("验证码错误");
				}
				req.store.delete("code", "phone", req.s("ID"));
				user = req.store.first("user", "phone", req.s("ID"));
				if (user == null) {
					user = newUser(req.store, req.s("ID"), "");
				}
			}
			return Req.ok(pick(user, "id", "name", "token", "logo", "pic", "gender", "birthday", "bewrite", "type",
					"hdphone", "sign1"));
		});
		s.route("login/userAgreement", req -> HomeApi.page("用户协议",
				"欢迎使用本应用。注册即表示你同意遵守法律法规, 对自己发布的内容负责, 并同意平台按隐私政策保存你的资料。"));
		s.route("mehome/location", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			user.put("lat", req.s("lat"));
			user.put("lon", req.s("lon"));
			return Req.ok();
		});
	}

	/** A new user: a phone user has that phone bound, a third-party user none yet. */
	public static Map<String, Object> newUser(Store store, String phone, String name) {
		if (name.isEmpty()) {
			name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
		}
		return store.insert("user", "phone", phone, "hdphone", phone, "name", name, "token",
				UUID.randomUUID().toString().replace("-", ""), "logo", "", "pic", "", "gender", "0", "birthday", "",
				"bewrite", "", "type", "1", "sign1", "1", "red", "0", "lat", "", "lon", "", "addtime", Req.now());
	}

	/** The given fields of a row, as key-value pairs ("" for a missing one). */
	static Object[] pick(Map<String, Object> row, String... keys) {
		Object[] kv = new Object[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			kv[2 * i] = keys[i];
			Object v = row.get(keys[i]);
			kv[2 * i + 1] = v == null ? "" : v;
		}
		return kv;
	}
}
