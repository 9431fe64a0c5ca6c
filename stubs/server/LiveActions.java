/*
 * Replaces the backend's live side (part of the replacement server, see ReplacementServer): TV,
 * radio and show panels with their stream URLs DES-encrypted, show categories, the live-streaming
 * application, start and end of a user's show, and the live lottery.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ReplacementServer.Req;

import static server.Backend.fail;
import static server.Backend.find;
import static server.Backend.list;
import static server.Backend.map;
import static server.Backend.ok;
import static server.Backend.page;
import static server.Backend.rows;
import static server.Backend.str;

/**
 * The constructor copies the seeded panels and registers each action with the Backend. Every panel
 * list is then built through panel(), which adds the chat room's online count to the seeded count.
 * ShowBeginend appends a panel carrying an owner, and ShowEndbegin removes only panels that have
 * one. Lottery counters are keyed "ruleid/customerid": shares add draw chances up to the rule's
 * share limit, and draws use them up. Only the first draw for a key pays the reward.
 */
final class LiveActions {

	private final Backend b;
	/** customerid -> application state: "1002" under review, "1001" approved (shared with ReplacementServer). */
	private final Map<String, String> states;
	private final List<Map<String, Object>> panels = new ArrayList<>();
	private final Map<String, Map<String, Object>> applications = new HashMap<>();
	private final Map<String, Integer> draws = new HashMap<>();
	private final Map<String, Integer> shares = new HashMap<>();

	LiveActions(Backend b, Map<String, String> states) {
		this.b = b;
		this.states = states;
		for (Map<String, Object> p : rows(b.live.getJSONArray("panels"))) {
			panels.add(new LinkedHashMap<>(p));
		}
		panels();
		shows();
		lottery();
	}

	private static String or(Map<String, Object> m, String key, String def) {
		String v = str(m, key);
		return v.isEmpty() ? def : v;
	}

	/** A panel with every key the live screens read; the stream URL in its encrypted form. */
	private Map<String, Object> panel(Map<String, Object> p) {
		String id = str(p, "ad0101");
		boolean show = "1003".equals(str(p, "ad0106"));
		int online = Integer.parseInt(or(p, "online_number", "0")) + (b.chat == null ? 0 : b.chat.online(id));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ad0101", id);
		m.put("ad0102", str(p, "ad0102"));
		m.put("ad0103", or(p, "ad0103", Backend.IMG + "live.png"));
		m.put("ad0105", str(p, "ad0105"));
		m.put("ad0106", str(p, "ad0106"));
		m.put("ad0107", ReplacementServer.des(str(p, "ad0107")));
		m.put("ad0108", str(p, "ad0108"));
		m.put("ad1701", id + "01");
		m.put("ad1601", LocalDate.now().toString());
		m.put("ad0201", str(p, "ad0201"));
		m.put("ad0202", str(p, "ad0202"));
		m.put("ad1702", str(p, "ad1702"));
		m.put("ad1703", str(p, "ad1703"));
		m.put("ad1704", "直播中");
		m.put("caption_link", "");
		m.put("icon_path", Backend.IMG + "icon.png");
		m.put("online_number", String.valueOf(online));
		m.put("share_link", "http://portal.example:8686/live.html?ad0101=" + id);
		m.put("playlink_type", or(p, "playlink_type", "1001"));
		m.put("webplay_link", str(p, "webplay_link"));
		m.put("ismessage", or(p, "ismessage", show ? "1001" : "1002"));
		m.put("play_sign", "1");
		m.put("telecasttypeid", str(p, "telecasttypeid"));
		m.put("ab0102", str(p, "ad0102"));
		return m;
	}

	private List<Map<String, Object>> filter(Req r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : panels) {
			if ((r.s("ad0106").isEmpty() || r.s("ad0106").equals(str(p, "ad0106")))
					&& (r.s("ad0101").isEmpty() || r.s("ad0101").equals(str(p, "ad0101")))
					&& (r.s("telecasttypeid").isEmpty() || r.s("telecasttypeid").equals(str(p, "telecasttypeid")))) {
				out.add(panel(p));
			}
		}
		return out;
	}

	private void panels() {
		b.on("SearchPanelList", r -> {
			List<Map<String, Object>> all = filter(r);
			return list(page(all, r, 999), all.size());
		});
		b.on("SearchPanelListById", r -> {
			List<Map<String, Object>> all = filter(r);
			return list(all, all.size());
		});
		b.on("SearchRecoPanelList", r -> {
			List<Map<String, Object>> all = filter(r);
			return list(page(all, r, 10), all.size());
		});
		b.on("SearchPanelScrollList", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> p : panels) {
				if ("1".equals(str(p, "banner")) && (r.s("ad0106").isEmpty() || r.s("ad0106").equals(str(p, "ad0106")))) {
					Map<String, Object> m = panel(p);
					out.add(map("ad0101", m.get("ad0101"), "imgpath", m.get("ad0103"), "title", m.get("ad0102"), "ad0107", m.get("ad0107"),
							"icon_path", m.get("icon_path"), "online_number", m.get("online_number"), "playlink_type", m.get("playlink_type"),
							"webplay_link", m.get("webplay_link"), "ismessage", m.get("ismessage")));
				}
			}
			return list(out, out.size());
		});
		b.on("SearchVideoTypeList", r -> list(b.live.getJSONArray("videotypes"), b.live.getJSONArray("videotypes").size()));
	}

	private void shows() {
		b.on("ChkLoginget", r -> {
			String state = states.getOrDefault(r.s("customerid"), "");
			Map<String, Object> m = "1001".equals(state) ? ok("审核已通过") : fail(state.isEmpty() ? "尚未申请直播认证" : "后台正在审核中,请耐心等待");
			m.put("state", state);
			return m;
		});
		b.on("ShowApply", r -> {
			if (b.user(r.s("customerid")) == null) {
				return fail("请先登录");
			}
			if (r.s("name").isEmpty() || r.s("mbile").isEmpty() || r.s("comp").isEmpty()) {
				return fail("请填写完整的申请信息");
			}
			applications.put(r.s("customerid"), map("name", r.s("name"), "mbile", r.s("mbile"), "comp", r.s("comp"), "time", Backend.now()));
			states.putIfAbsent(r.s("customerid"), "1002");
			System.out.println("[server] live application from " + r.s("customerid") + ": " + r.s("name") + ", " + r.s("comp"));
			return ok("申请已提交");
		});
		b.on("ShowQuery", r -> {
			Backend.User u = b.user(r.s("customerid"));
			if (u == null) {
				return fail("请先登录");
			}
			List<Object> types = new ArrayList<>();
			for (Map<String, Object> t : rows(b.live.getJSONArray("videotypes"))) {
				types.add(map("name", str(t, "name"), "id", str(t, "idn")));
			}
			Map<String, Object> m = ok("");
			m.put("root", List.of(map("ad0104", u.liveTitle, "ad0106", "1003", "ad0109", "", "reco_sign", "0",
					"telecasttypeid", u.liveType, "telecasttype", types)));
			return m;
		});
		b.on("ShowBeginend", r -> {
			Backend.User u = b.user(r.s("customerid"));
			if (u == null || !"1001".equals(states.get(u.customerid))) {
				return fail("您还没有直播权限");
			}
			if (r.s("ad0102").isEmpty() || find(b.live.getJSONArray("videotypes"), "idn", r.s("telecasttypeid")) == null) {
				return fail("请填写直播标题并选择分类");
			}
			String id = "73" + b.nextId();
			String url = "rtmp://media.example:8686/live/show" + id;
			panels.add(map("ad0101", id, "ad0106", "1003", "telecasttypeid", r.s("telecasttypeid"), "playlink_type", "1001",
					"ismessage", "1001", "ad0102", r.s("ad0102"), "ad0105", r.s("ad0105"), "ad0103", r.s("picpath"), "ad0107", url,
					"ad0108", "show" + id, "ad0201", r.s("ad0102"), "ad0202", u.username, "owner", u.customerid));
			u.liveTitle = r.s("ad0102");
			u.liveType = r.s("telecasttypeid");
			Map<String, Object> m = ok("直播已开始");
			m.put("root", List.of(map("ad0101", id, "uppath", url)));
			return m;
		});
		b.on("ShowEndbegin", r -> {
			boolean removed = panels.removeIf(p -> str(p, "ad0101").equals(r.s("ad0101")) && !str(p, "owner").isEmpty());
			return removed ? ok("直播已结束") : fail("没有频道id");
		});
	}

	private void lottery() {
		b.on("ShowGet", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> rule : rows(b.live.getJSONArray("lottery"))) {
				if (str(rule, "ad0101").equals(r.s("ad0101"))) {
					Map<String, Object> m = new LinkedHashMap<>(rule);
					m.put("drawtimes", String.valueOf(left(rule, r.s("userid"))));
					out.add(m);
				}
			}
			return list(page(out, r, 9999), out.size());
		});
		b.on("ShowDrawGet", r -> {
			Map<String, Object> rule = find(b.live.getJSONArray("lottery"), "show_rule_id", r.s("show_rule_id"));
			Backend.User u = b.user(r.s("userid"));
			if (rule == null || u == null) {
				return fail("请先登录");
			}
			String now = r.s("nowtime").isEmpty() ? Backend.now() : r.s("nowtime");
			if (now.compareTo(str(rule, "show_btime")) < 0 || now.compareTo(str(rule, "show_etime")) > 0) {
				return fail("不在抽奖时间内");
			}
			if (left(rule, u.customerid) <= 0) {
				return fail("您的抽奖次数已用完");
			}
			String key = rule.get("show_rule_id") + "/" + u.customerid;
			int n = draws.merge(key, 1, Integer::sum);
			Map<String, Object> root;
			if (n == 1) {
				b.addPoints(u, Integer.parseInt(str(rule, "reward")), "1", "抽中" + str(rule, "prize_title"));
				root = map("drawtype", "1002", "prize_title", str(rule, "prize_title"), "cedit", String.valueOf(u.points));
			} else {
				root = map("drawtype", "1003", "prize_title", "", "cedit", String.valueOf(u.points));
			}
			Map<String, Object> m = ok("");
			m.put("root", root);
			return m;
		});
		b.on("share", r -> {
			Map<String, Object> rule = find(b.live.getJSONArray("lottery"), "show_rule_id", r.s("show_rule_id"));
			if (rule == null || b.user(r.s("userid")) == null) {
				return fail("分享失败");
			}
			String key = rule.get("show_rule_id") + "/" + r.s("userid");
			if (shares.getOrDefault(key, 0) >= Integer.parseInt(str(rule, "share"))) {
				return fail("分享次数已达上限");
			}
			shares.merge(key, 1, Integer::sum);
			return ok("分享成功，获得一次抽奖机会");
		});
	}

	private int left(Map<String, Object> rule, String customerid) {
		String key = rule.get("show_rule_id") + "/" + customerid;
		return Integer.parseInt(str(rule, "drawtimes")) + shares.getOrDefault(key, 0) - draws.getOrDefault(key, 0);
	}
}
