// 后台接口替身 (server.NiluServer) 的一部分
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * mehome/: points, cash-out, Alipay and bank cards. Points come from the user's stored activity,
 * less what was cashed out; GZ points make one yuan.
 */
class WalletApi {

	/** bankcard "1".."13", in the order of the app's bank wheel */
	static final String[] BANKS = { "工商银行", "光大银行", "广发银行", "建设银行", "交通银行", "民生银行", "农业银行", "浦发银行",
			"兴业银行", "邮政银行", "招商银行", "中国银行", "中信银行" };
	static final int GZ = 100;

	static void register(NiluServer s) {
		s.route("mehome/bindingpaylist", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			Map<String, Object> pay = req.store.first("alipay", "user_id", user.get("id"));
			return Req.ok(pay == null ? new Object[] { "pay", "", "payname", "" } : LoginApi.pick(pay, "pay", "payname"));
		});
		s.route("mehome/addpaybinding", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			if (req.s("pay").trim().isEmpty() || req.s("payname").trim().isEmpty()) {
				return Req.fail("支付宝号和姓名不能为空");
			}
			req.store.delete("alipay", "user_id", user.get("id"));
			req.store.insert("alipay", "user_id", user.get("id"), "pay", req.s("pay").trim(), "payname", req.s("payname").trim());
			return Req.ok();
		});
		s.route("mehome/delpaybinding", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			return req.store.delete("alipay", "user_id", user.get("id")) > 0 ? Req.ok() : Req.fail("没有绑定支付宝");
		});
		s.route("mehome/bindingcardlist", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			List<Object> cards = new ArrayList<Object>();
			for (Map<String, Object> c : req.store.where("bankcard", "user_id", user.get("id"))) {
				cards.add(NiluServer.map("bankname", BANKS[Integer.parseInt((String) c.get("bankcard")) - 1], "bankpic", "",
						"logo", "", "card", c.get("card")));
			}
			return Req.ok("bankcardList", cards);
		});
		s.route("mehome/addbankbinding", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			String card = req.s("card").replace(" ", "");
			if (!req.s("bankcard").matches("[1-9]|1[0-3]")) {
				return Req.fail("请选择银行");
			}
			if (!card.matches("\\d{12,19}")) {
				return Req.fail("银行卡号不正确");
			}
			if (req.s("cardname").trim().isEmpty() || req.s("cardphone").trim().isEmpty()) {
				return Req.fail("姓名和手机号不能为空");
			}
			if (req.store.first("bankcard", "user_id", user.get("id"), "card", card) != null) {
				return Req.fail("这张银行卡已绑定");
			}
			req.store.insert("bankcard", "user_id", user.get("id"), "bankcard", req.s("bankcard"), "card", card,
					"cardname", req.s("cardname").trim(), "cardphone", req.s("cardphone").trim());
			return Req.ok();
		});
		s.route("mehome/delbankbinding", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			return req.store.delete("bankcard", "user_id", user.get("id"), "card", req.s("card")) > 0 ? Req.ok()
					: Req.fail("没有这张银行卡");
		});
		s.route("mehome/myInte", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			int[] p = sources(req.store, user.get("id"));
			String jifen = String.valueOf(balance(req.store, user.get("id")));
			return Req.ok("fabu", "" + p[0], "dianzan", "" + p[1], "pinglun", "" + p[2], "shoucang", "" + p[3], "zhuanfa",
					"" + p[4], "canjia", "" + p[5], "jifen", jifen, "jine", jifen, "gz", "" + GZ, "content",
					"发布发现或活动每次10积分, 点赞1积分, 评论2积分, 收藏1积分, 转发2积分, 参加活动5积分。每" + GZ
							+ "积分折现1元, 满1元可申请, 审核后转入绑定的支付宝或银行卡。");
		});
		s.route("mehome/myCashlist", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			List<Map<String, Object>> rows = req.store.where("cash", "user_id", user.get("id"));
			Collections.reverse(rows);
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : req.page(rows)) {
				Map<String, Object> row = NiluServer.map(LoginApi.pick(c, "type", "jifen", "jine", "status"));
				row.put("name", "3".equals(c.get("type")) ? "银行卡" : "支付宝");
				row.put("addtime", Req.date(c.get("addtime"), "yyyy-MM-dd HH:mm"));
				out.add(row);
			}
			return Req.ok("mxlist", out);
		});
		s.route("mehome/myCash", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Req.fail("请先登录");
			}
			Object id = user.get("id");
			String type = "3".equals(req.s("type")) ? "3" : "2";
			int jifen = req.s("jifen").matches("\\d{1,9}") ? Integer.parseInt(req.s("jifen")) : 0;
			if (jifen > balance(req.store, id)) {
				return Req.fail("你的积分不足");
			}
			if (jifen < GZ) {
				return Req.fail("满" + GZ + "积分才能折现");
			}
			if (req.store.first("3".equals(type) ? "bankcard" : "alipay", "user_id", id) == null) {
				return Req.fail("3".equals(type) ? "请先绑定银行卡" : "请绑定支付宝");
			}
			req.store.insert("cash", "user_id", id, "jifen", "" + jifen, "jine", String.format("%.2f", jifen / (double) GZ),
					"type", type, "status", "审核中", "addtime", Req.now());
			return Req.ok();
		});
	}

	/** Points from each source: published, likes, comments, saves, shares, sign-ups. */
	static int[] sources(Store store, Object id) {
		int joined = 0;
		for (Map<String, Object> bm : store.where("bm", "user_id", id)) {
			if (!"4".equals(bm.get("order_state")) && !"5".equals(bm.get("order_state"))) {
				joined++;
			}
		}
		return new int[] { 10 * (store.count("fx", "user_id", id) + store.count("hd", "user_id", id)),
				store.count("dianzan", "user_id", id), 2 * store.count("comment", "user_id", id),
				store.count("shoucang", "user_id", id), 2 * store.count("zhuanfa", "user_id", id), 5 * joined };
	}

	/** Points earned less the points cashed out. */
	static int balance(Store store, Object id) {
		int sum = 0;
		for (int p : sources(store, id)) {
			sum += p;
		}
		for (Map<String, Object> c : store.where("cash", "user_id", id)) {
			sum -= Integer.parseInt((String) c.get("jifen"));
		}
		return sum;
	}
}
