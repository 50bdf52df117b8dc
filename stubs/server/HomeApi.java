package server;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * homepage/indexType, hdList, hdZilist, hotkeylist, qjSearch, musicList and the agreement pages.
 */
class HomeApi {

	static void register(NiluServer s) {
		s.seeder(store -> {
			store.insert("music", "name", "清晨", "author", "觅鹿", "url", "/upload/music1.mp3");
			store.insert("music", "name", "旅途", "author", "觅鹿", "url", "/upload/music2.mp3");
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

	/** A plain HTML page. */
	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + body + "</p></body></html>";
	}
}
