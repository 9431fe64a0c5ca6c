/*
 * Replaces the backend's news side (part of the replacement server, see ReplacementServer): the
 * home page, channels and news lists, topics, picture-text live reports, article details, search,
 * comments with replies and likes, favourites and tips.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ReplacementServer.Req;

import static server.Backend.compare;
import static server.Backend.cursor;
import static server.Backend.fail;
import static server.Backend.find;
import static server.Backend.list;
import static server.Backend.map;
import static server.Backend.ok;
import static server.Backend.page;
import static server.Backend.rows;
import static server.Backend.str;

/**
 * The constructor sorts the seeded news newest first by the cursorOf key, which is the digits of
 * aa0007 followed by the id. It copies each seeded comment into its own map and sets b.newsActions
 * before registering its actions, so commentsToday works only once this object exists. Lists come
 * from turning seeds into full records with item(), which adds view and comment counts, and are
 * paged by page() or by the ab0302 cursor. A new reply's parent is the top-level comment of its
 * thread, while upclassid and upid name the comment and customer actually answered; the reply and
 * unread actions match on these. Favourites, sub-app choices, tips, views and read replies are
 * kept in this object's own maps and lists.
 */
final class NewsActions {

	private final Backend b;
	private final List<Map<String, Object>> news;
	private final List<Map<String, Object>> comments;
	private final List<Map<String, Object>> favorites = new ArrayList<>();
	private final Map<String, Integer> views = new HashMap<>();
	private final Map<String, Integer> rewards = new HashMap<>();
	private final Map<String, List<String>> mySubApps = new HashMap<>();
	private final Set<String> readReplies = new HashSet<>();
	private int commentSeq = 30100;

	NewsActions(Backend b) {
		this.b = b;
		news = rows(b.news.getJSONArray("news"));
		news.sort((x, y) -> compare(cursorOf(y), cursorOf(x)));
		comments = new ArrayList<>();
		for (Map<String, Object> c : rows(b.news.getJSONArray("comments"))) {
			comments.add(new LinkedHashMap<>(c));
		}
		b.newsActions = this;
		home();
		lists();
		comments();
		favorites();
	}

	static int commentsToday(Backend b, String customerid) {
		int n = 0;
		for (Map<String, Object> c : b.newsActions.comments) {
			if (customerid.equals(str(c, "ab0603")) && str(c, "ab0605").startsWith(LocalDate.now().toString())) {
				n++;
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- records

	private static String cursorOf(Map<String, Object> n) {
		return str(n, "aa0007").replaceAll("\\D", "") + str(n, "ab0101");
	}

	Map<String, Object> seed(String ab0101) {
		for (Map<String, Object> n : news) {
			if (str(n, "ab0101").equals(ab0101)) {
				return n;
			}
		}
		return null;
	}

	private static String or(Map<String, Object> n, String key, String def) {
		String v = str(n, key);
		return v.isEmpty() ? def : v;
	}

	private String channelName(String aa0207) {
		return str(find(b.news.getJSONArray("channels"), "aa0207", aa0207), "aa0202");
	}

	/** A news item with every key any list of the app reads. */
	Map<String, Object> item(Map<String, Object> n) {
		String id = str(n, "ab0101");
		String cover = or(n, "ab0104", Backend.IMG + "news.png");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ab0101", id);
		m.put("ab0102", str(n, "ab0102"));
		m.put("ab0104", cover);
		m.put("ab0107", str(n, "ab0107"));
		m.put("aa0007", str(n, "aa0007"));
		m.put("ab0109", str(n, "ab0109"));
		m.put("ab0110", str(n, "ab0110"));
		m.put("ab0116", str(n, "ab0116"));
		m.put("ab0117", or(n, "ab0117", "1001"));
		m.put("ab0203", or(n, "ab0203", "衡南县融媒体中心"));
		m.put("ab0204", or(n, "ab0204", "智慧衡南"));
		m.put("ab0302", cursorOf(n));
		m.put("ab0402", String.valueOf(Integer.parseInt(or(n, "ab0402", "0")) + views.getOrDefault(id, 0)));
		m.put("ab0108", channelName(str(n, "aa0207")));
		m.put("classifyid", str(n, "classifyid"));
		m.put("newstype", or(n, "newstype", "news"));
		m.put("subject_sign", or(n, "subject_sign", "1002"));
		m.put("web_link", str(n, "web_link"));
		m.put("share_link", "http://news.example:8686/zhhn/news.html?ab0101=" + id);
		m.put("ad0101", str(n, "ad0101"));
		m.put("ad0106", str(n, "ad0106"));
		m.put("commentscount", String.valueOf(commentsOf(id, false).size()));
		m.put("time", str(n, "aa0007"));
		m.put("timesc", str(n, "aa0007").length() > 5 ? str(n, "aa0007").substring(5) : "");
		m.put("imgid", id);
		m.put("imgurl", cover);
		m.put("imgtype", "1");
		m.put("newsid", id);
		m.put("list", n.containsKey("list") ? n.get("list") : new ArrayList<>());
		return m;
	}

	private List<Map<String, Object>> items(List<Map<String, Object>> seeds) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : seeds) {
			out.add(item(n));
		}
		return out;
	}

	private List<Map<String, Object>> channel(String aa0207) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : news) {
			if (aa0207.isEmpty() || aa0207.equals(str(n, "aa0207"))) {
				out.add(n);
			}
		}
		return out;
	}

	/** A sub-app as every screen reads it. */
	static Map<String, Object> subApp(Map<String, Object> s) {
		Map<String, Object> m = map("aa0201", str(s, "aa0201"), "aa0202", str(s, "aa0202"), "aa0208", or(s, "aa0208", Backend.IMG + "icon.png"),
				"aa0213", or(s, "aa0213", "1001"), "aa0216", str(s, "aa0216"), "btn_type", str(s, "btn_type"), "web_link", str(s, "web_link"),
				"isuseneedlogin", or(s, "isuseneedlogin", "1002"), "isuselogincst", or(s, "isuseneedlogin", "1002"),
				"labeladd", str(s, "labeladd"), "intro", str(s, "intro"), "news_defflag", "0");
		if (!str(s, "other_fun_id").isEmpty()) {
			m.put("other_fun_id", str(s, "other_fun_id"));
		}
		return m;
	}

	Map<String, Object> subAppSeed(String aa0201) {
		return find(b.home.getJSONArray("subapps"), "aa0201", aa0201);
	}

	/** The customer's home sub-apps in their order (the default list until they choose). */
	List<Map<String, Object>> mySubApps(String customerid) {
		List<String> ids = mySubApps.get(customerid);
		if (ids == null) {
			ids = new ArrayList<>();
			for (Object o : b.home.getJSONArray("mysubapps")) {
				ids.add((String) o);
			}
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : ids) {
			if (subAppSeed(id) != null) {
				out.add(subApp(subAppSeed(id)));
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- home page

	private void home() {
		b.on("SearchHomePageMore", r -> {
			List<Map<String, Object>> banners = new ArrayList<>();
			for (Map<String, Object> n : news) {
				if ("1".equals(str(n, "banner"))) {
					Map<String, Object> m = item(n);
					// the caption under the picture: the title on a dark strip (the app shows it only with both)
					m.put("labelpic", Backend.IMG + "caption.png");
					m.put("labeltext", str(n, "ab0102"));
					banners.add(m);
				}
			}
			List<Map<String, Object>> modules = new ArrayList<>();
			for (Map<String, Object> mod : rows(b.home.getJSONArray("modules"))) {
				List<Object> apps = new ArrayList<>();
				for (Object id : mod.get("apps") instanceof List ? (List<?>) mod.get("apps") : List.of()) {
					apps.add(subApp(subAppSeed((String) id)));
				}
				int count = Integer.parseInt(str(mod, "count"));
				List<Map<String, Object>> list = items(channel(str(mod, "channel")));
				modules.add(map("aa0201", str(mod, "aa0201"), "aa0202", str(mod, "aa0202"), "aa0208", Backend.IMG + "icon.png",
						"aa0215", str(mod, "aa0215"), "news_defflag", str(mod, "news_defflag"), "imgurl", Backend.IMG + "title.png",
						"applist", apps, "list", list.subList(0, Math.min(count, list.size()))));
			}
			List<Map<String, Object>> gd = new ArrayList<>();
			for (Map<String, Object> s : rows(b.home.getJSONArray("gdsubapps"))) {
				gd.add(subApp(s));
			}
			Map<String, Object> m = ok("");
			m.put("SearchScrollList", map("root", banners));
			m.put("SearchMySubApp", map("root", mySubApps(r.s("customerid"))));
			m.put("SearchModuleNewsList", map("root", modules));
			m.put("SearchMySubAppGD", map("root", gd));
			return m;
		});
		b.on("SearchRecoNewsLists", r -> {
			Map<String, Object> mod = find(b.home.getJSONArray("modules"), "aa0201", r.s("aa0201"));
			if (mod == null) {
				return list(new ArrayList<>(), 0);
			}
			List<Map<String, Object>> all = items(channel(str(mod, "channel")));
			int limit = Math.max(1, r.i("limit", 3));
			int at = 0;
			while (at < all.size() && compare(str(all.get(at), "ab0302"), r.s("ab0302")) >= 0 && !r.s("ab0302").isEmpty()) {
				at++;
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (int i = 0; i < Math.min(limit, all.size()); i++) {
				out.add(all.get((at + i) % all.size()));
			}
			return list(out, all.size());
		});
		b.on("headad_list", r -> list(b.home.getJSONArray("headads"), b.home.getJSONArray("headads").size()));
		b.on("readnews_all", r -> {
			int sum = 0;
			for (Map<String, Object> n : news) {
				sum += Integer.parseInt(or(n, "ab0402", "0")) + views.getOrDefault(str(n, "ab0101"), 0);
			}
			return list(List.of(map("sumnews", String.valueOf(sum))), 1);
		});
		b.on("SearchHomePageByPara", r -> {
			String q = r.s("searchpara").trim();
			boolean newsOnly = "1".equals(r.s("searchnews"));
			List<Object> apps = new ArrayList<>();
			List<Object> nums = new ArrayList<>();
			List<Object> found = new ArrayList<>();
			if (!q.isEmpty()) {
				for (Map<String, Object> s : rows(b.home.getJSONArray("subapps"))) {
					if (!newsOnly && !str(s, "group").isEmpty() && str(s, "aa0202").contains(q)) {
						apps.add(subApp(s));
					}
				}
				for (Map<String, Object> p : rows(b.services.getJSONArray("phonebook"))) {
					if (!newsOnly && !str(p, "number").isEmpty() && (str(p, "dep_name").contains(q) || str(p, "number").contains(q))) {
						nums.add(ServiceActions.number(p));
					}
				}
				for (Map<String, Object> n : news) {
					if (str(n, "ab0102").contains(q) || str(n, "ab0107").contains(q)) {
						found.add(item(n));
					}
				}
			}
			Map<String, Object> m = ok("");
			m.put("applist", map("root", apps));
			m.put("numlist", map("root", nums));
			m.put("newlist", map("root", found));
			return m;
		});
		b.on("SearchMySubApp", r -> {
			List<Map<String, Object>> mine = mySubApps(r.s("customerid"));
			return list(mine, mine.size());
		});
		b.on("SearchNotMySubApp", r -> {
			List<Object> mine = new ArrayList<>();
			for (Map<String, Object> s : mySubApps(r.s("customerid"))) {
				mine.add(s.get("aa0201"));
			}
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> s : rows(b.home.getJSONArray("subapps"))) {
				if (!str(s, "group").isEmpty() && !mine.contains(str(s, "aa0201"))) {
					out.add(subApp(s));
				}
			}
			return list(out, out.size());
		});
		b.on("UpdateMySubApp", r -> {
			if (b.user(r.s("customerid")) == null) {
				return fail("请先登录");
			}
			List<String> ids = new ArrayList<>();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("'([^']*)'").matcher(r.s("aa0202"));
			while (m.find()) {
				if (subAppSeed(m.group(1)) == null) {
					return fail("功能不存在");
				}
				ids.add(m.group(1));
			}
			if (ids.isEmpty() || ids.size() > 5) {
				return fail("请选择1至5个功能");
			}
			mySubApps.put(r.s("customerid"), ids);
			return list(new ArrayList<>(), 0);
		});
		b.on("SearchAllSubApp", r -> {
			List<Object> groups = new ArrayList<>();
			for (Map<String, Object> g : rows(b.home.getJSONArray("groups"))) {
				List<Object> apps = new ArrayList<>();
				for (Map<String, Object> s : rows(b.home.getJSONArray("subapps"))) {
					if (str(s, "group").equals(str(g, "aa0201"))) {
						apps.add(subApp(s));
					}
				}
				Map<String, Object> m = new LinkedHashMap<>(g);
				m.put("list", apps);
				groups.add(m);
			}
			return list(groups, groups.size());
		});
		b.on("SearchSubAppByParentId", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> s : rows(b.home.getJSONArray("subapps"))) {
				if (str(s, "parent").equals(r.s("aa0201"))) {
					out.add(subApp(s));
				}
			}
			return list(out, out.size());
		});
	}

	// ---------------------------------------------------------------- channels, lists, details

	private void lists() {
		b.on("SearchAllInformation", r -> {
			List<Object> all = new ArrayList<>();
			List<Object> my = new ArrayList<>();
			for (Map<String, Object> c : rows(b.news.getJSONArray("channels"))) {
				if (str(c, "parent").isEmpty()) {
					Map<String, Object> m = map("aa0201", str(c, "aa0201"), "aa0202", str(c, "aa0202"), "aa0207", str(c, "aa0207"),
							"enable_change", str(c, "enable_change"));
					all.add(m);
					if ("1".equals(str(c, "my"))) {
						my.add(m);
					}
				}
			}
			Map<String, Object> m = ok("");
			m.put("root", map("all", all, "my", my));
			return m;
		});
		b.on("SearchNewsList", this::newsList);
		b.on("Getallnews", this::newsList);
		b.on("SearchScrollList", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> n : channel(r.s("aa0207"))) {
				if ("1".equals(str(n, "banner"))) {
					out.add(item(n));
				}
			}
			return list(out, out.size());
		});
		b.on("SearchNewsClass", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : rows(b.news.getJSONArray("channels"))) {
				if (!r.s("aa0207").isEmpty() && str(c, "parent").equals(r.s("aa0207"))) {
					out.add(map("aa0202", str(c, "aa0202"), "aa0207", str(c, "aa0207"), "aa0201", str(c, "aa0201")));
				}
			}
			return list(out, out.size());
		});
		b.on("SearchNewsListById", r -> {
			List<Map<String, Object>> all = new ArrayList<>();
			if (b.news.getJSONObject("topics").containsKey(r.s("ab0101"))) {
				for (Map<String, Object> g : rows(b.news.getJSONObject("topics").getJSONArray(r.s("ab0101")))) {
					for (Object id : (List<?>) g.get("news")) {
						all.add(item(seed((String) id)));
					}
				}
				all.sort((x, y) -> compare(str(y, "ab0302"), str(x, "ab0302")));
			} else {
				all = items(channel(r.s("aa0207")));
			}
			return list(cursor(all, "ab0302", r.s("ab0302"), r, 10), all.size());
		});
		b.on("SearchGroupNewsListById", r -> {
			Map<String, Object> topic = seed(r.s("ab0101"));
			if (topic == null || !b.news.getJSONObject("topics").containsKey(r.s("ab0101"))) {
				return list(new ArrayList<>(), 0);
			}
			List<Object> groups = new ArrayList<>();
			for (Map<String, Object> g : rows(b.news.getJSONObject("topics").getJSONArray(r.s("ab0101")))) {
				List<Object> items = new ArrayList<>();
				for (Object id : (List<?>) g.get("news")) {
					items.add(item(seed((String) id)));
				}
				groups.add(map("id", str(g, "id"), "typename", str(g, "typename"), "newslist", items));
			}
			Map<String, Object> t = item(topic);
			return list(List.of(map("ab0104", t.get("ab0104"), "share_link", t.get("share_link"), "ab0102", t.get("ab0102"),
					"grouplist", groups)), 1);
		});
		b.on("ViewNewsDetail", r -> {
			Map<String, Object> n = seed(r.s("ab0101"));
			if (n == null) {
				return fail("新闻不存在");
			}
			views.merge(r.s("ab0101"), 1, Integer::sum);
			Map<String, Object> m = ok("");
			Map<String, Object> it = item(n);
			for (String k : new String[] {"ab0101", "ab0102", "ab0104", "ab0107", "ab0109", "ab0110", "aa0007", "ab0203", "ab0204",
					"ab0117", "subject_sign", "web_link", "newstype", "share_link", "commentscount"}) {
				m.put(k, it.get(k));
			}
			m.put("ab0205", or(n, "ab0205", "<p>" + str(n, "ab0107") + "</p>"));
			m.put("isfavorites", isFavorite(r.s("customerid"), r.s("ab0101"), "") ? "1" : "0");
			// the tip block the article page hands to the app: "1001" allows tipping
			m.put("TFreward", n.containsKey("reward_rule") ? "1001" : "1002");
			m.put("Areward", String.valueOf(rewards.getOrDefault(r.s("ab0101"), 0)));
			m.put("reward_rule", n.containsKey("reward_rule") ? n.get("reward_rule") : new ArrayList<>());
			return m;
		});
		b.on("ViewNewsDetailEx", r -> {
			Map<String, Object> n = seed(r.s("ab0101"));
			if (n == null) {
				return fail("新闻不存在");
			}
			views.merge(r.s("ab0101"), 1, Integer::sum);
			Map<String, Object> it = item(n);
			it.put("ab0111", "");
			it.put("tx", Backend.IMG + "avatar.png");
			it.put("ab0205", or(n, "ab0205", "<p>" + str(n, "ab0107") + "</p>"));
			it.put("isfavorites", isFavorite(r.s("customerid"), r.s("ab0101"), "") ? "1" : "0");
			it.put("Areward", String.valueOf(rewards.getOrDefault(r.s("ab0101"), 0)));
			it.put("TFreward", n.containsKey("reward_rule") ? "1001" : "1002");
			it.put("reward_rule", n.containsKey("reward_rule") ? ReplacementServer.json(n.get("reward_rule")) : "[]");
			String next = "";
			List<Map<String, Object>> same = channel(str(n, "aa0207"));
			for (int i = 0; i < same.size() - 1; i++) {
				if (same.get(i) == n && "1401".equals(str(same.get(i + 1), "classifyid"))) {
					next = str(same.get(i + 1), "ab0101");
				}
			}
			it.put("nextnewsid", next);
			Map<String, Object> m = ok("");
			m.put("ViewNewsDetail", List.of(it));
			return m;
		});
		b.on("PicLiveNews", r -> {
			Map<String, Object> n = seed(r.s("newsid"));
			if (n == null) {
				return fail("直播不存在");
			}
			List<Map<String, Object>> posts = new ArrayList<>();
			for (Map<String, Object> p : rows(b.news.getJSONArray("piclive"))) {
				if (str(p, "newsid").equals(r.s("newsid"))) {
					posts.add(0, p);
				}
			}
			String anchor = r.s("picliveid");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> p : posts) {
				int c = anchor.isEmpty() ? -1 : compare(str(p, "picliveid"), anchor);
				if (anchor.isEmpty() || ("1001".equals(r.s("typeid")) ? c > 0 : c < 0)) {
					List<?> pics = (List<?>) p.get("pics");
					out.add(map("content", str(p, "content"), "ctime", str(p, "ctime"), "picliveid", str(p, "picliveid"),
							"pics", String.join(",", pics.toArray(new String[0])), "video", "", "piclist", pics));
				}
			}
			Map<String, Object> it = item(n);
			Map<String, Object> m = list(out.subList(0, Math.min(out.size(), r.i("limit", 10))), posts.size());
			m.put("ab0102", it.get("ab0102"));
			m.put("ab0104", it.get("ab0104"));
			m.put("ab0109", it.get("ab0109"));
			m.put("share_link", it.get("share_link"));
			return m;
		});
		b.on("zhdReward", r -> {
			Backend.User u = b.user(r.s("customerid"));
			Map<String, Object> n = seed(r.s("ab0101"));
			if (u == null) {
				return fail("请先登录");
			}
			if (n == null || !n.containsKey("reward_rule")) {
				return fail("这条新闻暂不支持打赏");
			}
			int amount = r.i("zhd", 0);
			if (amount <= 0) {
				@SuppressWarnings("unchecked")
				Map<String, Object> rule = find((List<Object>) n.get("reward_rule"), "idn", r.s("doparams1"));
				amount = rule == null ? 0 : Integer.parseInt(str(rule, "reward"));
			}
			if (amount <= 0) {
				return fail("请输入大于0的智慧豆值");
			}
			if (amount > u.points) {
				return fail("打赏失败，智慧豆余额不足");
			}
			b.addPoints(u, -amount, "2", "打赏《" + str(n, "ab0102") + "》");
			rewards.merge(r.s("ab0101"), amount, Integer::sum);
			Map<String, Object> m = ok("打赏成功");
			m.put("root", List.of(map("RewardSB_AC0125", String.valueOf(u.points), "Areward", String.valueOf(rewards.get(r.s("ab0101"))))));
			return m;
		});
	}

	private Map<String, Object> newsList(Req r) {
		List<Map<String, Object>> all = items(channel(r.s("aa0207")));
		return list(cursor(all, "ab0302", r.s("ab0302"), r, 10), all.size());
	}

	// ---------------------------------------------------------------- comments

	private List<Map<String, Object>> commentsOf(String ab0101, boolean topOnly) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : comments) {
			if (str(c, "ab0101").equals(ab0101) && (!topOnly || str(c, "parent").isEmpty())) {
				out.add(c);
			}
		}
		out.sort((x, y) -> compare(str(y, "ab0601"), str(x, "ab0601")));
		return out;
	}

	private Map<String, Object> comment(String ab0601) {
		for (Map<String, Object> c : comments) {
			if (str(c, "ab0601").equals(ab0601)) {
				return c;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> commentView(Map<String, Object> c, String customerid) {
		Set<String> likes = (Set<String>) c.getOrDefault("likes", new HashSet<String>());
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ab0302", str(c, "ab0601"));
		m.put("ab0601", str(c, "ab0601"));
		m.put("ab0602", str(c, "ab0602"));
		m.put("ab0603", str(c, "ab0603"));
		m.put("ab0604", str(c, "ab0604"));
		m.put("ab0605", str(c, "ab0605"));
		m.put("ab0606", str(c, "ab0606"));
		m.put("ac0126", str(c, "ab0603").isEmpty() ? "/img/avatar.png" : avatar(str(c, "ab0603")));
		m.put("ac0133", "");
		// verification badges: the URL of the badge picture, none for the customers here
		m.put("attestation", "");
		m.put("attestationn", "");
		m.put("grade", "1");
		m.put("graden", "新手");
		m.put("islike", likes.contains(customerid) ? "1" : "0");
		m.put("like_count", String.valueOf(likes.size()));
		int replies = 0;
		for (Map<String, Object> x : comments) {
			if (str(x, "parent").equals(str(c, "ab0601"))) {
				replies++;
			}
		}
		m.put("recomm_count", String.valueOf(replies));
		m.put("timesc", str(c, "ab0605").length() > 5 ? str(c, "ab0605").substring(5, 16) : "");
		m.put("upattestation", "");
		m.put("upid", str(c, "upid"));
		m.put("upname", str(c, "upname"));
		m.put("upclassid", str(c, "upclassid"));
		m.put("parent_id", str(c, "parent"));
		return m;
	}

	private String avatar(String customerid) {
		Backend.User u = b.user(customerid);
		return u == null || u.fileName.isEmpty() ? "/img/avatar.png" : u.fileName;
	}

	private void comments() {
		b.on("AddNewsComments", r -> {
			Backend.User u = b.user(r.s("customerid"));
			String ab0101 = r.s("ab0101").isEmpty() ? r.s("ah2501") : r.s("ab0101");
			Map<String, Object> n = seed(ab0101);
			if (u == null) {
				return fail("请先登录");
			}
			if (n == null) {
				return fail("新闻不存在");
			}
			if ("1002".equals(str(n, "ab0117"))) {
				return fail("本条新闻暂不支持评论");
			}
			if (r.s("ab0604").trim().isEmpty()) {
				return fail("请输入评论内容");
			}
			Map<String, Object> parent = r.s("ab0601").isEmpty() ? null : comment(r.s("ab0601"));
			if (!r.s("ab0601").isEmpty() && parent == null) {
				return fail("评论不存在");
			}
			String root = parent == null ? "" : str(parent, "parent").isEmpty() ? str(parent, "ab0601") : str(parent, "parent");
			Map<String, Object> replied = r.s("upclassid").isEmpty() ? parent : comment(r.s("upclassid"));
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("ab0601", String.valueOf(++commentSeq));
			c.put("ab0101", ab0101);
			c.put("ab0603", u.customerid);
			c.put("ab0602", u.username);
			c.put("ab0604", r.s("ab0604"));
			c.put("ab0605", Backend.now());
			c.put("ab0606", r.s("ab0606"));
			c.put("parent", root);
			c.put("upclassid", replied == null ? "" : str(replied, "ab0601"));
			c.put("upid", replied == null ? "" : r.s("ab0603").isEmpty() ? str(replied, "ab0603") : r.s("ab0603"));
			c.put("upname", replied == null ? "" : str(replied, "ab0602"));
			comments.add(c);
			return root.isEmpty() ? ok("评论成功") : ok(root);
		});
		b.on("SearchNewsComments", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : commentsOf(r.s("ab0101"), false)) {
				out.add(commentView(c, r.s("customerid")));
			}
			return list(page(out, r, 10), out.size());
		});
		b.on("searchnewscommentsnew", r -> {
			String cid = r.s("customerid");
			List<Map<String, Object>> all = commentsOf(r.s("ab0101"), false);
			List<Map<String, Object>> out = new ArrayList<>();
			int total;
			if (r.s("ab0601").isEmpty()) {
				List<Map<String, Object>> top = new ArrayList<>();
				for (Map<String, Object> c : all) {
					if (str(c, "parent").isEmpty()) {
						Map<String, Object> v = commentView(c, cid);
						List<Object> children = new ArrayList<>();
						for (Map<String, Object> x : all) {
							if (str(x, "parent").equals(str(c, "ab0601"))) {
								children.add(commentView(x, cid));
							}
						}
						v.put("list", children);
						top.add(v);
					}
				}
				total = top.size();
				out = cursor(top, "ab0302", r.s("ab0302"), new Req(), r.i("limit", 10));
			} else {
				for (Map<String, Object> x : all) {
					if (str(x, "parent").equals(r.s("ab0601"))) {
						out.add(0, commentView(x, cid));
					}
				}
				total = out.size();
			}
			Map<String, Object> m = list(out, total);
			m.put("num", String.valueOf(all.size()));
			return m;
		});
		b.on("UpdateNewsLike", r -> {
			Map<String, Object> c = comment(r.s("ab0601"));
			if (b.user(r.s("customerid")) == null || c == null) {
				return fail("请先登录");
			}
			@SuppressWarnings("unchecked")
			Set<String> likes = (Set<String>) c.computeIfAbsent("likes", k -> new HashSet<String>());
			if ("1".equals(r.s("islike"))) {
				likes.add(r.s("customerid"));
			} else {
				likes.remove(r.s("customerid"));
			}
			return ok("操作成功");
		});
		b.on("DeleteNewsComments", r -> {
			Map<String, Object> c = comment(r.s("ab0601"));
			if (c == null || !str(c, "ab0603").equals(r.s("customerid"))) {
				return fail("只能删除自己的评论");
			}
			comments.removeIf(x -> x == c || str(x, "parent").equals(str(c, "ab0601")));
			return ok("删除成功");
		});
		b.on("searchMyCommentsnew", r -> byNews(r, "mycomments", c -> str(c, "ab0603").equals(r.s("customerid"))));
		b.on("searchReplysToMenew", r -> byNews(r, "replys", c -> str(c, "upid").equals(r.s("customerid"))));
		b.on("searchMyOfficialReplynew", r -> byNews(r, "replys",
				c -> str(c, "upid").equals(r.s("customerid")) && "1".equals(str(c, "official"))));
		b.on("UpdateMyUnreadMessages", r -> {
			for (Map<String, Object> c : comments) {
				if (str(c, "upid").equals(r.s("customerid"))) {
					readReplies.add(str(c, "ab0601"));
				}
			}
			return ok("操作成功");
		});
		b.on("searchSeeMark", r -> {
			int unread = 0;
			for (Map<String, Object> c : comments) {
				if (!r.s("customerid").isEmpty() && str(c, "upid").equals(r.s("customerid")) && !readReplies.contains(str(c, "ab0601"))) {
					unread++;
				}
			}
			int letters = 0;
			for (Map<String, Object> m : b.messages(r.s("customerid"), true)) {
				if (str(m, "seetime").isEmpty()) {
					letters++;
				}
			}
			return list(List.of(map("ab0601", String.valueOf(unread), "ah2501", "0", "AT", "0", "SX", String.valueOf(letters),
					"picture", "0")), 1);
		});
	}

	/** The comments matching a rule, grouped by news, newest group first, paged by the ab0302 cursor. */
	private Map<String, Object> byNews(Req r, String key, java.util.function.Predicate<Map<String, Object>> rule) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		List<Map<String, Object>> sorted = new ArrayList<>(comments);
		sorted.sort((x, y) -> compare(str(y, "ab0601"), str(x, "ab0601")));
		for (Map<String, Object> c : sorted) {
			Map<String, Object> n = seed(str(c, "ab0101"));
			if (n == null || !rule.test(c)) {
				continue;
			}
			Map<String, Object> g = groups.get(str(c, "ab0101"));
			if (g == null) {
				Map<String, Object> it = item(n);
				g = map("ab0601", str(c, "ab0601"), "newsid", it.get("ab0101"), "ab0606", str(c, "ab0606"), "ab0104", it.get("ab0104"),
						"ab0102", it.get("ab0102"), "ab0302", str(c, "ab0601"), "ab0204", it.get("ab0204"),
						"classifyid", it.get("classifyid"), "newstype", it.get("newstype"), key, new ArrayList<>());
				groups.put(str(c, "ab0101"), g);
			}
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) g.get(key);
			// my comments name whom I answered (upname); replies to me name who answered (ab0602 his id, upname his name)
			boolean mine = "mycomments".equals(key);
			list.add(map("ab0603", str(c, "ab0603"), "ab0602", str(c, mine ? "ab0602" : "ab0603"), "ab0604", str(c, "ab0604"), "ab0605", str(c, "ab0605"),
					"upname", str(c, mine ? "upname" : "ab0602"), "ab0601", str(c, "ab0601"), "parent_id", str(c, "parent"), "ac0126", avatar(str(c, "ab0603"))));
		}
		List<Map<String, Object>> all = new ArrayList<>(groups.values());
		return list(cursor(all, "ab0302", r.s("ab0302"), new Req(), 10), all.size());
	}

	// ---------------------------------------------------------------- favourites

	boolean isFavorite(String customerid, String ab0101, String kind) {
		for (Map<String, Object> f : favorites) {
			if (str(f, "customerid").equals(customerid) && str(f, "ab0101").equals(ab0101) && str(f, "ab0706").equals(kind)) {
				return true;
			}
		}
		return false;
	}

	List<String> favoriteIds(String customerid, String kind) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> f : favorites) {
			if (str(f, "customerid").equals(customerid) && str(f, "ab0706").equals(kind)) {
				out.add(str(f, "ab0101"));
			}
		}
		return out;
	}

	private void favorites() {
		b.on("AddFavorites", r -> {
			if (b.user(r.s("customerid")) == null) {
				return fail("请先登录");
			}
			if (r.s("ab0101").isEmpty()) {
				return fail("收藏失败");
			}
			if (!isFavorite(r.s("customerid"), r.s("ab0101"), r.s("ab0706"))) {
				favorites.add(0, map("customerid", r.s("customerid"), "ab0101", r.s("ab0101"), "ab0706", r.s("ab0706"),
						"ab0708", r.s("ab0708"), "ab0709", r.s("ab0709"), "ab0710", r.s("ab0710"), "time", Backend.now()));
			}
			return ok("收藏成功");
		});
		b.on("CancelFavorites", r -> {
			boolean removed = favorites.removeIf(f -> str(f, "customerid").equals(r.s("customerid"))
					&& str(f, "ab0101").equals(r.s("ab0101")) && str(f, "ab0706").equals(r.s("ab0706")));
			return removed ? ok("取消收藏成功") : fail("取消收藏失败");
		});
		b.on("CheckFavorites", r -> isFavorite(r.s("customerid"), r.s("ab0101"), r.s("ab0706")) ? ok("已收藏") : fail("未收藏"));
		b.on("SearchMyFavorites", r -> {
			List<Object> all = new ArrayList<>();
			if ("JJDT".equals(r.s("ab0706"))) {
				for (String id : favoriteIds(r.s("customerid"), "JJDT")) {
					Map<String, Object> o = find(b.services.getJSONArray("offices"), "ah2701", id);
					if (o != null) {
						all.add(ServiceActions.office(o, true, r));
					}
				}
			} else {
				for (String id : favoriteIds(r.s("customerid"), r.s("ab0706"))) {
					if (seed(id) != null) {
						all.add(item(seed(id)));
					}
				}
			}
			return list(page(all, r, 10), all.size());
		});
	}
}
